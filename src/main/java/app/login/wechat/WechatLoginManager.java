/*
 * Runs WeChat sign-in and account binding as a shared singleton. init stores the app id and secret
 * and creates the IWXAPI handle. authorize sends a SendAuth request tagged with a fresh random
 * state. The response bundle goes to loginFromBundle or bindFromBundle, which accept it only if
 * its state matches the one issued, then pass the returned code to the backend login or bind call.
 * A separate path, requestAccessToken, exchanges the code for tokens and a profile through request
 * objects that call back into onJsonResult and onRequestFailed.
 */
package app.login.wechat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.user.R;
import com.obronix.common.user.api.Callback;
import com.obronix.common.user.api.FetchUserModelListener;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.PhoneBindInfoModel;
import com.obronix.common.user.api.login.WechatBindListener;
import com.obronix.common.user.api.login.WechatLoginClientListener;
import com.obronix.common.user.api.login.WechatLoginListener;
import com.obronix.common.user.manager.LoginNetManager;
import com.obronix.common.user.we_chat.bean.AccessTokenBean;
import com.obronix.common.user.we_chat.bean.WxUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.security.SecureRandom;

import app.log.Logger;
import app.base.util.task.async.executor.ExecutorConfig;
import app.base.AppContext;
import app.common.core.login.cache.UserCacheWriter;
import app.common.core.login.store.UserStore;
import app.common.core.login.wechat.api.WechatLoginApi;
import app.common.core.login.wechat.request.AccessTokenRequest;
import app.common.core.login.wechat.request.UserInfoRequest;

/**
 * 微信登录管理类
 */
public class WechatLoginManager<T extends NvwaUserModel> implements WechatLoginApi {
    public final static String TAG = "WXAccount";
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile WechatLoginManager instance = null;
    /**
     * Set through setUserClass. It is passed to the backend login request and to UserStore.of in
     * both response handlers.
     */
    public Class<T> userClass;
    /**
     * 微信
     */
    public final static String GET_CODE_ACTION = "get_wx_login_code";
    /**
     * Created lazily by ensureWxApi once appId is set. release detaches and clears it, and a later
     * call through ensureWxApi creates a new one.
     */
    public IWXAPI wxApi;

    public String appId;
    public String appSecret;
    /**
     * Replaced on every loginWithCode, so only the latest login's listener receives results from
     * loginAction and notifyListener.
     */
    public WechatLoginListener<T> loginListener;


    /**
     * Replaced on every bindWithCode; bindAction reports to whichever listener was set last.
     */
    public WechatBindListener bindListener;

    /**
     * 本次授权请求的 state
     */
    private String authState;

