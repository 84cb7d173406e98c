/*
 * Drives youth mode being switched on from end to end. A new server user is signed in locally, and
 * the app's RouterNavigator opens the page. Each following screen is built from the intent the
 * previous one started, so the test walks the same route chain the app takes. The server's
 * youth_mode table is read at the end to confirm that the password arrived.
 */
package com.melvabex.prilezo.view.aldatec

import android.widget.TextView
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The youth-mode page (/tab/youth, as the settings open it): the mode's state from the server; its
 * button, with the mode off, sets a password (/tab/password) that the confirm screen takes to the
 * server, and the page then shows the mode on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSAldaTecDetailsActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun signOut() {
        // The user set on the shared PelneFenSdk instance is cleared so that it does not carry
        // into the next test.
        PelneFenSdk.getInstance().clearUserModel()
    }

    @Test
    fun thePageSetsAPasswordAndShowsTheModeOn() {
        val app = RuntimeEnvironment.getApplication()
        // newUser returns the stored user's fields, and the uid is also the key, as a string, into
        // the youth_mode table checked at the end.
        val uid = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        KoinJavaComponent.get(RouterNavigator::class.java).openYouth(app)
        // openYouth only starts an activity on the application; Robolectric records that intent
        // instead of launching it, so the page is built by hand from nextStartedActivity.
        val page = Robolectric.buildActivity(GSAldaTecDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val state = page.findViewById<TextView>(R.id.tip)
        // The state text arrives from a server answer asynchronously, so the main looper is run
        // and polled every 25 ms until the first expected text appears.
        assertTrue(awaitMain(tickMs = 25) { state.text.toString() == "青少年模式未开启" })

        page.findViewById<TextView>(R.id.btn_next).performClick()
        val set = Robolectric.buildActivity(GSAldaTecPWActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        set.findViewById<VerifyEditText>(R.id.frag_verify_edit_code).setText("1234")
        set.findViewById<TextView>(R.id.btn_next).performClick()
        val confirm = Robolectric.buildActivity(GSAldaTecPWConfirmActivity::class.java, shadowOf(set).nextStartedActivity).setup().get()
        confirm.findViewById<VerifyEditText>(R.id.frag_verify_edit_code).setText("1234")
        confirm.findViewById<TextView>(R.id.btn_next).performClick()

        // page still refers to the first activity, so this checks that the page refreshed its
        // state after the confirm screen, without being rebuilt.
        assertTrue(awaitMain(tickMs = 25) { state.text.toString() == "青少年模式已开启" })
        assertEquals("1234", sdk.server.store().table("youth_mode")[uid.toString()])
        assertEquals("关闭青少年模式", page.findViewById<TextView>(R.id.btn_next).text.toString())
    }
}
