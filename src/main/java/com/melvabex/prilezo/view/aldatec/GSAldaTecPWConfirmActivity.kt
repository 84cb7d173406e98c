/*
 * Confirms a teen-mode password, either to switch the mode on by re-entering the password passed
 * in by the router or to switch it off by entering the existing one. ARouter injects isOpen and
 * password, and bindData reads them to choose the titles, the tips and which intent the confirm
 * button sends. A click passes a network check, then pushes an on or off intent into
 * intentPublisher. The view model answers through render, whose effect states drive the loading
 * dialog, the toasts and closing the screen.
 */
package com.melvabex.prilezo.view.aldatec

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import com.melvabex.prilezo.R
import com.melvabex.prilezo.view.aldatec.mvi.GSAldaTecPWConfirmViewState
import app.aldatec.viewmodel.GSAldaTecPWConfirmViewModel
import app.main.GSMainIntent
import com.melvabex.gs.repository.mvi.MviIntent
import app.device.KeyboardUtils
import app.common.ui.SpanUtils
import app.common.ui.ToastUtils
import app.common.util.DialogUtils
import app.widget.DelayedLoadingDialog as LoadingDialog
import com.melvabex.gscommoncomponent.ext.rx.clicks
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_youth_password_enter_layout.*

@Route(path = "/tab/password_confirm")
class GSAldaTecPWConfirmActivity : MviBaseActivity<GSAldaTecPWConfirmViewModel, GSMainIntent, GSAldaTecPWConfirmViewState>() {

    // Router extra choosing the mode: true confirms a newly set password to switch on, false asks
    // for the password to switch off; it stays false until injection runs.
    @JvmField
    @Autowired(name = "isOpen")
    var isOpen: Boolean = false

    // Password typed on the previous screen; in open mode the new entry must equal it, and close
    // mode never reads it.
    @JvmField
    @Autowired(name = "password")
    var password: String = ""

    // Built on first use, which is a ShowLoading state or a dismissAfterDelay call in render.
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun bindData() {
        btn_next.isEnabled = false
        btn_next.text = "确定"
        tv_title.text = if (isOpen) "确认密码" else "关闭青少年模式"
        tip.text = if (isOpen) "请再次输入你刚才设置的密码" else "请输入密码确认"
        // clicks() may return null, hence the safe calls; the filter drops a click when neWorkTip
        // returns false, so no intent is sent.
        btn_next.clicks()
            ?.filter {
            neWorkTip()
        }
            ?.subscribe {
                if (isOpen) { //这是打开查询
                    //打开密码也交给下层
                    if (password != frag_verify_edit_code.text.toString()) {
                        ToastUtils.show("两次密码输入不一致")
                        finish()
                        return@subscribe
                    }
                    intentPublisher.onNext(GSMainIntent.AldaTecOnIntent(frag_verify_edit_code.text.toString()))
                } else {
                    // Close mode sends the entered pin for the lower layer to check; nothing is
                    // compared locally.
                    intentPublisher.onNext(GSMainIntent.AldaTecOffIntent(frag_verify_edit_code.text.toString()))
                }
            }
        // Recolours the given phrase inside the existing forget-tip text.
        forget_tip.text = SpanUtils.highlightText(forget_tip.text.toString(), "「狼人杀小助手」", Color.parseColor("#FC7D05"), false)

        icon_back.clicks()?.subscribe {
            finish()
        }

        frag_verify_edit_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as length 0; deleting one digit from a four-digit entry
                // drops it to 3 and disables the button again.
                if ((s?.length ?: 0) < 4) {
                    btn_next.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        forget_tip.visibility = if(isOpen) View.GONE else View.VISIBLE

        // Fires when the pin view reports a complete entry, the only place the button gets
        // enabled.
        frag_verify_edit_code.setOnPinEnteredListener(object :VerifyEditText.OnPinEnteredListener{
            override fun onPinEntered(pin: CharSequence) {
                btn_next.isEnabled = true
            }
        })
        KeyboardUtils.show(frag_verify_edit_code)
    }

    // Fills isOpen and password from the route's extras; bindData reads both, so they keep their
    // defaults if it runs first.
    override fun initView() {
        //打开页面的需求
        ARouter.getInstance().inject(this)
    }

    /**
     *  - false: 网络状况不佳，已提示用户
     */
    fun neWorkTip(): Boolean {
        // A missing network state counts as usable, so the click goes through.
        val networkState = NetworkStateManager.getNetworkState()?.value ?: return true
        // A value of 1 is treated as poor network: the user gets a toast and the click is blocked.
        if (networkState == 1) {
            val tip = "您的网络状况不佳，请检查网络后重试"
            ToastUtils.show(tip)

            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hide(this)
    }

    override fun render(state: GSAldaTecPWConfirmViewState) {
        when (state.effectState) {
            GSAldaTecPWConfirmViewState.EffectState.ShowLoading -> {
                // Hides the keyboard and shows a dialog that cannot be cancelled while the request
                // runs.
                KeyboardUtils.hide(frag_verify_edit_code)
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSAldaTecPWConfirmViewState.EffectState.OPEN -> {
                DialogUtils.dismissAfterDelay(this, dialog)
                // A null openResult counts as success; only an explicit false shows the failure
                // toast and keeps the screen open.
                if (state.result.openResult != false) {
                    ToastUtils.show("设置成功")
                    finish()
                } else {
                    ToastUtils.show("青少年模式开启失败")
                }
            }
            GSAldaTecPWConfirmViewState.EffectState.CLOSE -> {
                DialogUtils.dismissAfterDelay(this, dialog)
                val responseWrapper = state.result.model
                // A null model counts as success; a failed wrapper shows its error message and
                // keeps the screen open.
                if (responseWrapper != null && !responseWrapper.isSuccess) {
                    ToastUtils.show(responseWrapper.error_msg)
                    return
                }
                ToastUtils.show("解锁成功")
                // Success emits ChangesAldaTecIntent before finishing, so the mode change is
                // published.
                intentPublisher.onNext(GSMainIntent.ChangesAldaTecIntent)
                finish()
            }
            // Errors only dismiss the dialog; no message is shown here.
            GSAldaTecPWConfirmViewState.EffectState.ShowLoadingError -> DialogUtils.dismissAfterDelay(this, dialog)
            else -> {
            }
        }
    }

    override fun intents(): Observable<MviIntent>? = null

    override fun layout() = R.layout.activity_youth_password_enter_layout

}
