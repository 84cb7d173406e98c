package standin.server;

import com.obronix.common.core.NvwaSdkComponents;
import com.obronix.common.core.SignInIds;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import com.melvabex.gscommoncomponent.user.PelneFenSdk;
import com.melvabex.prilezo.SGApplication;

import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

import app.config.ApiConfig;
import app.msg.LongConnectManager;
import app.service.ServiceLocator;
import sdk.platform.component.app.ComponentDispatcher;

/**
 * For tests: starts the server stand-in, points the app's setting at it and starts the SDK
 * components as the program does ({@link #startSdkComponents}, also for tests without the server);
 * afterwards stops both. {@link #awaitKey} waits until the
 * service info from the server names an endpoint key; {@link #signIn} signs a user in to the
 * common SDK (signed out afterwards). Each test is a new process start: afterwards the user is forgotten
 * and Koin stopped.
 */
public class AppServerRule extends ExternalResource {

    public AppServer server;
    private boolean signedIn;

    @Override
    protected void before() throws Throwable {
        server = new AppServer().start(0);
        System.setProperty(ApiConfig.SERVER_URL_SETTING, server.url());
        ServiceInfoManager.getInstance().mEnv = null;
        startSdkComponents();
        if (RuntimeEnvironment.getApplication() instanceof SGApplication) {
            // the app's start put its long-link listener on the components replaced here
            LongConnectManager.getInstance().registered = false;
            LongConnectManager.getInstance().register();
        }
    }

    /** Starts the SDK components as the program does, on a fresh service locator. */
    public static void startSdkComponents() {
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
        SignInIds.install();
        NvwaSdkComponents.start(RuntimeEnvironment.getApplication());
    }

    /** Forgets the started components. */
    public static void stopSdkComponents() {
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
    }

    @Override
    protected void after() {
        if (signedIn) {
            ServiceLocator.getInstance().get(NvwaCommonService.class).logout();
            signedIn = false;
        }
        PelneFenSdk.getInstance().clearUserModel();
        GlobalContext.INSTANCE.stop();
        System.clearProperty(ApiConfig.SERVER_URL_SETTING);
        server.stop();
        stopSdkComponents();
        // the long-link listeners of this process start go with it
        LongConnectManager.getInstance().listeners.clear();
    }

    public ServiceInfoService awaitKey(String key) throws InterruptedException {
        ServiceInfoService serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        for (int i = 0; i < 100 && serviceInfo.getUrl(key).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return serviceInfo;
    }

    public void signIn(int uid) {
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        common.init(RuntimeEnvironment.getApplication(), new NvwaConfigBuilder().setAppKey("k").setCv("1.0")
                .setUid(uid).setSession("s" + uid).setConnectionSession(uid));
        common.onLogin(uid, "s" + uid);
        signedIn = true;
    }
}
