/*
 * Signs in through the QQ button on the login screen. A package named com.tencent.mobileqq is
 * installed so the screen sees QQ as present. The test opens the screen through RouterNavigator,
 * confirms the notice dialog, ticks the user policy, and keeps clicking the QQ button until a
 * screen starts and PelneFenSdk has a uid. It checks that the profile-completion screen opened and
 * that qq_accounts holds that uid only.
 */
package com.melvabex.gslogincomponent.view

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gsusercomponent.act.UserPerfectActivity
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
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * QQ sign-in on the login screen (QQ installed): the QQ button signs this install's QQ account in at
 * the server (a new account on first use), and a new user goes on to complete the profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLoginQqTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theQqButtonSignsANewUserInAndOpensTheProfileCompletion() {
        val app = RuntimeEnvironment.getApplication()
        // Waits for the USER_QQ_LOGIN key on the rule before the screen is opened.
        sdk.awaitKey("USER_QQ_LOGIN")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mobileqq"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mobileqq" }
        })
        KoinJavaComponent.get(RouterNavigator::class.java).openLogin(app)
        val login = Robolectric.buildActivity(GSLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The notice dialog must be confirmed and the policy ticked before the QQ button can sign
        // in.
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.melvabex.prilezo.R.id.btn_notice_confirm).performClick()
        login.findViewById<View>(com.melvabex.gslogincomponent.R.id.tv_user_policy_first).performClick()

        var next: Intent? = null
        awaitMain(200, 50) {
            // The button is clicked only until an intent shows up. The first intent found is kept,
            // because nextStartedActivity takes each one off its queue.
            if (next == null) login.findViewById<View>(com.melvabex.gslogincomponent.R.id.v_qq_bg).performClick()
            next = next ?: shadowOf(app).nextStartedActivity
            next != null && PelneFenSdk.getInstance().uid != 0L
        }

        assertEquals(UserPerfectActivity::class.java.name, next?.component?.className)
        val accounts = sdk.server.store().table("qq_accounts")
        // Exactly one QQ account exists, and it is mapped to the uid that is now signed in.
        assertEquals(listOf(PelneFenSdk.getInstance().uid), accounts.values.toList())
    }
}
