package com.melvabex.prilezo.view.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.melvabex.gslogincomponent.view.GSLoginByPhoneActivity
import org.robolectric.shadows.ShadowDialog
import com.melvabex.gslogincomponent.view.GSLoginActivity
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The start of the program without a session, through the app's own processor and the server
 * stand-in: the manifest's launcher intent opens the splash, which (server on) waits its delay, asks the session check and opens the login screen by its
 * route; the login screen opens, asks for the terms on a first start, and once they are confirmed and
 * ticked its phone button opens the phone login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLauncherToLoginTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun withoutASessionTheLauncherGoesOnToTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(GSSplashActivity::class.java, launcher).setup().get()
        // the app's own processor answers from the server stand-in and waits the splash delay
        var next: Intent? = null
        awaitMain(200, 50) { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(GSLoginActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        val login = Robolectric.buildActivity(GSLoginActivity::class.java, next).setup().get()
        assertEquals("手机号登录", login.findViewById<TextView>(com.melvabex.gslogincomponent.R.id.iv_phone_login).text.toString())
        // the screen asks for two stored flags at once (the terms, the tick box): both answer
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.melvabex.prilezo.R.id.btn_notice_confirm).performClick()
        login.findViewById<View>(com.melvabex.gslogincomponent.R.id.tv_user_policy_first).performClick()
        awaitMain(200, 50) {
            login.findViewById<View>(com.melvabex.gslogincomponent.R.id.iv_phone_login).performClick()
            next = shadowOf(app).nextStartedActivity; next != null
        }
        assertEquals(GSLoginByPhoneActivity::class.java.name, next?.component?.className)
    }
}
