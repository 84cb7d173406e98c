package com.melvabex.gslogincomponent.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gsusercomponent.act.UserPerfectActivity
import com.melvabex.gslogincomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerRule

/**
 * Login as a new user would: the phone screen (by its route) confirms the terms once, asks the
 * server for a code, the code
 * screen signs in with it through the sign-in SDK, and the new user (no gender yet) is the one
 * signed in, through the app's own processor and user repository; the profile completion opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLoginFlowTest {

    @get:Rule
    val sdk = AppServerRule()

    /** Runs the main looper until [done] holds (the server answers on io threads). */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("the app did not get there")
    }

    private fun nextScreen(): Intent {
        var next: Intent? = null
        await { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return next!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun aNewUserLogsInByPhoneWithTheCodeTheServerSent() {
        sdk.awaitKey("USER_PHONE_LOGIN")
        val phone = "13800000000"

        ARouter.getInstance().build("/login/byPhone").navigation(RuntimeEnvironment.getApplication())
        val byPhone = open(GSLoginByPhoneActivity::class.java, nextScreen())
        byPhone.findViewById<EditText>(R.id.edit_phone).setText(phone)
        await { byPhone.findViewById<TextView>(R.id.btn_get_phone_code).hasOnClickListeners() }
        byPhone.findViewById<TextView>(R.id.btn_get_phone_code).performClick()
        // a first start: the terms are confirmed once, then the code is asked for
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.melvabex.prilezo.R.id.btn_notice_confirm).performClick()
        val terms = RuntimeEnvironment.getApplication().getSharedPreferences("shared_common_pop_window", 0)
        await { terms.getInt("key_sg_authority_tip", 0) == 1 }
        // the saved answer reaches the screen on the main thread, which then asks for the code
        await { byPhone.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) && ShadowDialog.getLatestDialog()?.isShowing != true }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        byPhone.findViewById<TextView>(R.id.btn_get_phone_code).performClick()

        val toCode = nextScreen()
        assertEquals(GSCheckCodeActivity::class.java.name, toCode.component!!.className)
        val code = sdk.server.store().codes[phone]
        assertNotNull("the server sent a code", code)

        val checkCode = open(GSCheckCodeActivity::class.java, toCode)
        assertEquals(phone, checkCode.findViewById<TextView>(R.id.tv_phone).text.toString())
        checkCode.findViewById<EditText>(R.id.edit_phone).setText(code)
        checkCode.findViewById<TextView>(R.id.btn_check_code).performClick()

        await { PelneFenSdk.getInstance().isLogin }
        assertEquals(sdk.server.store().phones[phone], PelneFenSdk.getInstance().uid)
        // a new user has no gender yet: the code screen sends them on to complete the profile
        assertFalse(PelneFenSdk.getInstance().userModel.hasSetGender())
        assertEquals(UserPerfectActivity::class.java.name, nextScreen().component!!.className)
        // the loading dialog goes once the sign-in has answered
        await { ShadowDialog.getLatestDialog()?.isShowing != true }
    }
}
