/*
 * Sets up a signed-in session against the server provided by AppServerRule, runs the app service's
 * post-authority setup, then waits for the user's id to appear in the server's online table. The
 * common service is initialised and logged in before initAfterAuthority, and the user is set on
 * PelneFenSdk afterwards. tearDown clears the user and logs the common service out, so later tests
 * start signed out.
 */
package com.melvabex.gscommoncomponent.heartbeat

import app.service.ServiceLocator
import app.socialgame.service.SGAppServiceImpl
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.core.api.NvwaConfigBuilder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.AppServerRule
import standin.server.awaitMain

/** The online heartbeat the app service starts: a signed-in user is reported online to the server. */
@RunWith(RobolectricTestRunner::class)
class GSHeartbeatManagerTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        PelneFenSdk.getInstance().setUserInfo(null)
        ServiceLocator.getInstance().get(NvwaCommonService::class.java).logout()
    }

    @Test
    fun signedInUserIsReportedOnline() {
        // The key named here is the heartbeat request this test depends on.
        sdk.awaitKey("USERCENATER_ONLINE_HEART")
        val uid = sdk.server.store().newUser()["uid"] as Long
        val sid = sdk.server.store().newSession(uid)
        val common = ServiceLocator.getInstance().get(NvwaCommonService::class.java)
        // The uid and session created in the server's store are given to the common service, so
        // its requests carry an identity the store knows.
        common.init(RuntimeEnvironment.getApplication(), NvwaConfigBuilder().setAppKey("k").setCv("1.0")
            .setUid(uid).setSession(sid).setConnectionSession(uid.toInt()))
        common.onLogin(uid, sid)
        SGAppServiceImpl().initAfterAuthority(RuntimeEnvironment.getApplication())

        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        val online = sdk.server.store().table("online")
        // Polls until the online table holds the uid as a string key, with 400 as the limit passed
        // to awaitMain. If the uid never appears, the assertion's message lists the keys that are
        // present.
        awaitMain(400) { online.containsKey(uid.toString()) }
        assertTrue(online.keys.toString(), online.containsKey(uid.toString()))
    }
}
