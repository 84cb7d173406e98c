/*
 * Family-creation tests. setUp initializes Fresco and signs in a new user. save builds the create
 * screen, fills in the name and introduction, sets headerUrl to a server file, and taps create.
 * Tests then poll with idleUntil for the price dialog, its price text, a toast, a finishing
 * activity or a recharge intent. Finally they check the server's families, users and coins tables.
 */
package com.melvabex.gs.family.view.create

import android.os.Looper
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.family.R
import com.melvabex.prilezo.SGApplication
import kotlinx.android.synthetic.main.family_activity_create.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Creating a family on its screen: save checks the name with the server, the price dialog shows
 * the server's price and pays it, and the server makes the signed-in user the chief of the new
 * family.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCreateFamilyActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Set by setUp for each test. It keys the coins table and the users map.
     */
    private var uid = 0L

    @Before
    fun setUp() {
        // the app's image setup (UtilitiesInit) is not in the build yet
        Fresco.initialize(RuntimeEnvironment.getApplication())
        uid = sdk.signInNewUser { }
    }

    /**
     * Up to 200 rounds of idling then sleeping 25 ms, about 5 seconds. It returns as soon as
     * done() holds; otherwise it just falls through, so a failed wait shows up only in the next
     * assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /**
     * Fills both text fields, sets headerUrl directly to a file URL on the server, and taps
     * create. The caller polls for what follows.
     */
    private fun save(name: String): GSCreateFamilyActivity {
        val activity = Robolectric.buildActivity(GSCreateFamilyActivity::class.java).setup().get()
        activity.et_name.setText(name)
        activity.et_content.setText("每晚九点开黑")
        activity.headerUrl = sdk.server.url() + "/files/badge.png"
        activity.tv_create.performClick()
        return activity
    }

    @Test
    fun savingAndPayingMakesTheUserChiefOfTheNewFamily() {
        // A current price of 800 with an original of 1000. The 900 coins should leave 100 after
        // paying.
        sdk.server.store().table("family_config").putAll(mapOf("cur_price" to 800, "origin_price" to 1000, "discount" to "8折"))
        sdk.server.store().table("coins")[uid.toString()] = 900L
        val activity = save("星河")
        // The dialog is looked up by the tag "GSFamilyCreateDialog" once the name check has
        // passed.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog") as GSFamilyCreateDialog
        // The price arrives after the dialog is shown, so the test waits for the text instead of
        // reading it at once.
        idleUntil { dialog.requireView().findViewById<TextView>(R.id.price).text.toString() == "800" }
        // The original price 1000 is shown after its label prefix.
        assertEquals("原价:1000", dialog.requireView().findViewById<TextView>(R.id.originalPrice).text.toString())
        dialog.requireView().findViewById<TextView>(R.id.tv_pay).performClick()
        // A successful payment finishes the create screen, and the store is read only after that.
        idleUntil { activity.isFinishing }

        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families").values.single() as Map<String, Any>
        assertEquals("星河", family["name"])
        assertEquals("每晚九点开黑", family["introduction"])
        assertEquals(uid, family["owner"])
        // The server is expected to store is_audit as 1 and to set the user's family_id to the new
        // family's id.
        assertEquals(1, family["is_audit"])
        assertEquals(family["id"], sdk.server.store().users[uid]!!["family_id"])
        // 900 coins minus the 800 price leaves 100.
        assertEquals(100L, sdk.server.store().table("coins")[uid.toString()])
    }

    @Test
    fun aTakenNameIsRefusedWithTheServersMessage() {
        // A family already stored with the same name makes the name check fail.
        sdk.server.store().table("families")["1001"] = mapOf("id" to 1001L, "name" to "星河")
        val activity = save("星河")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("家族名称已存在", ShadowToast.getTextOfLatestToast())
        // A refused name must open no price dialog, and the store still holds only the seeded
        // family.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog"))
        assertEquals(1, sdk.server.store().table("families").size)
    }

    @Test
    fun tooFewCoinsOpensRechargeAndMakesNoFamily() {
        // No family_config is seeded here. The dialog is expected to show 1000, which is more than
        // the 100 coins held.
        sdk.server.store().table("coins")[uid.toString()] = 100L
        val activity = save("星河")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog") as GSFamilyCreateDialog
        idleUntil { dialog.requireView().findViewById<TextView>(R.id.price).text.toString() == "1000" }
        dialog.requireView().findViewById<TextView>(R.id.tv_pay).performClick()
        var next: android.content.Intent? = null
        // The lambda assigns next as a side effect, so the intent found while polling is kept for
        // the assertion.
        idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }

        // Too few coins leads to RechargeActivity. No family is created and the coins stay at 100.
        assertEquals("com.melvabex.finance.RechargeActivity", next?.component?.className)
        assertEquals(0, sdk.server.store().table("families").size)
        assertEquals(100L, sdk.server.store().table("coins")[uid.toString()])
    }

    @Test
    fun thePriceDialogOpenWhenTheScreenIsRecreatedIsClosed() {
        val controller = Robolectric.buildActivity(GSCreateFamilyActivity::class.java).setup()
        // showAllowingStateLoss adds the dialog directly, without the save flow, so only its
        // behaviour on recreation is exercised.
        GSFamilyCreateDialog.newInstance { }.showAllowingStateLoss(controller.get().supportFragmentManager, "GSFamilyCreateDialog")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate the tag lookup must find nothing, meaning the dialog closed instead of
        // being restored.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("GSFamilyCreateDialog"))
    }
}
