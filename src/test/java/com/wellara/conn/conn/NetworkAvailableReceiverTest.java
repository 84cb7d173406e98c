/*
 * Toggles the active network reported by the shadow ConnectivityManager and broadcasts
 * CONNECTIVITY_ACTION each time. It then checks that NvwaCommonService's availability follows the
 * network. setUp marks the network as up before waiting for the LONG_CONNECTION_CONFIG key.
 * tearDown logs the common service out, so its link does not carry into another test.
 */
package com.wellara.conn.conn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The long link drops when the network goes and reconnects when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAvailableReceiverTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set up before the wait, so the link starts from a connected state.
        setNetwork(true);
        sdk.awaitKey("LONG_CONNECTION_CONFIG");
    }

    @After
    public void tearDown() {
        ServiceLocator.getInstance().get(NvwaCommonService.class).logout();
    }

    private void setNetwork(boolean up) {
        // A Wi-Fi network whose detailed and coarse states match, both connected or both
        // disconnected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver now, so the isAvailable call that follows sees the change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void linkFollowsTheNetwork() {
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        // init and then onLogin with uid 8 and session s8 bring the link up, so isAvailable is
        // true before the network is toggled.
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
