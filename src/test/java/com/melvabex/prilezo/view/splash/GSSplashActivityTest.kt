package com.melvabex.prilezo.view.splash

import android.content.Intent
import android.widget.ImageView
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.data.common.SGChannel
import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.data.common.SGGameStateConfig
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.stop.SGStopServiceActivity
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import app.service.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSSplashActivityTest {

    /** The server's answers to the launcher's requests, as the repository part hands them on. */
    class ServerAnswers(private val serverState: SGGameStateConfig) : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.ChannelEvent::class.java, ObservableTransformer<FamilyRequests.ChannelEvent, GuardStatusResults> {
                it.map { GuardStatusResults.ChannelResult.Success(SGChannel.DEFAULT) }
            })
            builder.connect(FamilyRequests.AuthorityTipRequest::class.java, ObservableTransformer<FamilyRequests.AuthorityTipRequest, GuardStatusResults> {
                it.map { GuardStatusResults.PreferencesStateResult.Success(1, it.authority, it.tipType, it.key) }
            })
            builder.connect(FamilyRequests.GetGameState::class.java, ObservableTransformer<FamilyRequests.GetGameState, GuardStatusResults> {
                it.flatMap { Observable.just(GuardStatusResults.CheckServerResult.InFlight, GuardStatusResults.CheckServerResult.Success(serverState)) }
            })
            builder.connect(FamilyRequests.GetFamilyIncome::class.java, ObservableTransformer<FamilyRequests.GetFamilyIncome, GuardStatusResults> {
                it.map { GuardStatusResults.SplashDelayResult.Success(it.time) }
            })
            builder.connect(FamilyRequests.CheckSessionJump::class.java, ObservableTransformer<FamilyRequests.CheckSessionJump, GuardStatusResults> {
                it.map { GuardStatusResults.CheckSessionResult.Success(SGCheckSessionJump.LOGIN) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // a new process start: the app registers its services again
        ServiceLocator.getInstance().clear()
    }

    private fun launch(serverState: SGGameStateConfig): GSSplashActivity {
        loadKoinModules(module { single<MviProcessor>(override = true) { ServerAnswers(serverState) } })
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(GSSplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(GSSplashActivity::class.java, launcher).setup().get()
    }

    @Test
    fun theLauncherShowsTheSplashAndOpensTheStopScreenWhenTheServerIsOff() {
        val splash = launch(SGGameStateConfig(onoff = 0, info = "back at 10:00"))
        ShadowLooper.idleMainLooper()

        val image = splash.findViewById<ImageView>(R.id.iv_splash)
        assertEquals(R.drawable.splash_screen_background, shadowOf(image.drawable).createdFromResId)
        val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SGStopServiceActivity::class.java.name, next.component!!.className)
        assertEquals("back at 10:00", next.getStringExtra("content"))
        assertEquals(true, splash.isFinishing)
    }
}
