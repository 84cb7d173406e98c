/*
 * Recharge screen tests. setUp signs in user 7 with 30 coins and adds two price levels on the
 * server. Each test opens the screen through RouterNavigator, builds the activity from the intent
 * that call started, and waits until the level rows appear. With a certification record, picking a
 * level must create an unpaid order and leave the coins untouched. Without one, picking a level
 * must create no order and must show a dialog that leads to the check screen.
 */
package com.melvabex.finance

import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import com.melvabex.gs.certification.view.GSCertificationCheckActivity
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The recharge screen (/finance/recharge, as the navigator opens it): the balance and price levels
 * come from the server; picking a level makes an order that stays unpaid (no WeChat here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class RechargeActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The screen is opened only after the SG_FINANCE_PAYPAGE key is available.
        sdk.awaitKey("SG_FINANCE_PAYPAGE")
        sdk.signIn(7)
        // The balance is keyed by uid as a string. The value 30 is what the balance text must
        // show.
        sdk.server.store().table("coins")["7"] = 30L
        // money is in hundredths: 600 shows as ¥6 and 2999 shows as ¥29.99 in the row text.
        sdk.server.store().table("finance_levels")["1"] = mapOf("coin_num" to 60, "money" to 600)
        sdk.server.store().table("finance_levels")["2"] = mapOf("coin_num" to 300, "money" to 2999)
    }

    @Test
    fun levelsFromTheServerAndAnUnpaidOrder() {
        val app = RuntimeEnvironment.getApplication()
        // A masked-name record for uid 7 marks the real-name check as passed. The second test
        // leaves it out.
        sdk.server.store().table("certification")["7"] = mapOf("masked_name" to "张*")
        KoinJavaComponent.get(RouterNavigator::class.java).openRecharge(app)
        // nextStartedActivity hands over the intent that openRecharge started, so the activity
        // gets whatever the navigator put in it.
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val levels = recharge.findViewById<ViewGroup>(R.id.rechargeItemContainer)
        // Levels arrive asynchronously. awaitMain polls in 25 ms ticks until both rows exist.
        awaitMain(tickMs = 25) { levels.childCount == 2 }

        assertEquals("30", recharge.findViewById<TextView>(R.id.txtMoney).text.toString())
        // Each row is read as coin count, a space, then price; for example, level 1 gives "60 ¥6".
        assertEquals(listOf("60 ¥6", "300 ¥29.99"), (0 until levels.childCount).map {
            val row = levels.getChildAt(it)
            row.findViewById<TextView>(R.id.txtCoinCount).text.toString() + " " + row.findViewById<TextView>(R.id.txtMoney).text
        })

        levels.getChildAt(1).performClick()
        // Any toast marks the end of the order attempt, so the store is read only after it
        // appears.
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() != null }
        val orders = sdk.server.store().table("finance_orders").values.map { it as Map<*, *> }
        // There must be one order, for level 2, in state 0. The coins check below stays at 30
        // because nothing was paid.
        assertEquals(listOf(2L to 0), orders.map { it["level_id"] to it["order_state"] })
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast())
        assertEquals(30L, sdk.server.store().table("coins")["7"])
    }

    @Test
    fun withoutTheRealNameCheckThePickedLevelMakesNoOrderAndOffersTheCheck() {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openRecharge(app)
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val levels = recharge.findViewById<ViewGroup>(R.id.rechargeItemContainer)
        awaitMain(tickMs = 25) { levels.childCount == 2 }

        levels.getChildAt(0).performClick()
        // Without certification, picking a level opens a dialog instead of placing an order, so
        // finance_orders stays empty.
        assertTrue(awaitMain(tickMs = 25) { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(sdk.server.store().table("finance_orders").isEmpty())
        // The confirm button's id comes from the common component's R, not from the finance
        // module's.
        ShadowDialog.getLatestDialog().findViewById<View>(com.melvabex.gscommoncomponent.R.id.btn_confirm).performClick()
        // Confirming the dialog must start GSCertificationCheckActivity.
        assertEquals(GSCertificationCheckActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
