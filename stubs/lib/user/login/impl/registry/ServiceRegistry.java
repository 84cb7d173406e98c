/*
 * Stand-in for the maker's user-login SDK (not served by any registry). Phone login, session
 * check, logout, user info, profile saves and partial profile updates run through the app's HTTP layer against the server (by
 * service-info url key); WeChat sign-in is a host SDK that is not here, so its calls fail with
 * NOT_HERE. QQ sign-in (with QQ installed) stands in for the QQ client's authorisation with a
 * per-install open id, which the server signs in (USER_QQ_LOGIN). Visitor login is the app's own
 * UserLoginManager's.
 */
package lib.user.login.impl.registry;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.NvwaUserURLBuilder;
import com.obronix.common.user.api.BindInfo;
import com.obronix.common.user.api.Callback;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.PhoneBindInfoModel;
import com.obronix.common.user.api.SaveUserModelListener;
import com.obronix.common.user.api.SessionCheckListener;
import com.obronix.common.user.api.UpdateUserProfileListener;
import com.obronix.common.user.api.UserService;
import com.obronix.common.user.api.login.LogoffListener;
import com.obronix.common.user.api.login.NewPhoneRebindCodeListener;
import com.obronix.common.user.api.login.NewPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindCodeListener;
import com.obronix.common.user.api.login.OldPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindRespondModel;
import com.obronix.common.user.api.login.PhoneBindCodeListener;
import com.obronix.common.user.api.login.PhoneBindListener;
import com.obronix.common.user.api.login.PhoneLoginCodeListener;
import com.obronix.common.user.api.login.PhoneLoginListener;
import com.obronix.common.user.api.login.QQLoginClientListener;
import com.obronix.common.user.api.login.VisitorLoginListener;
import com.obronix.common.user.api.login.WechatBindClientListener;
import com.obronix.common.user.api.login.WechatBindListener;
import com.obronix.common.user.api.login.WechatLoginClientListener;
import com.obronix.common.user.api.login.WechatLoginListener;

import org.json.JSONObject;

import java.util.Map;

import app.common.core.login.store.UserStore;
import app.login.visitor.UserLoginManager;
import lib.user.login.impl.SimpleCallback;
import lib.util.common.net.annotation.RequestAnnotations;

/** The UserService: the current user (kept in shared preferences) and the login steps. */
public class ServiceRegistry<T extends NvwaUserModel> implements UserService<T> {

    /** Code of the failures of the sign-in ways whose host SDKs are not here. */
    public static final int NOT_HERE = -404;

    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_PHONE_CODE")
    public static class PhoneCodeParam extends NvwaParamEntity {
        public String phone;
        public String ticket;
    }

    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_PHONE_LOGIN")
    public static class PhoneLoginParam extends NvwaParamEntity {
        public String phone;
        public String country_code;
        public String code;
    }

    /** QQ sign-in: the open id of the QQ account the QQ client authorised. */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_QQ_LOGIN")
    public static class QqLoginParam extends NvwaParamEntity {
        public String openid;
    }

    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_SESSION_CHECK")
    public static class SessionParam extends NvwaParamEntity {
    }

    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_LOGOUT")
    public static class LogoutParam extends NvwaParamEntity {
    }

    /** The changed profile fields as one JSON object ({"gender":"1"}). */
    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_PROFILE_UPDATE")
    public static class ProfileUpdateParam extends NvwaParamEntity {
        public String profile;
    }

    @RequestAnnotations.Request(builder = NvwaUserURLBuilder.class, urlKey = "USER_PHONE_BIND")
    public static class PhoneBindParam extends NvwaParamEntity {
        public String phone;
        public String code;
        public String country_code;
        public int step;
    }

    private final Gson gson = new Gson();
    private Context context;
    private Class<T> clazz;

    private SharedPreferences sp() {
        return context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }

