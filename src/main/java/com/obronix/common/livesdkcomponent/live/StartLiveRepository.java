/*
 * Sends the start-live request and routes the reply through the inherited dispatcher. It passes
 * the result entity as JSON to intercept, or dispatches an NvwaError built from the response's
 * code and message.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;

import app.room.sdk.BaseMessageDispatcher;

import java.lang.reflect.Type;

/**
 * 开始直播接口仓库类，<code>E</code>类似于<code>Intent</code>中的数据载体
 */
public class StartLiveRepository<E extends StartLiveResultEntity> extends BaseMessageDispatcher<E> {
    public StartLiveDataSource dataSource;

    public StartLiveRepository(StartLiveDataSource dataSource, Type classType) {
        super(classType);
        this.dataSource = dataSource;
    }

    public void startLiveRoom(StreamLiveDefaultNetworkImpl.StartLiveReqParam startLiveReqParam) {
        // This overwrites any uid the caller set, so the request carries the stored user id.
        startLiveReqParam.uid=LiveCommonStorage.getUserId();
        dataSource.startLive(startLiveReqParam).subscribe(resp -> {
            // Unlike the prepare and close repositories, success here means error code 0 plus a
            // body, not isSuccess.
            if (resp.getResultEntity() != null && resp.getErrorCode() == 0) {
                intercept(resp.getResultEntity().toJson());
            } else {
                dispatch(new NvwaError(resp.getErrorCode(), resp.getErrorMessage()));
            }
        });
    }
}
