package com.melvabex.prilezo.view.aldatec

import android.os.Looper
import android.widget.TextView
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import app.service.ServiceLocator
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import i.d0.d.nav.RouterNavigator
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Youth mode on: the password screen, opened by the app's navigator with the password set on the
 * page before, sends the confirmed password to turn the mode on; a different password sends
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSAldaTecPWConfirmActivityTest {

    /** The server's side of the common repository: the youth-mode switch takes any password. */
    class YouthModeAnswers(val passwords: MutableList<String>) : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.IsFamilyWaiting::class.java, ObservableTransformer<FamilyRequests.IsFamilyWaiting, GuardStatusResults> {
                it.map { a -> passwords.add(a.password); GuardStatusResults.Verify.Success(true) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        ServiceLocator.getInstance().clear()
    }

    private fun confirm(set: String, typed: String): Pair<GSAldaTecPWConfirmActivity, List<String>> {
        val passwords = mutableListOf<String>()
        loadKoinModules(module { single<MviProcessor>(override = true) { YouthModeAnswers(passwords) } })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openPasswordConfirm(app, true, set)
        val screen = Robolectric.buildActivity(GSAldaTecPWConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<VerifyEditText>(R.id.frag_verify_edit_code).setText(typed)
        screen.findViewById<TextView>(R.id.btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen to passwords
    }

    @Test
    fun theConfirmedPasswordTurnsYouthModeOn() {
        val (screen, passwords) = confirm("1234", "1234")

        assertEquals(listOf("1234"), passwords)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDifferentPasswordSendsNothing() {
        val (screen, passwords) = confirm("1234", "4321")

        assertEquals(emptyList<String>(), passwords)
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
