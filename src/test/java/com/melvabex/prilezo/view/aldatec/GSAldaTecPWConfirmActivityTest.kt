package com.melvabex.prilezo.view.aldatec

import android.os.Looper
import android.widget.TextView
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import standin.server.AppServerRule

/**
 * Youth mode on: the password screen, opened by the app's navigator with the password set on the
 * page before, sends the confirmed password to the server (through the app's own processor) to
 * turn the mode on; a different password sends
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSAldaTecPWConfirmActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    /** The youth-mode password the server keeps for the signed-in user, after the screen is done. */
    private fun confirm(set: String, typed: String): Pair<GSAldaTecPWConfirmActivity, Any?> {
        val uid = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openPasswordConfirm(app, true, set)
        val screen = Robolectric.buildActivity(GSAldaTecPWConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<VerifyEditText>(R.id.frag_verify_edit_code).setText(typed)
        screen.findViewById<TextView>(R.id.btn_next).performClick()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.isFinishing) break
            Thread.sleep(25)
        }
        return screen to sdk.server.store().table("youth_mode")[uid.toString()]
    }

    @Test
    fun theConfirmedPasswordTurnsYouthModeOn() {
        val (screen, passwords) = confirm("1234", "1234")

        assertEquals("1234", passwords)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDifferentPasswordSendsNothing() {
        val (screen, passwords) = confirm("1234", "4321")

        assertEquals(null, passwords)
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
