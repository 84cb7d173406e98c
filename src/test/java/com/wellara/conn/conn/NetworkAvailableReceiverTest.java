package com.wellara.conn.conn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obronix.common.core.NvwaSdkComponents;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.config.ApiConfig;
import app.service.ServiceLocator;
import sdk.platform.component.app.ComponentDispatcher;
import standin.server.AppServer;

/** The long link drops when the network goes and reconnects when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAvailableReceiverTest {

    private AppServer server;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start(0);
        System.setProperty(ApiConfig.SERVER_URL_SETTING, server.url());
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
        ServiceInfoManager.getInstance().mEnv = null;
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(true);
        com.obronix.common.core.SignInIds.install();
        NvwaSdkComponents.start(RuntimeEnvironment.getApplication());
        ServiceInfoService serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        for (int i = 0; i < 100 && serviceInfo.getUrl("LONG_CONNECTION_CONFIG").isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        ServiceLocator.getInstance().get(NvwaCommonService.class).logout();
        server.stop();
        System.clearProperty(ApiConfig.SERVER_URL_SETTING);
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
    }

    private void setNetwork(boolean up) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void linkFollowsTheNetwork() {
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        common.init(RuntimeEnvironment.getApplication(), new NvwaConfigBuilder().setAppKey("k").setCv("1.0")
                .setUid(8).setSession("s8").setConnectionSession(8));
        common.onLogin(8, "s8");
        assertTrue(common.isAvailable());

        setNetwork(false);
        assertFalse(common.isAvailable());

        setNetwork(true);
        assertTrue(common.isAvailable());
    }
}
