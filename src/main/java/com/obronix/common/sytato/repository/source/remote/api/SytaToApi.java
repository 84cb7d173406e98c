/*
 * Sends link-mic request objects through HttpWorkerWrapper and parses replies into a caller-given
 * entity type. sendRequest uses GET when method is 1 and POST for any other value. Each call gets
 * a fresh NvwaSytaTo holding the target Type. That parser reads the "data" object when present,
 * otherwise the whole body.
 */
package com.obronix.common.sytato.repository.source.remote.api;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.RspNvwaDefault;

import java.lang.reflect.Type;

import org.json.JSONObject;

import rx.Observable;

public class SytaToApi {


    /**
     * nvwa HTTP 请求，method 为 1 时走 GET，否则走 POST
     */
    public <T extends BaseDataEntity> Observable<NvwaSytaTo<T>> sendRequest(NWSytaToRequest request, final Type resultType, int method) {
        Observable<NvwaSytaTo<T>> result;
        if (method == 1) {
            result = HttpWorkerWrapper.get(request, new NvwaSytaTo<T>(resultType), null, (byte) 0);
        } else {
            result = HttpWorkerWrapper.post(request, new NvwaSytaTo<T>(resultType), null, (byte) 0);
        }
        return result;
    }


    /**
     * 数据默认解析
     */
    public class NvwaSytaTo<E> extends RspNvwaDefault<E> {
        public Type entityType;

        public NvwaSytaTo(Type entityType) {
            // The target type is kept in entityType for parserBody rather than passed to the
            // parent.
            super(null);
            this.entityType = entityType;
        }

        @Override
        public boolean parserBody(String body, JSONObject object) {
            // If "data" exists but is not a JSON object, for example null or an array,
            // optJSONObject gives null and parsing reports false.
            if (object.has("data")) {
                object = object.optJSONObject("data");
                if (object == null) {
                    return false;
                }
                this.resultEntity = gson.fromJson(object.toString(), entityType);
            } else {
                this.resultEntity = gson.fromJson(body, entityType);
            }

            // Success depends only on Gson producing a non-null entity.
            return this.resultEntity != null;
        }

    }

}
