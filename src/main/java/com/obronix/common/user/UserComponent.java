/*
 * App component that, before the app is created, registers the user service, sets the app context,
 * sets up WeChat and QQ login from manifest meta-data, and routes WeChat SDK logs to the app's
 * loggers. Its other lifecycle calls are passed to ComponentDispatch along with this component,
 * and its events are matched but not acted on.
 */
package com.obronix.common.user;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.obronix.common.user.api.UserService;
import com.tencent.mm.opensdk.utils.ILog;

import app.log.Logger;
import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatch;
import sdk.component.core.provider.Providers;
import app.service.ServiceLocator;
import app.base.AppContext;
import lib.user.login.impl.RegistryProvider;
import lib.user.login.impl.qq.QqLoginManager;
import lib.user.login.impl.registry.ServiceRegistry;
import app.login.wechat.WechatLoginManager;

public class UserComponent implements AppComponent {
    public static final String TAG = "UserComponent";

    /**
     * Verbose messages go to android.util.Log; debug, info, warn and error go to the matching
     * Logger methods.
     */
    private void delegateWeChatSdkLog() {
        com.tencent.mm.opensdk.utils.Log.setLogImpl(new ILog() {
            @Override
            public void v(String tag, String message) {
                Log.v(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                Logger.debug(tag, message);
            }

            @Override
            public void i(String tag, String message) {
                Logger.info(tag, message);
            }

            @Override
            public void w(String tag, String message) {
                Logger.warn(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                Logger.error(tag, message);
            }
        });
    }

    /**
     * The ids start as empty strings; if the package lookup fails and the build is not debug they
     * stay empty, so both init methods log and skip setup.
     */
    private void init(Application app) {

        String wx_app_id = "";
        String wx_app_secret = "";
        String qq_key = "";
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Without any meta-data the ids read as missing, which initWeChat and initQQ report.
            if (applicationInfo.metaData == null) applicationInfo.metaData = new android.os.Bundle();
            wx_app_id = applicationInfo.metaData.getString("WX_APP_ID");
            wx_app_secret = applicationInfo.metaData.getString("WX_APP_SECRET");
            qq_key = applicationInfo.metaData.getString("QQ_KEY");
            // getString returns null for an absent key, hence the check; replace strips every
            // "tencent" from the value, so "tencent123" becomes "123".
            if (qq_key != null) {
                qq_key = qq_key.replace("tencent", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // In debug builds a failed lookup stops start-up with an error; otherwise only the
            // stack trace is printed.
            boolean isDebug = ServiceLocator.getInstance().isDebug();
            if (isDebug) {
                throw new ExceptionInInitializerError("can't find packageName!");
            }
        }

        initWeChat(wx_app_id, wx_app_secret);
        initQQ(qq_key);
    }

    private void initQQ(String qq_key) {
        // TextUtils.isEmpty is true for both null and "", which covers an absent key as well as a
        // failed lookup.
        if (TextUtils.isEmpty(qq_key)) {
            com.tencent.mm.opensdk.utils.Log.e(TAG, "QQ init error: can't find WX_APP_ID in AndroidManifest.xml.");
            return;
        }

        QqLoginManager.getInstance().init(qq_key);
    }

    private void initWeChat(String wx_app_id, String wx_app_secret) {

        // Only the app id is checked; the secret is passed on even when it is null or empty.
        if (TextUtils.isEmpty(wx_app_id)) {
            com.tencent.mm.opensdk.utils.Log.e(TAG, "can't find WX_APP_ID in AndroidManifest.xml.");
            return;
        }

        WechatLoginManager.getInstance().init(wx_app_id, wx_app_secret);
    }

    @Override
    public void beforeAppCreate(Application app) {
        // The service is registered before anything else, so a later UserSDK.init can fetch it
        // from ServiceLocator.
        ServiceRegistry registry = new ServiceRegistry<>();
        ServiceLocator.getInstance().register(UserService.class, Providers.wrap(new RegistryProvider(registry)));
        AppContext.init(app);

        // Log delegation is installed after init, so any error lines that initWeChat and initQQ
        // write go out before the Logger handler is in place.
        init(app);
        delegateWeChatSdkLog();
    }

    @Override
    public void onEvent(String event, Object... args) {
        // A switch on a String throws NullPointerException when event is null.
        switch (event) {
            case "afterLogin":

                break;
            case "afterLogout":

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        ComponentDispatch.dispatchCreate(this);
    }

    @Override
    public void onAppCreate(Application application) {
        ComponentDispatch.dispatchAppCreate(this, application);
    }

    @Override
    public void attachBaseContext(Context base) {
        ComponentDispatch.dispatchAttachBaseContext(this, base);
    }

    @Override
    public void onLowMemory() {
        ComponentDispatch.dispatchLowMemory(this);
    }

    @Override
    public void onDestroy() {
        ComponentDispatch.dispatchDestroy(this);
    }

    @Override
    public short getPriority() {
        return 1700;
    }
}
