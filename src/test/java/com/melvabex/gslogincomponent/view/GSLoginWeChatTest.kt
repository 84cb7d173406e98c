/*
 * Checks that the WeChat button, with WeChat present, shows the sign-in SDK's refusal and starts
 * no screen. A package named com.tencent.mm is installed before the login screen opens through
 * RouterNavigator. The notice dialog is then confirmed and the user policy ticked.
 */
package com.melvabex.gslogincomponent.view

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * WeChat sign-in on the login screen (WeChat installed): the button hands the request to the sign-in
 * SDK, which has no WeChat here and refuses; the screen shows that refusal and goes nowhere.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLoginWeChatTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theWeChatButtonShowsTheSignInSdksRefusal() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        KoinJavaComponent.get(RouterNavigator::class.java).openLogin(app)
        val login = Robolectric.buildActivity(GSLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits for the notice dialog that the login screen shows, because it must be confirmed
        // first.
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.melvabex.prilezo.R.id.btn_notice_confirm).performClick()
        login.findViewById<View>(com.melvabex.gslogincomponent.R.id.tv_user_policy_first).performClick()
        assertEquals(View.VISIBLE, login.findViewById<View>(com.melvabex.gslogincomponent.R.id.v_wx_bg).visibility)

        awaitMain(200, 50) {
            // The click repeats each round until the refusal toast appears, so the test does not
            // depend on how long the screen takes to be ready.
            login.findViewById<View>(com.melvabex.gslogincomponent.R.id.v_wx_bg).performClick()
            ShadowToast.getTextOfLatestToast() == "WeChat is not available"
        }

        assertEquals("WeChat is not available", ShadowToast.getTextOfLatestToast())
        // No activity was started, so the refusal leaves the user on the login screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
