/*
 * Builds the login and bind request bodies and posts them through HttpWorkerWrapper, returning
 * each reply as an Rx Observable. Each param class's annotation gives NvwaUserURLBuilder a url
 * key, so a new request needs a new param class with its own key. Login replies are parsed into
 * the caller's NvwaUserModel subclass, and bind replies into PhoneBindInfoModel.
 */
package com.obronix.common.user.manager;

import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.NvwaUserURLBuilder;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.PhoneBindInfoModel;

import lib.util.common.net.annotation.RequestAnnotations;
import rx.Observable;

/**
 * Login and account binding with a third-party platform's sign-in code (for example "weixin"), and
 * the visitor login.
 */
public class LoginNetManager {

    /**
     * Third-party login: the platform with its app id and open id, the sign-in code or token, and
     * any extra payload.
     */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_THIRD_LOGIN")
    public static class ThirdLoginParam extends NvwaParamEntity {
        public String platform;
        public String app_id;
        public String open_id;
        public String code;
        public String token;
        public Object extra;
    }

    /**
     * The login's fields without extra, used to bind that platform's account.
     */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_THIRD_BIND")
    public static class ThirdBindParam extends NvwaParamEntity {
        public String platform;
        public String app_id;
        public String open_id;
        public String code;
        public String token;
    }

    /** Visitor login: status is the scene the login starts from. */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_VISITOR_LOGIN")
    public static class VisitorLoginParam extends NvwaParamEntity {
        public int status;
    }

    public static <T extends NvwaUserModel> Observable<RspNvwaDefault<T>> visitorLogin(int status, Class<T> clazz) {
        VisitorLoginParam param = new VisitorLoginParam();
        param.status = status;
        // Passing clazz lets RspNvwaDefault parse the data into the caller's user model type; the
        // null and (byte) 0 arguments are the same in every call here.
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(clazz), null, (byte) 0);
    }

    public static <T extends NvwaUserModel> Observable<RspNvwaDefault<T>> login(String platform, String appId, String openId,
                                                                               String code, String token, Object extra, Class<T> clazz) {
        ThirdLoginParam param = new ThirdLoginParam();
        param.platform = platform;
        param.app_id = appId;
        param.open_id = openId;
        param.code = code;
        param.token = token;
        param.extra = extra;
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(clazz), null, (byte) 0);
    }

    public static Observable<RspNvwaDefault<PhoneBindInfoModel>> bind(String platform, String appId, String openId,
                                                                      String code, String token) {
        ThirdBindParam param = new ThirdBindParam();
        param.platform = platform;
        param.app_id = appId;
        param.open_id = openId;
        param.code = code;
        param.token = token;
        // The reply carries bind_info, the accounts bound after this step.
        return HttpWorkerWrapper.post(param, new RspNvwaDefault<>(PhoneBindInfoModel.class), null, (byte) 0);
    }
}
