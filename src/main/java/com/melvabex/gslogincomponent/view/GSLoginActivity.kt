/*
 * Runs the login screen: it waits for the user to accept the usage notice, then offers phone,
 * WeChat and QQ login, and passes a successful login on to the app's services. On subscription,
 * intents() sends three startup intents to the view model, and render() reacts to each effectState
 * the view model returns. While authorityType is 0, every login button only reopens the usage
 * notice. Confirming that notice saves the acceptance, initialises the app service and asks for a
 * server check. Any other authorityType enables real logins, which go through jump() on success.
 * Every login button is filtered by the policy checkbox tv_user_policy_first.
 */
package com.melvabex.gslogincomponent.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.alibaba.android.arouter.facade.annotation.Route
import app.widget.DelayedLoadingDialog as LoadingDialog
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.user.api.UserService
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import com.melvabex.base.util.ext.ConditionUtils
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.push.SGPushManager as AccountManager
import app.ui.dialog.ConfirmDialog
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView
import app.login.GSLoginIntent
import app.login.LoginTracker
import app.login.effect.LoginViewModel
import com.melvabex.gslogincomponent.R

import com.alibaba.android.arouter.launcher.ARouter
import app.service.ServiceLocator
import app.im.ImServiceLocator

import io.reactivex.Observable

import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * The ARouter path lets other modules open this screen by route instead of by class.
 */
@Route(path = "/login/login")
class GSLoginActivity : MviBaseActivity<LoginViewModel, GSLoginIntent, GSLoginViewState>() {
    /**
     * Created lazily on first use and shared by the ShowLoading, ShowLoadingError, login and
     * CheckServer branches of render() and by onActivityResult.
     */
    private val dialogDelegate by lazy {
        LoadingDialog(this)
    }


    /**
     * Resolved through ARouter on first access; only showUseAppNotice uses it, to call
     * initAfterAuthority.
     */
    private val applicationServiceDelegate by lazy {
        ARouter.getInstance().navigation(SGAppService::class.java)
    }

    /**
     * Koin resolves SGJumpService lazily, on first access through the jumpService getter.
     */
    private val jumpServiceDelegate by inject<SGJumpService>()

    companion object {
        // The context is cast to Activity for isQQInstall, so callers must pass an Activity. If
        // neither isWechatInstall nor isQQInstall is true, the phone login screen opens instead of
        // this one.
        fun startLogin(context: Context) {
            val isWechatInstall = (ServiceLocator.getInstance().getService(UserService::class.java) as UserService<*>).isWechatInstall
            val isQQInstall = (ServiceLocator.getInstance().getService(UserService::class.java)).isQQInstall(context as Activity)
            if (isWechatInstall || isQQInstall) {
                context.startActivity(Intent(context, GSLoginActivity::class.java))
            } else {
                context.startActivity(Intent(context, GSLoginByPhoneActivity::class.java))
            }
        }

        // Opens this screen without the install checks that startLogin makes.
        fun startDirectLogin(context: Context) {
            context.startActivity(Intent(context, GSLoginActivity::class.java))
        }
    }


    /**
     * The three sources are synchronous, so merge emits them in the listed order: register the
     * WeChat state, check authority, then restore the checkbox.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(
                Observable.just(GSLoginIntent.RegisterWXLoginState),
                Observable.just(GSLoginIntent.CheckAuthorityIntent),
                Observable.just(GSLoginIntent.CheckLoginCheckBtnIntent)
        )
    }


    /**
     * Each select result is assigned straight to Group.visibility, where 0 is View.VISIBLE and 8
     * is View.GONE. The lambda's install check chooses between them. This runs after the notice is
     * confirmed, in the non-zero Authority branch, and on resume.
     */
    private fun checkLoginWay() {
        val isQQInstall = ConditionUtils.select(0, 8) { ServiceLocator.getInstance().getService(UserService::class.java).isQQInstall(this) }
        findViewById<Group>(R.id.group_qq).visibility = isQQInstall
        val isWxInstall = ConditionUtils.select(0, 8) { ServiceLocator.getInstance().getService(UserService::class.java).isWechatInstall }
        findViewById<Group>(R.id.group_wx).visibility = isWxInstall
    }

