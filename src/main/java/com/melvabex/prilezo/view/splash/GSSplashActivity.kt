package com.melvabex.prilezo.view.splash

import android.widget.ImageView
import app.common.ui.ToastUtils
import app.main.GSMainIntent
import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.prilezo.R
import com.melvabex.gs.repository.mvi.MviIntent
import i.d0.d.nav.RouterNavigator
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent

/**
 * The launcher screen: shows the channel's picture, checks the server switch (closed: the stop
 * screen with its notice), stays for the splash delay, then goes on where the session check says:
 * the main screen, or login.
 */
class GSSplashActivity : MviBaseActivity<GSSplashViewModel, GSMainIntent, GSSplashViewState>() {

    private val navigator: RouterNavigator by KoinJavaComponent.inject(RouterNavigator::class.java)

    private var jumped = false

    override fun layout() = R.layout.activity_splash

    override fun initView() {
    }

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent> = Observable.just(
        GSMainIntent.CheckChannelIntent,
        GSMainIntent.CheckAuthorityIntent,
        GSMainIntent.CheckServerIntent
    )

    override fun render(state: GSSplashViewState) {
        val data = state.viewData
        when (state.effectState) {
            GSSplashViewState.EffectState.Channel ->
                findViewById<ImageView>(R.id.iv_splash).setImageResource(data.splashIconRes)
            GSSplashViewState.EffectState.CheckServer ->
                if (data.onOff == 0) {
                    jump { navigator.openTabClose(this, data.endTime) }
                } else {
                    intentPublisher.onNext(GSMainIntent.SplashDelayIntent(SPLASH_TIME))
                }
            GSSplashViewState.EffectState.SplashDelay ->
                window.decorView.postDelayed({
                    if (!isFinishing) intentPublisher.onNext(GSMainIntent.CheckSessionIntent)
                }, data.splashAutoWaitTimeLong)
            GSSplashViewState.EffectState.NONE -> when (data.checkSet) {
                SGCheckSessionJump.MAIN -> jump { navigator.openCmSwitch(this) }
                SGCheckSessionJump.LOGIN -> jump { navigator.openLogin(this) }
                null -> Unit
            }
            GSSplashViewState.EffectState.LoadingError -> {
                ToastUtils.show(data.msgString ?: "")
                jump { navigator.openLogin(this) }
            }
            else -> Unit
        }
    }

    /** Goes on once, then closes the launcher screen. */
    private fun jump(open: () -> Unit) {
        if (jumped) return
        jumped = true
        open()
        finish()
    }

    companion object {
        /** How long the launcher screen stays, in milliseconds. */
        const val SPLASH_TIME = 1500L
    }
}
