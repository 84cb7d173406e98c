/*
 * Reports push registrations to a server. buildRequest makes a JSON POST to the configured
 * register URL, adds the config's extra parameters to its query string and fills a body with app
 * and device details. register adds a one-element "meta" list holding the push type and token,
 * while unRegister posts the same body without it. Both send asynchronously and only log the
 * outcome. The config is read from the PushManager singleton on every call, so its values at that
 * moment are used.
 */
package com.quavatro.ikpush.register;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.wellara.core.network.IKNetworkManager;
import com.obronix.common.network.api.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ikpush.utils.BuildProps;

import sdk.base.core.json.JsonUtils;
import com.infra.push.PushManager;
import app.util.common.ProcessUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterHelper {

    public static final String TAG = "RegisterHelper";

    /**
     * uid becomes the body's "id". A non-positive uid returns before any request is built, which
     * repeats the channel check done by the receivers.
     */
    public static void register(Context context, int uid, int pushType, String token) {
        if (uid <= 0) {
            return;
        }
        Log.d(TAG, String.format(Locale.US, "uid = %d, pushType = %d, token = %s", uid, pushType, token));
        BaseRequest request = buildRequest(context, uid);
        ArrayList<Meta> metas = new ArrayList<>(1);
        metas.add(new Meta(pushType, token));
        // This put relies on buildRequest having set reqBody to its own HashMap.
        request.reqBody.put("meta", metas);
        BaseResponse<BaseModel> rsp = new BaseResponse<>(BaseModel.class);
        // Nothing is retried; a failure is only logged with its status code.
        IKNetworkManager.getInstance().postAsyncHttp(request, rsp, new IKNetworkManager.NetworkCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Log.d(TAG, "register onSuccess: " + model);
            }

            @Override
            public void onFailure(int status) {
                Log.e(TAG, "register onFailure: " + status);
            }
        });
    }

    /**
     * Sends the same request as register but with no "meta" entry, and also ignores non-positive
     * uids.
     */
    public static void unRegister(Context context, int uid) {
        if (uid <= 0) {
            return;
        }
        Log.d(TAG, "unRegister: uid = " + uid);
        BaseRequest request = buildRequest(context, uid);
        BaseResponse<BaseModel> rsp = new BaseResponse<>(BaseModel.class);
        IKNetworkManager.getInstance().postAsyncHttp(request, rsp, new IKNetworkManager.NetworkCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Log.d(TAG, "unRegister onSuccess: " + model);
            }

            @Override
            public void onFailure(int status) {
                Log.e(TAG, "unRegister onFailure: " + status);
            }
        });
    }

    /**
     * One entry of the "meta" list: push_type is the receiver's type number, such as 3 or 10, and
     * token is the id that receiver got.
     */
    public static class Meta implements Serializable {
        public int push_type;
        public String token;

        public Meta(int push_type, String token) {
            this.push_type = push_type;
            this.token = token;
        }
    }

    public static BaseRequest buildRequest(Context context, int uid) {
        BaseRequest baseReq = new BaseRequest();
        // buildUrl appends the atom params to the register URL as query arguments.
        baseReq.reqUrl = buildUrl(getConfig().getRegisterUrl(), getConfig().getAtomParams());
        baseReq.reqType = IKNetworkManager.REQ_TYPE.POST;
        baseReq.buildType = IKNetworkManager.BUILD_TYPE.JSON;

        HashMap<String, Object> requestBody = new HashMap<>();
        // platform is always 2, and id is sent as a string, so uid 42 becomes "42".
        requestBody.put("platform", 2);
        requestBody.put("app", getConfig().getAppName());
        requestBody.put("version", getVersionCode(context));
        requestBody.put("model", Build.BRAND);
        requestBody.put("id", String.valueOf(uid));
        requestBody.put("device_id", getConfig().getSmid());
        // rom holds JsonUtils.toJson of the cached RomInfo: brand, model, ROM name, version and
        // support_opush.
        requestBody.put("rom", JsonUtils.toJson(BuildProps.getRomInfo()));
        // notify_enable is 1 when ProcessUtils.checkSupported returns true, otherwise 0.
        requestBody.put("notify_enable", ProcessUtils.checkSupported(context) ? 1 : 0);
        baseReq.reqBody = requestBody;
        return baseReq;
    }

    /**
     * Turns a version name such as 1.2.10 into a number, padding single-digit parts after the first with 0.
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when there is no package manager, and 1 when the package lookup or the parse
        // throws.
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            return 0;
        }
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            StringBuilder sb = new StringBuilder();
            int index = 0;
            // Worked example: "3.10.5" splits into 3, 10 and 5, which are appended as "3", "10"
            // and "05" and parse to 31005. Only the first part is never padded.
            for (String v : version.split("\\.")) {
                if (index == 0) {
                    sb.append(v);
                } else if (v.length() == 1) {
                    sb.append("0").append(v);
                } else {
                    sb.append(v);
                }
                index++;
            }
            return Integer.parseInt(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached for names such as "1.0-beta": the joined text "10-beta" makes parseInt
        // throw.
        return 1;
    }

    public static String buildUrl(String baseUrl, Map<String, String> params) {
        // An empty or null base URL throws IllegalAccessError. That is an Error, not an Exception,
        // so catch blocks for Exception do not stop it.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuilder sb = new StringBuilder();
        // Picks the joiner. It adds "&" when the base already has query parameters, adds "?" when
        // it has none and does not end in "?", and adds nothing when it already ends in "?". For
        // example, "path?a=1" becomes "path?a=1&".
        if (Uri.parse(baseUrl).getQueryParameterNames().size() != 0) {
            sb.append(baseUrl).append("&");
        } else if (baseUrl.charAt(baseUrl.length() - 1) != '?') {
            sb.append(baseUrl).append("?");
        } else {
            sb.append(baseUrl);
        }
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                // Entries with null values are skipped. Keys are appended as given, while values
                // are URL-encoded as UTF-8, so "a b" becomes "a+b".
                if (item.getValue() == null) {
                    continue;
                }
                String key = item.getKey();
                String value = item.getValue();
                // No "&" is added right after a trailing "?" or "&".
                char last = sb.charAt(sb.length() - 1);
                if (last != '?' && last != '&') {
                    sb.append("&");
                }
                try {
                    sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static PushManager.Config getConfig() {
        return PushManager.getInstance().getConfig();
    }
}
