/*
 * Checks that NetworkStateManager reports no connection when the shadow ConnectivityManager has no
 * active network: its state value equals NETWORK_NONE, and isInternet returns false. AppContext is
 * set up first, then the connectivity state is set, and only then is the manager initialised.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.melvabex.gsbasecomponent.network.NetworkStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.AppContext;
import app.shared.core.network.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateManagerTest {

    @Test
    public void reportsNoNetworkAsStateOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case. It is set before init, so the manager's
        // state already reflects it when read.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkStateManager.INSTANCE.init(app);
        // Integer.valueOf boxes the constant, so both sides are Integer objects and
        // assertEquals(Object, Object) compares them.
        assertEquals(Integer.valueOf(NetworkUtils.NETWORK_NONE), NetworkStateManager.INSTANCE.getNetworkState().getValue());
        assertFalse(NetworkStateManager.INSTANCE.isInternet());
    }
}
