/*
 * Signs user 7 in, opens the settings screen through ARouter, taps its environment row and builds
 * the switcher activity that settings started. The switcher's rows are read as text from the first
 * child of the content view, and the third row is tapped. The test then checks the toast, the
 * sign-out, the login screen started from settings, and the environment stored for the app module.
 */
package com.zenbetec.environmentswitcher

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gslogincomponent.view.GSLoginByPhoneActivity
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.setting.GSSettingActivity
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.AppServerRule

/**
 * The environment switcher the settings open (mode two): picking the test server there signs the
 * user out onto the login screen; the choice is kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class EnvironmentSwitcherTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theTestServerPickedFromTheSettingsSignsTheUserOut() {
        sdk.signIn(7)
        // Set alongside the rule's signIn, so the later isLogin check starts from true.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/user/setting").navigation(app)
        val screen = Robolectric.buildActivity(GSSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val settings = screen.get()
        settings.findViewById<TextView>(R.id.switch_environment).performClick()
        // The settings activity starts the switcher, so the switcher's intent is taken from
        // settings rather than from the application.
        val switcher = Robolectric.buildActivity(EnvironmentSwitchActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val rows = switcher.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val texts = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        // The first row names the module, then one row per environment follows, with the filled
        // mark on the current one.
        assertEquals(listOf("App", "● 正式", "○ 测试"), texts)

        // Index 2 is the third row, the test environment.
        rows.getChildAt(2).performClick()

        assertEquals("测试环境切换成功！", ShadowToast.getTextOfLatestToast())
        assertFalse(PelneFenSdk.getInstance().isLogin)
        // The login screen is started from the settings activity, not from the switcher.
        assertEquals(GSLoginByPhoneActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertEquals(EnvironmentSwitcher.ENVIRONMENT_APP_TEST, EnvironmentSwitcher.getEnvironment(app, EnvironmentSwitcher.MODULE_APP))
        // The settings activity is taken through pause, stop and destroy, so the test leaves no
        // screen running.
        screen.pause().stop().destroy()
    }
}
