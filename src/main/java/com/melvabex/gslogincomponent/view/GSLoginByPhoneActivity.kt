/*
 * Runs the phone-number step of login as an MVI screen: initView wires the number field, links and
 * back button, intents() emits two startup intents, and render() reacts to each effect state the
 * view model returns. The typed number lives in phoneNumber, which the text watcher caps at 11
 * characters and which later feeds GetPhoneCode and GSCheckCodeActivity. The Authority effect sets
 * what the get-code button does, either sending GetPhoneCode at once or first asking for
 * confirmation, which then sends SaveAuthorityIntent. One lazily built loading dialog is shown on
 * ShowLoading and dismissed on GetCode or ShowLoadingError.
 */
package com.melvabex.gslogincomponent.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.method.NumberKeyListener
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.user.api.UserSDK
import com.obronix.common.user.api.UserService
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gslogincomponent.R

import app.service.ServiceLocator
import app.im.ImServiceLocator
import com.melvabex.gs.repository.mvi.MviIntent
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import app.ui.dialog.ConfirmDialog
import app.push.SGPushManager as PushManager
import i.d0.d.nav.RouterNavigator
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.user.PelneFenSdk as GSUserSdk
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import app.login.GSLoginIntent
import app.login.LoginTracker
import app.login.effect.LoginViewModel
import app.widget.DelayedLoadingDialog as LoadingDialog

import io.reactivex.Observable

import kotlinx.android.synthetic.main.login_activity_login_phone.*

import org.koin.android.ext.android.inject

/**
 * The route path serves router lookups, while start() launches the screen through an explicit
 * Intent.
 */
