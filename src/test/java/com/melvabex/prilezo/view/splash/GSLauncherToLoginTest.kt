package com.melvabex.prilezo.view.splash

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import app.service.ServiceLocator
import com.melvabex.gs.repository.data.common.SGChannel
import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.data.common.SGGameStateConfig
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gslogincomponent.view.GSLoginActivity
import com.melvabex.prilezo.SGApplication
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start of the program without a session: the manifest's launcher intent opens the splash,
 * which (server on) waits its delay, asks the session check and opens the login screen by its
 * route; the login screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLauncherToLoginTest {

    /** The launcher's answers, each arriving later on the main thread as the repository's do. */
    class NoSessionAnswers : MviProcessor() {
        private fun <A : FamilyRequests> answer(result: (A) -> GuardStatusResults) = ObservableTransformer<A, GuardStatusResults> {
            it.flatMap { a -> Observable.just(result(a)).observeOn(AndroidSchedulers.mainThread()) }
        }

        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.ChannelEvent::class.java, answer { GuardStatusResults.ChannelResult.Success(SGChannel.DEFAULT) })
            builder.connect(FamilyRequests.AuthorityTipRequest::class.java, answer { GuardStatusResults.PreferencesStateResult.Success(1, it.authority, it.tipType, it.key) })
            builder.connect(FamilyRequests.GetGameState::class.java, answer { GuardStatusResults.CheckServerResult.Success(SGGameStateConfig(onoff = 1)) })
            builder.connect(FamilyRequests.GetFamilyIncome::class.java, answer { GuardStatusResults.SplashDelayResult.Success(it.time) })
            builder.connect(FamilyRequests.CheckSessionJump::class.java, answer { GuardStatusResults.CheckSessionResult.Success(SGCheckSessionJump.LOGIN) })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun withoutASessionTheLauncherGoesOnToTheLoginScreen() {
        loadKoinModules(module { single<MviProcessor>(override = true) { NoSessionAnswers() } })
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(GSSplashActivity::class.java, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GSSplashActivity.SPLASH_TIME + 100))

        val next: Intent? = shadowOf(app).nextStartedActivity
        assertEquals(GSLoginActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        val login = Robolectric.buildActivity(GSLoginActivity::class.java, next).setup().get()
        assertEquals("手机号登录", login.findViewById<TextView>(com.melvabex.gslogincomponent.R.id.iv_phone_login).text.toString())
    }
}
