/*
 * Same flow as the portrait recharge test, but for RechargeLandscapeActivity, with all setup
 * inside one test. User 8 has a certification record, 12 coins and one level. After the single row
 * loads, the balance must read 12.
 */
package com.melvabex.finance

import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The landscape recharge screen (/finance/landscaperecharge, the navigator's openLandscapeRecharge,
 * as games open it): levels and balance from the server; a picked level's order, the signed-in
 * user's, stays unpaid (no WeChat here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class RechargeLandscapeActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Test
    fun levelsFromTheServerAndAPickedLevelStaysUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        sdk.awaitKey("SG_FINANCE_PAYPAGE")
        sdk.signIn(8)
        sdk.server.store().table("certification")["8"] = mapOf("masked_name" to "张*")
        sdk.server.store().table("coins")["8"] = 12L
        sdk.server.store().table("finance_levels")["1"] = mapOf("coin_num" to 60, "money" to 600)

        // The intent the navigator starts is passed to buildActivity, so the screen receives what
        // openLandscapeRecharge put in it.
        KoinJavaComponent.get(RouterNavigator::class.java).openLandscapeRecharge(app)
        val recharge = Robolectric.buildActivity(RechargeLandscapeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val levels = recharge.findViewById<ViewGroup>(R.id.rechargeItemContainer)
        awaitMain(tickMs = 25) { levels.childCount == 1 }
        assertEquals("12", recharge.findViewById<TextView>(R.id.txtMoney).text.toString())

        levels.getChildAt(0).performClick()
        // The store is read only after a toast appears, which marks the end of the order attempt.
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() != null }
        val orders = sdk.server.store().table("finance_orders").values.map { it as Map<*, *> }
        // uid is checked as well as level and state. One order must exist, owned by user 8, for
        // level 1, in state 0.
        assertEquals(listOf(Triple(8L, 1L, 0)), orders.map { Triple(it["uid"], it["level_id"], it["order_state"]) })
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())
        // Coins stay at 12 because no payment happened.
        assertEquals(12L, sdk.server.store().table("coins")["8"])
    }
}
