/*
 * Collects a real name and an identity number and enables the submit button only while both fields
 * hold text. On click, it pushes both strings to the view model as a certification intent. The MVI
 * base class feeds view states back into render, which switches on the effect state. Loading
 * disables the button and shows a dialog that cannot be cancelled. The identity effect opens the
 * completion screen with the returned user info and closes this one. The error effect dismisses
 * the dialog and shows the message as a toast.
 */
package com.melvabex.gs.certification.view

import android.graphics.Color
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gs.certification.R
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gscommoncomponent.service.SGConfig
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import app.common.util.DialogUtils
import app.widget.DelayedLoadingDialog as LoadingDialog
import app.user.rx.RxView
import com.melvabex.gs.certification.GSCertificationIntent as CertificationIntent
import com.melvabex.gs.certification.view.GSCertificationViewModel as CertificationViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import i.d0.d.nav.RouterNavigator
import io.reactivex.Observable
import kotlinx.android.synthetic.main.certification_activity_check.*
import org.koin.android.ext.android.inject

/**
 * Registered under this path so the router can open the screen by string.
 */
@Route(path = "/certification/check")
class GSCertificationCheckActivity :
    MviBaseActivity<CertificationViewModel, CertificationIntent, GSCertificationViewState>() {
    /**
     * Resolved from Koin on first use; handles every jump this screen makes, both the web pages
     * and the completion screen.
     */
    private val jumpService by inject<RouterNavigator>()

    /**
     * Built lazily and reused, so the show, dismiss and delayed-dismiss calls in render all act on
     * the same dialog.
     */
    private val dialog by lazy {
        LoadingDialog(this)
    }

    override fun layout() = R.layout.certification_activity_check

    override fun initView() {
        commonTitleBar.isFocusable = true
        // The clear icon shows only for non-blank text, while checkGo counts raw length, so a
        // field of two spaces hides its icon yet still counts as filled.
        RxView.textChanges(edit_name).subscribe {
            iv_name_clear.isVisible = it.isNotBlank()
            checkGo()
        }

        RxView.clicks(iv_name_clear).subscribe {
            edit_name.setText("")
        }
        RxView.textChanges(edit_identity).subscribe {
            iv_identity_clear.isVisible = it.isNotBlank()
            checkGo()
        }

        RxView.clicks(iv_identity_clear).subscribe {
            edit_identity.setText("")
        }

        // Both strings are sent untrimmed, exactly as typed.
        RxView.clicks(btn_get_phone_code).subscribe {
            intentPublisher.onNext(
                CertificationIntent.CertificationUserIdentityIntent(
                    edit_name.text.toString(),
                    edit_identity.text.toString()
                )
            )
        }

        RxView.clicks(tv_user_agreement).subscribe {
            jumpService.openWebActivity(this, SGConfig.H5.Companion.userAgreementUrl)
        }
        RxView.clicks(tv_policy).subscribe {
            //隐私协议
            jumpService.openWebActivity(this, SGConfig.H5.Companion.privacyPolicyUrl)
        }
        RxView.clicks(tv_children_policy).subscribe {
            //青少年保护
            jumpService.openWebActivity(this, SGConfig.H5.Companion.childrenPolicyUrl)
        }
    }

    /**
     * Null text counts as length zero. Example: name "A" and an empty identity give 1 and 0, so
     * the button stays disabled.
     */
    private fun checkGo() {
        val nameLength = edit_name.text?.length ?: 0
        val identityLength = edit_identity.text?.length ?: 0
        if (nameLength > 0 && identityLength > 0) {
            btn_get_phone_code.isSelected = true
            btn_get_phone_code.isEnabled = true
            btn_get_phone_code.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            btn_get_phone_code.isSelected = false
            btn_get_phone_code.isEnabled = false
            btn_get_phone_code.setTextColor(Color.parseColor("#B6B5B6"))
        }
    }

    /**
     * Depends on the effect state alone: loading disables the button with the in-progress label,
     * and every other state re-enables it with the agree label, whatever the fields contain.
     */
    private fun renderButton(viewState: GSCertificationViewState) {
        when (viewState.effectState) {
            GSCertificationViewState.EffectState.ShowLoading -> {
                btn_get_phone_code.isSelected = false
                btn_get_phone_code.isEnabled = false
                btn_get_phone_code.setTextColor(Color.parseColor("#B6B5B6"))
                btn_get_phone_code.text = "正在认证身份信息..."
            }
            else -> {
                btn_get_phone_code.isSelected = true
                btn_get_phone_code.isEnabled = true
                btn_get_phone_code.setTextColor(Color.parseColor("#FFFFFF"))
                btn_get_phone_code.text = "同意并认证"
            }

        }
    }

    /**
     * Called for each emitted view state; effect states not listed here leave the screen as it is.
     */
    override fun render(viewState: GSCertificationViewState) {
        when (viewState.effectState) {
            GSCertificationViewState.EffectState.CertificationUserIdentity -> {
                // With no user info, the completion screen is skipped but this screen still
                // finishes.
                viewState.data.userInfo?.let {
                    jumpService.openCertificationComplete(this, it.name, it.identity)
                }
                renderButton(viewState)
                dialog.dismiss()
                finish()

            }
            GSCertificationViewState.EffectState.ShowLoading -> {
                // Both fields are passed because either one may hold focus when the request
                // starts.
                KeyboardUtils.hide(edit_name)
                KeyboardUtils.hide(edit_identity)
                renderButton(viewState)
                // The dialog can't be cancelled, so it closes only through the identity or error
                // branch.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在认证身份信息...")
                dialog.show()
            }
            GSCertificationViewState.EffectState.ShowLoadingError -> {
                // After the error, the button is re-enabled so the same input can be submitted
                // again.
                DialogUtils.dismissAfterDelay(this, dialog)
                ToastUtils.show(viewState.data.message)
                renderButton(viewState)

            }
            else -> Unit
        }
    }

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent>? = null
}
