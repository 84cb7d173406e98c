/*
 * Shows a stop-service notice whose text arrives as the router extra content. Tapping a label or
 * its arrow icon copies a fixed contact string to the clipboard. It reuses the splash view model
 * and state types, but render is empty and intents returns null, so no state flows through the
 * screen.
 */
package com.melvabex.prilezo.view.stop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.prilezo.R
import com.melvabex.prilezo.view.splash.GSSplashViewState
import com.melvabex.prilezo.view.splash.GSSplashViewModel
import app.main.GSMainIntent
import com.melvabex.gs.repository.mvi.MviIntent
import app.common.ui.ToastUtils
import app.user.clicks
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_stop_service.*

@Route(path = "/tab/close")
class SGStopServiceActivity : MviBaseActivity<GSSplashViewModel, GSMainIntent, GSSplashViewState>() {
    // Notice text filled by ARouter injection; it stays empty if the route passes no content.
    @Autowired(name = "content")
    @JvmField
    var content: String = ""

    override fun bindData() {
        // Injecting here, just before the text is set, means content already holds the routed
        // value when it is displayed.
        ARouter.getInstance().inject(this)
        tv_content.text = content
    }

    override fun initView() {
        // Each label and its arrow icon copy the same value, so either tap target works.
        tv_gzh.clicks()?.subscribe {
            copy("example_account")
        }
        iv_gzh_right.clicks()?.subscribe {
            copy("example_account")
        }
        tv_qq.clicks()?.subscribe {
            copy("123456789")
        }
        tv_qq_right.clicks()?.subscribe {
            copy("123456789")
        }
    }

    // Replaces the primary clip with plain text under an empty label, then confirms with a toast.
    private fun copy(body: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("", body))
        ToastUtils.show("复制成功")
    }

    override fun render(state: GSSplashViewState) {

    }

    override fun intents(): Observable<MviIntent>? = null

    override fun layout() = R.layout.activity_stop_service
}
