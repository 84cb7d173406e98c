/*
 * Checks the manifest wiring of AppRegistry by asking the package manager which receivers in this
 * package answer WeChat's refresh action.
 */
package com.melvabex.prilezo.wxapi

import android.content.Intent
import com.melvabex.prilezo.SGApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/** WeChat's refresh broadcast reaches the app's AppRegistry, which registers the app with WeChat again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class AppRegistryTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun weChatsRefreshBroadcastReachesAppRegistry() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits the query to this app's own receivers.
        val receivers = app.packageManager.queryBroadcastReceivers(Intent(ConstantsAPI.ACTION_REFRESH_WXAPP).setPackage(app.packageName), 0)

        // The list must hold exactly AppRegistry: a second receiver for the action, or none, fails
        // the check.
        assertEquals(listOf(AppRegistry::class.java.name), receivers.map { it.activityInfo.name })
    }
}
