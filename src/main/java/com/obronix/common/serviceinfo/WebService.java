/*
 * Builds the two service-info requests and parses their responses into ServiceInfoModel.
 * reqServiceInfo targets the endpoint named by urlKey SERVICE_INFO_V2 and sends the caller's md5
 * with a use_type of "1" for Nvwa or "0" otherwise. reqServiceInfoFromBackupHost sends an empty
 * md5 to an explicit URL. Both requests use InnerResultParser.
 */
package com.obronix.common.serviceinfo;

import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import lib.util.common.net.annotation.RequestAnnotations;
import lib.base.sdk.net.http.NetworkClient;

import org.json.JSONObject;

import rx.Observable;

public class WebService {

    @RequestAnnotations.Request(builder = NvwaURLBuilder.class)
    public static class ReqServiceInfoFromBkParam extends ParamEntity {
        public String md5 = "";

        /**
         * Private, so only WebService's own methods create these params.
         */
        private ReqServiceInfoFromBkParam() {
        }
    }

    @RequestAnnotations.Request(builder = NvwaURLBuilder.class, urlKey = "SERVICE_INFO_V2")
    public static class ReqServiceInfoParam extends ParamEntity {
        public String md5 = "";

        public String use_type = "0";

        private ReqServiceInfoParam() {
        }
    }

    public static class InnerResultParser extends RspInkeDefault<ServiceInfoModel> {
        public InnerResultParser() {
            super(ServiceInfoModel.class);
        }

        @Override
        public boolean parserBody(String rawBody, JSONObject object) {

            // Parses the whole raw body; returning false when Parser.parse yields null marks the
            // body as not parsed.
            resultEntity = Parser.parse(rawBody);

            return resultEntity != null;
        }
    }


    public static Observable<RspInkeDefault<ServiceInfoModel>> reqServiceInfo(boolean isNvwa, String md5) {

        final ReqServiceInfoParam param = new ReqServiceInfoParam();
        param.md5 = md5;
        if (isNvwa) {
            param.use_type = "1";
        } else {
            param.use_type = "0";
        }

        return NetworkClient.getInstance(ServiceInfoContext.getAppContext())
                .request(param, new InnerResultParser(), null, (byte) 0);

    }

    public static Observable<RspInkeDefault<ServiceInfoModel>> reqServiceInfoFromBackupHost(String hostUrl) {
        final ReqServiceInfoFromBkParam param = new ReqServiceInfoFromBkParam();
        param.md5 = "";
        // The target comes from requestUrl here instead of a urlKey on the annotation.
        param.requestUrl = hostUrl;
        return NetworkClient.getInstance(ServiceInfoContext.getAppContext())
                .request(param, new InnerResultParser(), null, (byte) 0);
    }


}