    @Override
    public void init(Context context, Class<T> clazz) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.clazz = clazz;
        store(UserStore.of(clazz).getCurrent());
    }

    /** The logged-in user, kept by the app's user store. */
    private T current() {
        return UserStore.of(clazz).getCurrent();
    }

    private void store(T m) {
        UserStore.of(clazz).save(m);
    }

    private static NvwaError errorOf(RspNvwaDefault<?> rsp) {
        return new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage());
    }

    private static NvwaError errorOf(Throwable e) {
        return new NvwaError(-1, String.valueOf(e.getMessage()));
    }

    /** Posts a param; success and failure go to the simple callback. */
    private void simple(NvwaParamEntity param, final SimpleCallback callback) {
        HttpWorkerWrapper.post(param, new RspNvwaDefault<>(Object.class), null, (byte) 0).subscribe(rsp -> {
            if (callback == null) {
                return;
            }
            if (rsp.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onError(errorOf(rsp));
            }
        }, e -> {
            if (callback != null) {
                callback.onError(errorOf(e));
            }
        });
    }

    private static void notHere(SimpleCallback callback, String what) {
        if (callback != null) {
            callback.onError(new NvwaError(NOT_HERE, what + " is not available"));
        }
    }

    private static void notHere(BaseDataListener<?> listener, String what) {
        if (listener != null) {
            listener.onError(new NvwaError(NOT_HERE, what + " is not available"));
        }
    }

    @Override
    public void getPhoneLoginCode(String ticket, String phone, PhoneLoginCodeListener codeListener) {
        PhoneCodeParam param = new PhoneCodeParam();
        param.phone = phone;
        param.ticket = ticket;
        simple(param, codeListener);
    }

    /**
     * The app's callers pass the country code first: loginByPhone("86", phone, code). The phone
     * is kept with its country code in front ("8613800000001").
     */
    @Override
    public void loginByPhone(String country_code, String phone, String code, final PhoneLoginListener<T> listener) {
        PhoneLoginParam param = new PhoneLoginParam();
        param.phone = phone;
        param.country_code = country_code;
        param.code = code;
        HttpWorkerWrapper.post(param, new RspNvwaDefault<>(clazz), null, (byte) 0).subscribe(rsp -> {
            if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                sp().edit().putString("phone", country_code + phone).apply();
                store(rsp.getResultEntity());
                if (listener != null) {
                    listener.onNewData(rsp.getResultEntity());
                }
            } else if (listener != null) {
                listener.onError(errorOf(rsp));
            }
        }, e -> {
            if (listener != null) {
                listener.onError(errorOf(e));
            }
        });
    }

    @Override
    public void sessionCheck(final SessionCheckListener listener) {
        if (!isLogin()) {
            if (listener != null) {
                listener.onError(new NvwaError(-1, "not logged in"));
            }
            return;
        }
        HttpWorkerWrapper.post(new SessionParam(), new RspNvwaDefault<>(Object.class), null, (byte) 0).subscribe(rsp -> {
            if (rsp.isSuccess()) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                store(null);
                if (listener != null) {
                    listener.onError(errorOf(rsp));
                }
            }
        }, e -> {
            if (listener != null) {
                listener.onError(errorOf(e));
            }
        });
    }

    @Override
    public void logout() {
        if (isLogin()) {
            simple(new LogoutParam(), null);
        }
        store(null);
    }

    @Override
    public void fetchUserModel(final FetchUserModelListener callback) {
        UserStore.of(clazz).fetch(getUid(), callback);
    }

    /** The binding calls take (country code, phone, code), as the app's callers pass them. */
    private PhoneBindParam bindParam(String country_code, String phone, String code, int step) {
        PhoneBindParam param = new PhoneBindParam();
        param.phone = phone;
        param.code = code;
        param.country_code = country_code;
        param.step = step;
        return param;
    }

    /** After a phone was bound: the phone kept, and the stored user marked phone-bound. */
    private void bound(String country_code, String phone, SimpleCallback callback) {
        sp().edit().putString("phone", country_code + phone).apply();
        T m = current();
        if (m != null && !bound("phone")) {
            BindInfo info = new BindInfo();
            info.type = "phone";
            BindInfo[] old = m.bindInfo != null ? m.bindInfo : new BindInfo[0];
            BindInfo[] all = java.util.Arrays.copyOf(old, old.length + 1);
            all[old.length] = info;
            m.bindInfo = all;
        }
        store(m);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void bind(String country_code, String phone, String code, int step, SimpleCallback callback) {
        simple(bindParam(country_code, phone, code, step), new SimpleCallback() {
            @Override
            public void onSuccess() {
                bound(country_code, phone, callback);
            }

            @Override
            public void onError(NvwaError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void phoneBind(String country_code, String phone, String code, PhoneBindListener bindListener) {
        bind(country_code, phone, code, 0, bindListener);
    }

    @Override
    public void phoneReBindOldCheck(String country_code, String phone, String code, final OldPhoneRebindListener listener) {
        HttpWorkerWrapper.post(bindParam(country_code, phone, code, 1), new RspNvwaDefault<>(OldPhoneRebindRespondModel.class), null, (byte) 0)
                .subscribe(rsp -> {
                    if (listener == null) {
                        return;
                    }
                    if (rsp.isSuccess()) {
                        listener.onNewData(rsp.getResultEntity());
                    } else {
                        listener.onError(errorOf(rsp));
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onError(errorOf(e));
                    }
                });
    }

    @Override
    public void phoneReBindNewCheck(String country_code, String phone, String code, NewPhoneRebindListener listener) {
        bind(country_code, phone, code, 2, listener);
    }

    @Override
    public void getNewPhoneReBindCode(String ticket, String phone, int scene, String phoneHideInfo, NewPhoneRebindCodeListener codeListener) {
        getCode(ticket, phone, codeListener);
    }

    @Override
    public void getPhoneBindCode(String ticket, String phone, PhoneBindCodeListener codeListener) {
        getCode(ticket, phone, codeListener);
    }

    @Override
    public void getOldPhoneReBindCode(String ticket, String phone, OldPhoneRebindCodeListener codeListener) {
        getCode(ticket, phone, codeListener);
    }

    private void getCode(String ticket, String phone, SimpleCallback callback) {
        PhoneCodeParam param = new PhoneCodeParam();
        param.phone = phone;
        param.ticket = ticket;
        simple(param, callback);
    }

    @Override
    public void bindInfoCheck(Callback<PhoneBindInfoModel, String> callback) {
        PhoneBindInfoModel info = new PhoneBindInfoModel();
        T m = current();
        info.bindInfo = m != null ? m.bindInfo : null;
        if (callback != null) {
            if (m != null) {
                callback.onSuccess("phone", info);
            } else {
                callback.onFailure("phone", -1, "not logged in");
            }
        }
    }

    @Override
    public void loginByWeChatClient(WechatLoginClientListener listener) {
        notHere(listener, "WeChat");
    }

    @Override
    public void loginByWeChat(Bundle bundle, WechatLoginListener<T> listener) {
        notHere(listener, "WeChat");
    }

    @Override
    public void loginByWeChat(String code, WechatLoginListener<T> listener) {
        notHere(listener, "WeChat");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void visitorLogin(int fromScene, VisitorLoginListener loginListener) {
        UserLoginManager.getInstance().login(fromScene, clazz, loginListener);
    }

    /**
     * The QQ client (a host app, not here) would authorise this device's QQ account: standing in
     * for it, the account is an open id made once per install and kept with the login data. The
     * server signs that account in (creating it on first use).
     */
    @Override
    public void loginByQQ(Activity activity, QQLoginClientListener listener) {
        if (!isQQInstall(activity)) {
            notHere(listener, "QQ");
            return;
        }
        String openid = sp().getString("qq_openid", null);
        if (openid == null) {
            openid = java.util.UUID.randomUUID().toString();
            sp().edit().putString("qq_openid", openid).apply();
        }
        QqLoginParam param = new QqLoginParam();
        param.openid = openid;
        HttpWorkerWrapper.post(param, new RspNvwaDefault<>(clazz), null, (byte) 0).subscribe(rsp -> {
            if (rsp.isSuccess() && rsp.getResultEntity() != null) {
                store(rsp.getResultEntity());
                if (listener != null) {
                    listener.onNewData(rsp.getResultEntity());
                }
            } else if (listener != null) {
                listener.onError(errorOf(rsp));
            }
        }, e -> {
            if (listener != null) {
                listener.onError(errorOf(e));
            }
        });
    }

    @Override
    public void handleQQActivityResult(JSONObject jsonObject) {
    }

    @Override
    public void bindByWechatClient(WechatBindClientListener wechatLoginCallback) {
        notHere(wechatLoginCallback, "WeChat");
    }

    @Override
    public void bindByWechat(Bundle bundle, WechatBindListener bindListener) {
        notHere(bindListener, "WeChat");
    }

    @Override
    public void bindByWechat(String code, WechatBindListener bindListener) {
        notHere(bindListener, "WeChat");
    }

    @Override
    public void logoff(LogoffListener listener) {
        notHere(listener, "account removal");
    }

    @Override
    public String getSession() {
        T m = current();
        return m != null ? m.sid : "";
    }

    @Override
    public String getPhone() {
        return sp().getString("phone", "");
    }

    @Override
    public long getUid() {
        T m = current();
        return m != null ? m.uid : 0;
    }

    @Override
    public boolean isLogin() {
        T m = current();
        return m != null && m.uid != 0 && m.sid != null && !m.sid.isEmpty();
    }

    @Override
    public boolean isWechatInstall() {
        return installed("com.tencent.mm");
    }

    @Override
    public boolean isQQInstall(Context context) {
        return installed("com.tencent.mobileqq");
    }

    private boolean installed(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean bound(String type) {
        T m = current();
        if (m == null || m.bindInfo == null) {
            return false;
        }
        for (BindInfo info : m.bindInfo) {
            if (info != null && type.equals(info.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isWechatBind() {
        return bound("wechat");
    }

    @Override
    public boolean isPhoneBind() {
        return bound("phone");
    }

    @Override
    public void clearUserModel() {
        store(null);
    }

    @Override
    public void releaseLoginResource() {
    }

    @Override
    public T getUserModel() {
        return current();
    }

    @Override
    public void updateUserModelCache(@NonNull T model, @Nullable SaveUserModelListener callback) {
        store(model);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Sends the profile fields that differ from the user as last saved (callers change the stored
     * user in place first) to the server; once it took them the model is stored. A refusal goes to
     * the listener, and the stored user (unless another took its place meanwhile) is again the one last saved.
     */
    @Override
    public void saveUserModel(T model, SaveUserModelListener listener) {
        T saved = UserStore.of(clazz).getSaved();
        JsonObject was = saved != null && saved.profile != null ? gson.toJsonTree(saved.profile).getAsJsonObject() : new JsonObject();
        JsonObject changed = new JsonObject();
        if (model.profile != null) {
            for (Map.Entry<String, JsonElement> e : gson.toJsonTree(model.profile).getAsJsonObject().entrySet()) {
                if (!e.getValue().equals(was.get(e.getKey()))) {
                    changed.add(e.getKey(), e.getValue());
                }
            }
        }
        if (changed.size() == 0) {
            updateUserModelCache(model, listener);
            return;
        }
        ProfileUpdateParam param = new ProfileUpdateParam();
        param.profile = changed.toString();
        simple(param, new SaveUserModelListener() {
            @Override
            public void onSuccess() {
                updateUserModelCache(model, listener);
            }

            @Override
            public void onError(NvwaError error) {
                if (saved != null && current() == model) {
                    store(saved);
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    @Override
    public void saveFlutterUserModel(String json, SaveUserModelListener listener) {
        updateUserModelCache(gson.fromJson(json, clazz), listener);
    }

    @Override
    public void updateFlutterUserProfile(String flutterProfile, UpdateUserProfileListener listener) {
        notHere(listener, "profile update");
    }

    /** Sends the changed fields to the server; once it took them, the stored user's profile has them too. */
    @Override
    public void updatePartialUserProfile(String flutterProfile, UpdateUserProfileListener listener) {
        ProfileUpdateParam param = new ProfileUpdateParam();
        param.profile = flutterProfile;
        simple(param, new UpdateUserProfileListener() {
            @Override
            public void onSuccess() {
                T m = current();
                if (m != null) {
                    JsonObject model = gson.toJsonTree(m).getAsJsonObject();
                    JsonObject profile = model.has("profile") && model.get("profile").isJsonObject()
                            ? model.getAsJsonObject("profile") : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(flutterProfile).getAsJsonObject().entrySet()) {
                        profile.add(e.getKey(), e.getValue());
                    }
                    model.add("profile", profile);
                    store(gson.fromJson(model, clazz));
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(NvwaError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