    /**
     * Shared generator for authState values, so the state returned in a response cannot be
     * predicted before the request is sent.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads from both creating one.
     */
    public static WechatLoginManager getInstance() {
        if (instance == null) {
            synchronized (WechatLoginManager.class) {
                if (instance == null) {
                    instance = new WechatLoginManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    public void setUserClass(Class<T> userClass) {
        this.userClass = userClass;
    }

    /**
     * 微信Appid
     *
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 检查微信是否安装
     *
     * @return
     */
    public boolean isWxInstalled() {
        // Returns false without asking the SDK when no app id has been set.
        if (!ensureWxApi()) {
            return false;
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * 回调通知
     *
     * @param isSucc
     * @param errorCode
     * @param result
     */
    private void notifyListener(boolean isSucc, int errorCode, Object result) {
        // With no listener set, results are dropped. The token and profile path therefore reports
        // nothing unless loginWithCode has run. On success the result is cast to T, and on failure
        // to String.
        if (loginListener == null) {
            return;
        }
        if (isSucc) {
            loginListener.onNewData((T) result);
        } else {
            loginListener.onError(new NvwaError(errorCode, (String) result));
        }
    }

    /**
     * 初始化微信登录
     *
     * @param appId     appid
     * @param appSecret secret
     */
    public void init(String appId, String appSecret) {
        // Must run before authorize or isWxInstalled; until appId is non-empty those return early.
        this.appId = appId;
        this.appSecret = appSecret;
        ensureWxApi();
    }

    /**
     * 返回获取用户信息的结果
     */
    public WxUserInfo wxUserInfo = null;

    public WxUserInfo getWxUserInfo() {
        return wxUserInfo;
    }

    /**
     * 已获取access_token
     */
    public String accessToken = null;

    /**
     * 用户刷新access_token
     */
    public String refreshToken = null;

    /**
     * access_token接口调用凭证超时时间
     */
    public long expiresIn = 0;

    /**
     * 授权
     */
    public void authorize(WechatLoginClientListener listener) {
        // An empty appId returns without notifying the listener; only a missing WeChat app reaches
        // onError.
        if (!ensureWxApi()) {
            return;
        }
        if (isWxInstalled()) {
            // Registers the app id with the SDK before each authorization request.
            wxApi.registerApp(appId);
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for profile access, not only the openid.
            req.scope = "snsapi_userinfo";
            // The new state replaces any earlier one, so only the response to the most recent
            // authorize can pass consumeAuthState.
            authState = newAuthState();
            req.state = authState;
            boolean sent = wxApi.sendReq(req);

            // A refused send is only logged; the listener is not told.
            if (!sent) {
                Logger.log("wxRegister:" + AppContext.getContext().getString(R.string.login_goto_checkwx));
            }
        }else {
            listener.onError(new NvwaError(-1,"未安装微信"));
        }


    }

    /**
     * 微信登录
     *
     * @param bundle
     * @param wxLoginListener
     */
    public void loginFromBundle(Bundle bundle, WechatLoginListener<T> wxLoginListener) {
        if (bundle == null) {
            return;
        }
        // The check clears the stored state even when it fails. A second delivery of the same
        // bundle, or one arriving after another response, therefore gets "state mismatch".
        if (!consumeAuthState(bundle)) {
            if (wxLoginListener != null) {
                wxLoginListener.onError(new NvwaError(-1, "state mismatch"));
            }
            return;
        }
        // The authorization code is read from the bundle under the SDK's send-auth token key.
        String wxToken = bundle.getString("_wxapi_sendauth_resp_token");
        loginWithCode(wxToken, wxLoginListener);
    }

    public void loginWithCode(String code, WechatLoginListener<T> wxLoginListener) {
        this.loginListener = wxLoginListener;
        // doOnNext runs loginAction on the thread that emits the response, before observeOn
        // switches to the main thread. All listener calls come from loginAction, not from the
        // DefaultSubscriber.
        LoginNetManager.login("weixin", appId, "", code, "", null, userClass).doOnNext(loginAction).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber("[Login] - loginWithWeChat"));

    }

    public void bindFromBundle(Bundle bundle, WechatBindListener wechatBindListener) {

        if (!consumeAuthState(bundle)) {
            if (wechatBindListener != null) {
                wechatBindListener.onError(new NvwaError(-1, "state mismatch"));
            }
            return;
        }
        String wxToken = bundle.getString("_wxapi_sendauth_resp_token");
        bindWithCode(wxToken, wechatBindListener);
    }

    public void bindWithCode(String code, WechatBindListener wechatBindListener) {
        this.bindListener = wechatBindListener;
        // Same shape as login: bindAction runs in doOnNext and reports through bindListener.
        LoginNetManager.bind("weixin", appId, "", code, "").doOnNext(bindAction).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber("[Login] - loginWithWeChat"));

    }


    /**
     * 登录回调
     */
    public Action1<RspNvwaDefault<T>> loginAction = new Action1<RspNvwaDefault<T>>() {
        @Override
        public void call(final RspNvwaDefault<T> rsp) {

            // A null response or a non-zero error code goes straight to the listener. On code 0
            // the entity is written to the cache and the store, then the store re-fetches the user
            // by its stored id, and only that fetch's outcome reaches the listener.
            if (rsp == null) {
                loginListener.onError(new NvwaError(-1, "rsp == null"));
                return;
            }
            final NvwaUserModel entity = rsp.getResultEntity();
            if (rsp.getErrorCode() == 0) {
                UserCacheWriter.save(entity, rsp.getRawResult());
                UserStore.of(userClass).save(entity);
                UserStore.of(userClass).fetch(UserStore.of(userClass).getId(), new FetchUserModelListener<T>() {
                    @Override
                    public void onNewData(T nvwaUserModel) {
                        loginListener.onNewData(nvwaUserModel);
                    }

                    @Override
                    public void onError(NvwaError nvwaError) {
                        loginListener.onError(new NvwaError(nvwaError.errorCode, nvwaError.errorMessage));
                    }
                });
            } else {
                loginListener.onError(new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage()));
            }
        }
    };

    public Action1<RspNvwaDefault<PhoneBindInfoModel>> bindAction = new Action1<RspNvwaDefault<PhoneBindInfoModel>>() {
        @Override
        public void call(final RspNvwaDefault<PhoneBindInfoModel> rsp) {
            // On code 0 the current stored user takes the returned bindInfo and is written back
            // before onSuccess. No other field of the bind response is used.
            if (rsp == null) {
                bindListener.onError(new NvwaError(-1, "rsp == null"));
                return;
            }
            final PhoneBindInfoModel entity = rsp.getResultEntity();
            if (rsp.getErrorCode() == 0) {
                NvwaUserModel userModel = UserStore.of(userClass).getCurrent();
                userModel.bindInfo = entity.bindInfo;
                UserStore.of(userClass).update(userModel);
                bindListener.onSuccess();
            } else {
                bindListener.onError(new NvwaError(rsp.getErrorCode(), rsp.getErrorMessage()));
            }
        }
    };


    /**
     * 请求access_token
     */
    public final int TYPE_ACCESS_TOKEN = 0;

    /**
     * 获取用户信息
     */
    public final int TYPE_USER_INFO = 1;

    /**
     * openid
     */
    public String openId = "";

    /**
     * 请求 unionid
     *
     * @param bundle
     */
    public void requestAccessToken(Bundle bundle) {
        // Builds the token-exchange query from appId, appSecret and the code in the bundle. The
        // request is tagged TYPE_ACCESS_TOKEN, the case onJsonResult and onRequestFailed handle
        // for this step.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=" + appId
                + "&secret=" + appSecret
                + "&code=" + bundle.getString("_wxapi_sendauth_resp_token")
                + "&grant_type=authorization_code";
        AccessTokenRequest request = new AccessTokenRequest(TYPE_ACCESS_TOKEN);
        request.setOnRequestJsonListener(this);
        try {
            // ExecutorConfig.enabled selects the RxExecutors io executor; otherwise the request's
            // default execute runs. Exceptions thrown while starting the request are only printed.
            if (ExecutorConfig.enabled) {
                request.executeOnExecutor(RxExecutors.Io, url);
            } else {
                request.execute(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onJsonResult(Object result, int type) {
        // Two-step chain. The TYPE_ACCESS_TOKEN reply stores the openid and tokens, then starts
        // the profile request tagged TYPE_USER_INFO, but only when errcode is empty. That profile
        // reply gets the stored openid and tokens copied onto it and is kept in wxUserInfo.
        switch (type) {
            case TYPE_USER_INFO:
                wxUserInfo = (WxUserInfo) result;
                wxUserInfo.openid = openId;
                wxUserInfo.access_token = accessToken;
                wxUserInfo.expires_in = expiresIn;
                wxUserInfo.refresh_token = refreshToken;
                handleUserInfo(wxUserInfo);
                break;
            case TYPE_ACCESS_TOKEN:
                AccessTokenBean tokenBean = (AccessTokenBean) result;
                // The tokens are stored before the errcode check, so a failed reply still
                // overwrites the earlier values.
                openId = tokenBean.openid;
                this.accessToken = tokenBean.access_token;
                this.refreshToken = tokenBean.refresh_token;
                this.expiresIn = tokenBean.expires_in;
                if (TextUtils.isEmpty(tokenBean.errcode)) {
                    String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?"
                            + "access_token=" + tokenBean.access_token
                            + "&openid=" + tokenBean.openid;
                    UserInfoRequest request = new UserInfoRequest(TYPE_USER_INFO);
                    request.setOnRequestJsonListener(this);
                    if (ExecutorConfig.enabled) {
                        request.executeOnExecutor(RxExecutors.Io, getUserInfoUrl);
                    } else {
                        request.execute(getUserInfoUrl);
                    }
                } else {
                    // An errcode reports failure through notifyListener, which reaches the login
                    // listener only if one is set.
                    notifyListener(false, -1, AppContext.getContext().getString(R.string.login_wxauth_failure));
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(int type) {
        // Both steps report the same failure message with code -1.
        switch (type) {
            case TYPE_ACCESS_TOKEN:
                notifyListener(false, -1, AppContext.getContext().getString(R.string.login_request_wx_unionid_failure));
                break;
            case TYPE_USER_INFO:
                notifyListener(false, -1, AppContext.getContext().getString(R.string.login_request_wx_unionid_failure));
                break;
        }
    }

    private void handleUserInfo(WxUserInfo wxUserInfo) {
    }


    public Callback<T, String> callback;

    private void notifyResult(boolean isSucc, int errorCode, Object result) {
        if (callback == null) {
            return;
        }
        if (isSucc) {
            callback.onSuccess("weixin", (T) result);
        } else {
            callback.onFailure("weixin", errorCode, (String) result);
        }
    }

    /**
     * Draws 16 random bytes and writes each as two lowercase hex digits, giving a 32-character
     * state. The & 0xff stops sign extension, so byte -1 becomes "ff".
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Clears the stored state before comparing, so each issued state can match at most once.
     * Returns false for a null bundle or when no state is pending, meaning authorize never ran or
     * the state was already used. Otherwise it compares the state the SDK parses from the bundle
     * with the one issued.
     */
    private boolean consumeAuthState(Bundle bundle) {
        String expected = authState;
        authState = null;
        if (bundle == null || TextUtils.isEmpty(expected)) {
            return false;
        }
        String returned = new SendAuth.Resp(bundle).state;
        return expected.equals(returned);
    }

    /**
     * Logs and returns false when appId is empty. Otherwise it creates the handle once, with
     * signature checking off (the false argument), and returns true.
     */
    private boolean ensureWxApi() {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "微信APP_ID为空");
            return false;
        }
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), this.appId, false);
        }
        return true;
    }
}
