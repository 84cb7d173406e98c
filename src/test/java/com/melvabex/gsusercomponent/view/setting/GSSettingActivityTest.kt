package com.melvabex.gsusercomponent.view.setting

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.After
import standin.server.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings (/user/setting) list their rows and show the signed-in user's match group, which
 * the screen's view model loads through the user processor from the server's centre info.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSSettingActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @After
    fun tearDown() {
        // the screen loads the user more than once; the last answer is let in here, so the user
        // SDK's live data has nothing pending for the next test
        awaitMain(rounds = 40) { false }
        Fresco.shutDown()
    }

    private fun row(activity: GSSettingActivity, id: Int, part: Int) =
        activity.findViewById<View>(id).findViewById<TextView>(part).text.toString()

    @Test
    fun theSettingsOpenByTheirRouteAndShowTheUsersMatchGroup() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val store = sdk.server.store()
        val uid = store.newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = store.newSession(uid)
            profile = GSProfile().apply { nick = "阿青"; match_group = 20 }
        })
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/user/setting").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(GSSettingActivity::class.java, intent).setup()
        val activity = screen.get()
        awaitMain { row(activity, R.id.user_8, R.id.tv_content).isNotEmpty() }

        assertEquals("账户与安全", row(activity, R.id.user_1, R.id.tv_title))
        assertEquals("匹配分组", row(activity, R.id.user_8, R.id.tv_title))
        assertEquals("成年队友", row(activity, R.id.user_8, R.id.tv_content))
        // closed, so it no longer follows the user SDK (the phone) into the next test
        screen.pause().stop().destroy()
    }
}