@Route(path = "/login/byPhone")
class GSLoginByPhoneActivity : MviBaseActivity<LoginViewModel, GSLoginIntent, GSLoginViewState>() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GSLoginByPhoneActivity::class.java))
        }
    }

    /**
     * Built on first use only, and getLoadingDialog returns this one instance each time, so show
     * and dismiss in render act on the same dialog.
     */
    private val dialogDelegate = lazy { LoadingDialog(this) }

    private fun getLoadingDialog(): LoadingDialog {
        return dialogDelegate.value
    }

    /**
     * Holds the last accepted input, which is never longer than 11 characters because the text
     * watcher puts longer text back to this value.
     */
    private var phoneNumber: String = ""

    /**
     * Koin's inject returns a Lazy, so the navigator is resolved on the first getNavigator call,
     * not at construction.
     */
    private val jumpServiceDelegate: Lazy<RouterNavigator> = inject()

    private fun getNavigator():RouterNavigator{
        return jumpServiceDelegate.value
    }

    /**
     * 控件的背景变化
     */
    private fun viewModelClass(){
        // Only a length of exactly 11 enables the button. For example, 10 digits leave it disabled
        // and grey.
        if(phoneNumber.length == 11){
            btn_get_phone_code.isSelected = true
            btn_get_phone_code.isEnabled = true
            btn_get_phone_code.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            btn_get_phone_code.isSelected = false
            btn_get_phone_code.isEnabled = false
            btn_get_phone_code.setTextColor(Color.parseColor("#B6B5B6"))
        }
    }
    override fun bindData() {
        KeyboardUtils.showKeyboard(edit_phone)
    }

    override fun initView() {
        val keyListener = DigitsOnlyKeyListener()
        edit_phone.keyListener = keyListener
        edit_phone.textChanges().subscribe { inputString->
            if(inputString.isBlank()){
                edit_phone.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }else {
                edit_phone.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // A 12th character makes the field revert to the stored 11-character value. That
            // setText fires this watcher again with 11 characters, so the else branch runs, and
            // the cursor is moved to the end.
            if (inputString.length > 11){
                edit_phone.setText(phoneNumber)
                edit_phone.setSelection(edit_phone.text.length)
            } else {
                phoneNumber = inputString.toString()
            }
            // Button state is recomputed after every change, including the revert above.
            viewModelClass()
        }
        LoginTracker.trackLoginExposure()
        iv_back.clicks().subscribe {
            finish()
        }
        val agreementInfo = resources.getString(R.string.user_agreement)
        // The agreement string is a format template, and the app name from SGAppService fills its
        // placeholder.
        tv_user_agreement.text = String.format(agreementInfo, ARouter.getInstance().navigation(SGAppService::class.java).getAppName())

        tv_user_agreement.clicks().subscribe {
            getNavigator().openWebActivity(this, SGConfig.H5.userAgreementUrl())
        }
        tv_policy.clicks().subscribe {
            getNavigator().openWebActivity(this, SGConfig.H5.privacyPolicyUrl())
        }
        tv_children_policy.clicks().subscribe {
            // viewState is read at click time. Authority 0 opens the built-in children page with
            // load_type added, while null or any other value opens the configured children policy
            // URL.
            if(viewState.data.authority != null && viewState.data.authority == 0){
                getNavigator().openWebActivity(this, appendLoadType("service/inline/settings/children/index.html"))
            }else{
                getNavigator().openWebActivity(this, SGConfig.H5.childrenPolicyUrl())
            }
        }
        cons.clicks().subscribe {
            KeyboardUtils.hideKeyboard(this)
        }
        updateBackButtonVisibility()
    }

    override fun layout(): Int {
        return R.layout.login_activity_login_phone
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)

    }

    /**
     * Each intent is emitted once on subscription. The CheckAuthorityIntent result comes back as
     * the Authority effect that gives the get-code button its action.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(Observable.just<MviIntent>(GSLoginIntent.RegisterWXLoginState) ,Observable.just<MviIntent>(GSLoginIntent.CheckAuthorityIntent))
    }

    /**
     * A null userinfo reports uid 0 and an empty sid. hasSetProfile is true only for non-null info
     * whose hasSetGender() is false, and it decides both the screen opened and the returned 1 or
     * 0. The activity finishes after navigating.
     */
    private fun handleLogin(userinfo: PelneFenInfo?): Int{
        val uid = userinfo?.uid ?: 0L
        val sid = userinfo?.sid ?: ""
        val profile: GSProfile? = userinfo?.profile
        val hasSetProfile = userinfo != null && !userinfo.hasSetGender()
        ServiceLocator.getInstance().getService(NvwaCommonService::class.java).onLogin(uid, sid)
        ImServiceLocator.getImService().login(uid, profile)
        val sdk: UserSDK<*> = GSUserSdk.getInstance()
        // The push uid is taken from the user SDK, not from userinfo, and is narrowed to Int.
        PushManager.registerWhenLogin(sdk.uid.toInt())
        if(!hasSetProfile) {
            getNavigator().openCmSwitch(this)
        }else {
            getNavigator().openUserInfo(this)
        }
        finish()
        return if(hasSetProfile) 1 else 0
    }
    override fun render(state: GSLoginViewState) {
        when (state.effectState) {
            GSLoginViewState.EffectState.GetCode -> {
                DialogUtils.dismissAfterDelay(this, getLoadingDialog())

                // The number passed on is the current phoneNumber, which is at most 11 characters.
                GSCheckCodeActivity.start(this, phoneNumber)
            }

            GSLoginViewState.EffectState.Authority -> {
                val authority = state.data.authority
                // A null or non-zero authority sends GetPhoneCode directly. Only 0 routes the
                // click through showConfirmDialog.
                if (authority == null || authority != 0) {
                    btn_get_phone_code.clicks().subscribe {
                        intentPublisher.onNext(GSLoginIntent.GetPhoneCode(phoneNumber))
                    }
                } else {
                    btn_get_phone_code.clicks().subscribe {
                        showConfirmDialog()
                    }
                }
            }


            GSLoginViewState.EffectState.ShowLoading -> {
                // Made non-cancelable so the user cannot close it while the request runs. Only
                // GetCode or ShowLoadingError close it.
                getLoadingDialog().setCancelable(false)
                getLoadingDialog().setSubtitleText("正在处理...")
                getLoadingDialog().show()
            }

            GSLoginViewState.EffectState.ShowLoadingError -> {
                if (getLoadingDialog().isShowing) {
                    // Any exception from dismiss is swallowed, so the toast and the tracking below
                    // still run.
                    try {
                        getLoadingDialog().dismiss()
                    } catch (e: Exception) {
                    }
                }
                ToastUtils.show(state.data.errorMessage)
                // isNew is always 0 here, and a null error message is tracked as an empty string.
                LoginTracker.trackLoginResult(
                    platform = state.data.loginType,
                    errorCode = state.data.bizType,
                    errmsg = state.data.errorMessage ?: "",
                    isNew = 0
                )
            }
            else -> Unit
        }
    }
    /**
     * For example, "a.html" becomes "a.html?load_type=2" and "a.html?x=1" becomes
     * "a.html?x=1&load_type=2".
     */
    private fun appendLoadType(string: String):String{
        return if(string.contains("?")){
            "$string&load_type=2"
        } else {
            "$string?load_type=2"
        }
    }
    /**
     * 微信注册的显示和隐藏
     */
    private fun updateBackButtonVisibility() {
        val iWXAPI = ServiceLocator.getInstance().getService(UserService::class.java).isWechatInstall()
        val isQQ = ServiceLocator.getInstance().getService(UserService::class.java).isQQInstall(this)
        // The back button is shown if either login app reports installed, and removed from layout
        // otherwise.
        if (iWXAPI || isQQ) {
            iv_back.visibility = View.VISIBLE
        } else {
            iv_back.visibility = View.GONE
        }
    }

    /**
     * Input is limited to the ten digit characters, and the phone input class requests a phone
     * keypad.
     */
    class DigitsOnlyKeyListener : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_PHONE
        }
    }
    private fun showConfirmDialog(){
        // The keyboard is hidden before the dialog appears. Only the confirm callback sends
        // SaveAuthorityIntent, and no other dialog outcome sends an intent.
        KeyboardUtils.hideKeyboard(this)
        val dialogUtils = ConfirmDialog(this, R.style.MyMiddleDialogStyle)
        dialogUtils.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                intentPublisher.onNext(GSLoginIntent.SaveAuthorityIntent)
            }
        })
        dialogUtils.show()
    }
}
