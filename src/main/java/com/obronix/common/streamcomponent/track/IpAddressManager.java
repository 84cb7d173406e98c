/*
 * Requests an ip value through the HTTP wrapper on each requestIpAddress call and caches it in a
 * static field that any thread can read. The request is built from GetIpParams, whose annotation
 * selects the URL builder and key, and the reply is parsed into IpAddressRespModel. Only a
 * successful reply with a non-empty ip overwrites the cache. A null or failed reply, or an
 * onFailure call, leaves the earlier value, so getIpAddress returns "" until the first success.
 */
package com.obronix.common.streamcomponent.track;

import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.network.api.BaseModel;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaURLBuilder;

import i.u.c.b.b.textutil.TextUtils2;
import lib.util.common.net.annotation.RequestAnnotations;
import lib.base.sdk.net.http.ResponseCallback;

public class IpAddressManager {

    public static final IpAddressManager INSTANCE = new IpAddressManager();

    /**
     * volatile because the response callback writes it while readers may run on other threads;
     * static, so every instance shares one value.
     */
    public volatile static String ipAddress = "";

    public static IpAddressManager getInstance() {
        return INSTANCE;
    }

    public void requestIpAddress() {
        final GetIpParams params = new GetIpParams();
        final RspInkeDefault<IpAddressRespModel> model = new RspInkeDefault<>(IpAddressRespModel.class);
        HttpWorkerWrapper.get(params, model, new ResponseCallback<RspInkeDefault<IpAddressRespModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<IpAddressRespModel> resp) {
                if (resp == null || !resp.isSuccess) {
                    return;
                } else {
                    IpAddressRespModel ipAddressModel = resp.getResultEntity();
                    if (ipAddressModel != null) {
                        if (!TextUtils2.isEmpty(ipAddressModel.ip)) {
                            getInstance().setIpAddress(ipAddressModel.ip);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String s) {
            }
        }, (byte) 0).subscribe();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    private void setIpAddress(String ipParam) {
        ipAddress = ipParam;
    }


    /**
     * 获取ip
     */
    @RequestAnnotations.UrlBuilder(builder = NvwaURLBuilder.class, urlKey = "IP_REFLECT")
    public static class GetIpParams extends ParamEntity {
    }

    public static class IpAddressRespModel extends BaseModel {
        public String ip;
    }
}
