/*
 * At start, both intents are emitted and render reacts to the results. STATE sets the two texts.
 * CHANGE publishes SelectAldaTecIntent again, and the next STATE result redraws the page. The
 * button reads viewState when tapped, so it follows the latest state.
 */
package com.melvabex.prilezo.view.aldatec

import android.view.View
import android.widget.TextView
import app.aldatec.viewmodel.GSAldaTecDetailsViewModel
import app.main.GSMainIntent
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.prilezo.R
import com.melvabex.prilezo.view.aldatec.mvi.GSAldaTecDetailsViewState
import com.melvabex.gs.repository.mvi.MviIntent
import i.d0.d.nav.RouterNavigator
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent

/**
 * The youth-mode page (/tab/youth, from the settings): whether the mode is on; off, its button sets a
 * password (/tab/password), on, it asks for the password to turn the mode off
 * (/tab/password_confirm). Each switch on or off loads the state again.
 */
@Route(path = "/tab/youth")
class GSAldaTecDetailsActivity : MviBaseActivity<GSAldaTecDetailsViewModel, GSMainIntent, GSAldaTecDetailsViewState>() {

    private val navigator: RouterNavigator by KoinJavaComponent.inject(RouterNavigator::class.java)

    override fun layout() = R.layout.activity_youth_mode_layout

    override fun initView() {
    }

    override fun bindData() {
        findViewById<View>(R.id.icon_back).clicks()?.subscribe { finish() }
        findViewById<View>(R.id.btn_next).clicks()?.subscribe {
            // Only true counts as on: on opens the confirm screen with false and no password, to
            // turn the mode off. Null, before the state arrives, or false opens the password
            // setup.
            if (viewState.info.data == true) navigator.openPasswordConfirm(this, false, "") else navigator.openPassword(this)
        }
    }

    /**
     * Both intents are emitted at start, in this order.
     */
    override fun intents(): Observable<MviIntent> =
        Observable.just(GSMainIntent.SelectAldaTecIntent, GSMainIntent.ChangesAldaTecIntent)

    override fun render(state: GSAldaTecDetailsViewState) {
        when (state.effectState) {
            GSAldaTecDetailsViewState.EffectState.STATE -> {
                val on = state.info.data == true
                // A null state shows the off texts, as false does.
                findViewById<TextView>(R.id.tip).text = if (on) "青少年模式已开启" else "青少年模式未开启"
                findViewById<TextView>(R.id.btn_next).text = if (on) "关闭青少年模式" else "开启青少年模式"
            }
            // CHANGE changes no text itself; the reload's STATE result does that.
            GSAldaTecDetailsViewState.EffectState.CHANGE -> intentPublisher.onNext(GSMainIntent.SelectAldaTecIntent)
            else -> {
            }
        }
    }
}