    /**
     * A new ConfirmDialog is built on every call, and the buttons in the zero-authority branch
     * call this on each click. Only the confirm listener acts: it saves the acceptance,
     * initialises the application, requests a server check and then updates the login groups, in
     * that order.
     */
    private fun showUseAppNotice() {
        ConfirmDialog(this, R.style.MyMiddleDialogStyle).apply {
            setConfirmClickListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    intentPublisher.onNext(GSLoginIntent.SaveAuthorityIntent)
                    applicationService.initAfterAuthority(application)
                    intentPublisher.onNext(GSLoginIntent.CheckServerIntent)
                    checkLoginWay()
                }
            })
            show()
        }

    }


    /**
     * Formats the user agreement text with the app name from SGAppService, wires the policy links
     * and the checkbox, and records an exposure event.
     */
    override fun initView() {
        LoginTracker.instance.trackLoginExposure()
        //用户协议
        val userAgreementStr = String.format(resources.getString(R.string.user_agreement),
                ARouter.getInstance().navigation(SGAppService::class.java).appName)
        findViewById<TextView>(R.id.tv_user_agreement).text = userAgreementStr

        // authorityType is read at click time, not bind time. When it is 0, a bundled local page
        // is opened through loadLocal; otherwise the remote URL from SGConfig.H5 is used. The two
        // handlers below follow the same rule.
        RxView.clicks(findViewById(R.id.tv_user_agreement)).subscribe {
            val type = viewState.data.authorityType
            if (type != null && type.toInt() == 0) {
                jumpService.openWebPage(this, loadLocal("inline/settings/service/index.html"))
            } else {
                jumpService.openWebPage(this, SGConfig.H5.userAgreementUrl)
            }
        }

        RxView.clicks(findViewById(R.id.tv_policy)).subscribe {
            val type = viewState.data.authorityType
            if (type != null && type.toInt() == 0) {
                jumpService.openWebPage(this, loadLocal("inline/settings/privacy/index.html"))
            } else {
                jumpService.openWebPage(this, SGConfig.H5.privacyPolicyUrl)
            }
        }

        RxView.clicks(findViewById(R.id.tv_children_policy)).subscribe {
            val type = viewState.data.authorityType
            if (type != null && type.toInt() == 0) {
                jumpService.openWebPage(this, loadLocal("inline/settings/children/index.html"))
            } else {
                jumpService.openWebPage(this, SGConfig.H5.childrenPolicyUrl)
            }
        }
        RxView.clicks(findViewById(R.id.cons)).subscribe {
            KeyboardUtils.hideKeyboard(this)
        }
        // Flips the selected state and saves it as 1 when selected or 0 when cleared.
        // Authority_Button later restores that value.
        findViewById<TextView>(R.id.tv_user_policy_first).setOnClickListener {
            findViewById<TextView>(R.id.tv_user_policy_first).isSelected = !findViewById<TextView>(R.id.tv_user_policy_first).isSelected
            intentPublisher.onNext(GSLoginIntent.SaveLoginCheckBtnIntent(
                    if (findViewById<TextView>(R.id.tv_user_policy_first).isSelected) 1 else 0
            ))
        }

        //默认登录协议选中图片适配
        findViewById<TextView>(R.id.tv_user_policy_first).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.login_policy_icon), null, null, null
        )
    }

    override fun bindData() {
    }

    override fun layout(): Int {
        return R.layout.login_activity_login
    }

    /**
     * Used as the filter on every login button click, so it has a side effect: when the box is
     * unchecked it shows a toast and the click is dropped.
     */
    fun checkCheckBtnIsConfirm(): Boolean {
        if (findViewById<TextView>(R.id.tv_user_policy_first).isSelected) {
            return true
        } else {
            ToastUtils.show(getString(R.string.user_agreement_uncheck))
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ login result
        if (requestCode == 11101 || requestCode == 10102) {
            // A null or blank response dismisses the loading dialog and stops. Only a non-blank
            // string is parsed as a JSONObject and handed to handleQQActivityResult.
            val result = data?.getStringExtra("key_response")
            if (result == null) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing, and any exception from dismiss is swallowed.
                if (dialog.isShowing && !isFinishing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                return
            }
            if (result.isNullOrBlank()) {
                if (dialog.isShowing && !isFinishing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                return
            }
            ServiceLocator.getInstance().getService(UserService::class.java).handleQQActivityResult(JSONObject(result))
        }
    }


    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens until authorityType has arrived in the view state. After that, each
        // resume re-evaluates the install groups unless the type is 0.
        if (viewState.data.authorityType != null) {
            val type = viewState.data.authorityType
            if (type == null || type.toInt() != 0) {
                checkLoginWay()
            }
        }
    }

    /**
     * Adds load_type=2 with the right separator. "inline/settings/privacy/index.html" becomes
     * "inline/settings/privacy/index.html?load_type=2", and "page?a=1" becomes
     * "page?a=1&load_type=2".
     */
    private fun loadLocal(url: String): String {
        return if (url.contains("?")) {
            "$url&load_type=2"
        } else {
            "$url?load_type=2"
        }
    }

    /**
     * A null info still logs in, with uid 0, sid "" and no profile, and counts as not first login.
     * A non-null info without a set gender returns 1 and opens gender setup; otherwise it returns
     * 0 and opens the main screen. The activity finishes either way, and the return value feeds
     * trackLoginResult.
     */
    private fun jump(info: PelneFenInfo?): Int {
        val uid = info?.uid ?: 0L
        val sid = info?.sid ?: ""
        val profile: GSProfile? = info?.profile
        // 1 when the user has not set a gender yet
        val isFirstLogin = if (info != null && !info.hasSetGender()) 1 else 0
        ServiceLocator.getInstance().getService(NvwaCommonService::class.java).onLogin(uid, sid)
        ImServiceLocator.getImService().login(uid, profile)
        // The push registration takes the uid from PelneFenSdk, converted with toInt, not the uid
        // carried in info.
        AccountManager.registerWhenLogin(PelneFenSdk.getInstance().uid.toInt())
        if (isFirstLogin == 0) {
            jumpService.jumpToMain(this)
        } else {
            jumpService.jumpToSetGender(this)
        }
        finish()
        return isFirstLogin
    }

    /**
     * These getters hide the lazy and injected delegates so the rest of the class reads plain
     * properties.
     */
    private val applicationService: SGAppService
        get() = applicationServiceDelegate
    private val dialog: LoadingDialog
        get() = dialogDelegate
    private val jumpService: SGJumpService
        get() = jumpServiceDelegate


    /**
     * Each effectState handles one outcome of the view model. States without a branch are ignored.
     */
    override fun render(state: GSLoginViewState) {
        when (state.effectState) {
            GSLoginViewState.EffectState.Authority -> {
                val type = state.data.authorityType
                if (type != null && type.toInt() == 0) {
                    // When authorityType is 0, the notice opens straight away. Each login button
                    // that passes the checkbox filter then reopens the notice and records a click,
                    // but does not start a login.
                    showUseAppNotice()
                    RxView.clicks(findViewById(R.id.iv_phone_login)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        showUseAppNotice()
                        LoginTracker.instance.trackLoginClick("phone")
                    }

                    RxView.clicks(findViewById(R.id.v_wx_bg)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        showUseAppNotice()
                        LoginTracker.instance.trackLoginClick("weixin")
                    }

                    RxView.clicks(findViewById(R.id.v_qq_bg)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        showUseAppNotice()
                        LoginTracker.instance.trackLoginClick("qq")
                    }
                } else {
                    checkLoginWay()
                    RxView.clicks(findViewById(R.id.iv_phone_login)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        // A login runs only if the server is ready. If serverState is not 1 and
                        // needCheckServer is set (for example serverState 0 with needCheckServer
                        // true), the click asks for another server check. When serverState is 1 or
                        // needCheckServer is false, the login starts. The WeChat and QQ buttons
                        // below use the same gate.
                        if (viewState.data.serverState != 1 && viewState.data.needCheckServer) {
                            intentPublisher.onNext(GSLoginIntent.CheckServerIntent)
                        } else {
                            //手机登录
                            GSLoginByPhoneActivity.start(this)
                            LoginTracker.instance.trackLoginClick("phone")
                        }
                    }

                    RxView.clicks(findViewById(R.id.v_wx_bg)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        if (viewState.data.serverState != 1 && viewState.data.needCheckServer) {
                            intentPublisher.onNext(GSLoginIntent.CheckServerIntent)
                        } else {
                            //微信登录
                            intentPublisher.onNext(GSLoginIntent.WXLogin)
                            LoginTracker.instance.trackLoginClick("weixin")
                        }
                    }

                    RxView.clicks(findViewById(R.id.v_qq_bg)).filter { checkCheckBtnIsConfirm() }.subscribe {
                        if (viewState.data.serverState != 1 && viewState.data.needCheckServer) {
                            intentPublisher.onNext(GSLoginIntent.CheckServerIntent)
                        } else {
                            //   QQ登录
                            intentPublisher.onNext(GSLoginIntent.QQLogin(this))
                            LoginTracker.instance.trackLoginClick("qq")
                        }
                    }
                }
            }
            GSLoginViewState.EffectState.Authority_Button -> {
                // The saved checkbox value is applied only when distributeType is present and not
                // 1. For example, checkBtnState 1 with distributeType 0 selects the box, while
                // distributeType 1 leaves it as the user set it.
                val type = state.data.checkBtnState
                val distributeType = state.data.distributeType
                if (type != null) {
                    val value = type.toInt()
                    if (distributeType != null && distributeType.toInt() != 1) {
                        findViewById<TextView>(R.id.tv_user_policy_first).isSelected = value == 1
                    }
                }
            }
            GSLoginViewState.EffectState.QQLogin -> {
                DialogUtils.dismissDialog(this, dialog)
                state.data.qqLogin?.let {
                    // State 1 is a success: it runs jump() and records result 0 with the
                    // first-login flag. Any other state is tracked as -1 "cancel" and shows a
                    // toast.
                    if (it.state == 1) {
                        val isFirstLogin = jump(it.info)
                        LoginTracker.instance.trackLoginResult("qq", 0, "", isFirstLogin)
                    } else {
                        LoginTracker.instance.trackLoginResult("qq", -1, "cancel", 0)
                        ToastUtils.show("QQ登陆取消")
                    }
                }
            }
            GSLoginViewState.EffectState.WXLogin -> {
                // Only the dialog is closed here; the WeChat result arrives later as WXLoginState.
                DialogUtils.dismissDialog(this, dialog)
            }
            GSLoginViewState.EffectState.WXLoginState -> {
                DialogUtils.dismissDialog(this, dialog)
                state.data.wxLogin?.let {
                    // Same rule as QQ: state 1 runs jump(), anything else records -1 and shows a
                    // failure toast.
                    if (it.state == 1) {
                        val isFirstLogin = jump(it.info)
                        LoginTracker.instance.trackLoginResult("weixin", 0, "", isFirstLogin)
                    } else {
                        LoginTracker.instance.trackLoginResult("weixin", -1, "", 0)
                        ToastUtils.show("微信登陆失败")
                    }
                }
            }
            GSLoginViewState.EffectState.ShowLoading -> {
                // The dialog cannot be cancelled by the user. An empty loadingText falls back to a
                // default subtitle.
                dialog.setCancelable(false)
                if (state.data.loadingText.isEmpty()) {
                    dialog.setSubtitleText("正在处理...")
                } else {
                    dialog.setSubtitleText(state.data.loadingText)
                }
                dialog.show()
            }
            GSLoginViewState.EffectState.ShowLoadingError -> {
                if (dialog.isShowing && !isFinishing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                ToastUtils.show(state.data.errorMessage)
                // A null errorMessage is recorded as an empty string, with first-login flag 0.
                LoginTracker.instance.trackLoginResult(state.data.loginType, state.data.errorCode, state.data.errorMessage ?: "", 0)
            }
            GSLoginViewState.EffectState.CheckServer -> {
                DialogUtils.dismissDialog(this, dialog)
                // serverState 0 opens jumpUrl through openTabClose and closes this screen. Any
                // other value tells the user to tap login again, which now passes the server gate
                // if serverState became 1.
                if (state.data.serverState == 0) {
                    jumpService.openTabClose(this, state.data.jumpUrl)
                    finish()
                } else {
                    ToastUtils.show("启动完成，请点击登录")
                }
            }
            else -> Unit
        }
    }
}
