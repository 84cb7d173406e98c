/*
 * Shows a person's name and identity, first from the router extras and then from certification
 * user info delivered in view states. initView runs ARouter injection before filling the two text
 * views. The screen emits only one EmptyIntent. render maps each effect state to a loading dialog,
 * an error toast or refreshed text, and ignores other states.
 */
package com.melvabex.gs.certification.view

import app.widget.DelayedLoadingDialog as LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.ui.ToastUtils
import app.common.util.DialogUtils
import com.melvabex.gs.certification.GSCertificationIntent
import com.melvabex.gs.certification.R
import com.melvabex.gs.repository.mvi.EmptyIntent
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.certification_activity_complete.*

@Route(path = "/certification/complete")
class GSCertificationCompleteActivity : MviBaseActivity<GSCertificationViewModel, GSCertificationIntent, GSCertificationViewState>() {
    // The generated syringe assigns this field from the "name" extra; @JvmField makes it a plain
    // field it can set directly.
    @Autowired(name = "name")
    @JvmField
    var name = ""

    @Autowired(name = "identity")
    @JvmField
    var identity = ""

    // Built lazily, so no dialog is created until a state first needs it.
    private val dialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun layout(): Int {
        return R.layout.certification_activity_complete
    }

    override fun intents(): Observable<out MviIntent>? {
        // Emits a single EmptyIntent and completes; no user action on this screen produces further
        // intents.
        return Observable.just(EmptyIntent)
    }

    override fun initView() {
        // Must come before the two text assignments, or both views would show the empty defaults.
        ARouter.getInstance().inject(this)
        tv_name.text = name
        tv_identity.text = identity
    }

    override fun render(state: GSCertificationViewState) {
        when(state.effectState){
            GSCertificationViewState.EffectState.ShowLoading -> {
                // Not cancelable, so the user cannot dismiss it while processing is under way.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSCertificationViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.showToast(state.data.errorMessage)
            }
            // The dialog closes even when userInfo is null; in that case the launch values stay on
            // screen.
            GSCertificationViewState.EffectState.CertificationUserInfo -> {
                DialogUtils.dismissDialog(this, dialog)
                state.data.userInfo?.let {
                    tv_name.text = it.name
                    tv_identity.text = it.identity
                }
            }
            else -> {
            }
        }
    }

    override fun bindData() {
    }
}
