/*
 * Runs the screen where the user types an SMS code for the phone number passed in the launching
 * Intent and then logs in with it. Field input and button clicks become GSLoginIntent values
 * pushed into intentPublisher. The view model's states come back through render, which shows or
 * dismisses the loading dialog, restarts the resend countdown, or finishes the login by notifying
 * several services and opening the next screen. The countdown swaps the submit button for the
 * resend button when it ends. Its subscription is held in countdownDisposable so that a restart or
 * onDestroy can dispose it.
 */
package com.melvabex.gslogincomponent.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.method.NumberKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.service.ServiceLocator
import app.widget.DelayedLoadingDialog as LoadingDialog
import app.im.ImServiceLocator
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.user.api.UserSDK
import com.obronix.common.user.api.UserService
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.push.SGPushManager as PushManager
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import app.common.util.DialogUtils
import app.login.GSLoginIntent
import app.login.LoginTracker
import app.login.effect.LoginViewModel
import com.melvabex.gslogincomponent.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.koin.android.ext.android.inject

open class GSCheckCodeActivity :
    MviBaseActivity<LoginViewModel, GSLoginIntent, GSLoginViewState>() {

    private val dialog by lazy {
        LoadingDialog(this)
    }

    private val jumpService by inject<SGJumpService>()

    private var phone: String = ""

    /**
     * Last accepted field text, at most 6 characters; it is sent as the code with PhoneLogin and
     * decides whether the submit button is enabled.
     */
    private var temp: String = ""

    /**
     * Subscription of the running countdown; there is at most one at a time because onSubscribe
     * disposes the previous one.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * The button is enabled and white once temp has 4 or more characters: "123" leaves it disabled
     * and grey, "1234" enables it.
     */
    private fun refreshCheckButton() {
        if (temp.length >= 4) {
            findViewById<TextView>(R.id.btn_check_code).isSelected = true
            findViewById<TextView>(R.id.btn_check_code).isEnabled = true
            findViewById<TextView>(R.id.btn_check_code).setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            findViewById<TextView>(R.id.btn_check_code).isSelected = false
            findViewById<TextView>(R.id.btn_check_code).isEnabled = false
            findViewById<TextView>(R.id.btn_check_code).setTextColor(Color.parseColor("#B6B5B6"))
        }
    }

    /**
     * interval emits 0,1,2,… starting at once, take(61) stops after 60, and the mapper turns each
     * tick into seconds left, so the label runs from "60秒" down to "0秒" and then onComplete fires.
     */
    private fun startCountdown() {
        val time = 60L
        Observable.interval(0L, 1L, TimeUnit.SECONDS) // 立即发送，间隔1秒
                .take(time + 1) // 发送次数 [0,60]
                .map(CountdownMapper(time.toInt())) // 转换为剩余秒数 [60,0]
                .observeOn(AndroidSchedulers.mainThread()) // UI线程执行
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: Disposable) {
                        // Starting a new countdown after a resend cancels the old one, so two
                        // timers never write to tv_time together.
                        countdownDisposable?.dispose()
                        countdownDisposable = d
                        findViewById<TextView>(R.id.btn_check_code).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn_get_phone_code).visibility = View.GONE
                        refreshCheckButton()
                    }

                    override fun onNext(t: Long) {
                        findViewById<TextView>(R.id.tv_time).text = "${t}秒"
                    }

                    // Runs one second after "0秒" is shown; hides the submit button and shows the
                    // resend button enabled, so a new code can be requested.
                    override fun onComplete() {
                        findViewById<TextView>(R.id.tv_time).text = ""
                        findViewById<TextView>(R.id.btn_check_code).visibility = View.GONE
                        findViewById<TextView>(R.id.btn_get_phone_code).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btn_get_phone_code).isSelected = true
                        findViewById<TextView>(R.id.btn_get_phone_code).isEnabled = true
                        findViewById<TextView>(R.id.btn_get_phone_code).setTextColor(
                            Color.parseColor("#FFFFFF")
                        )
                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

    override fun layout() = R.layout.login_activity_check_code

    /**
     * A missing extra leaves phone as "". The countdown starts as soon as the screen opens, so
     * resend is unavailable for the first 60 seconds.
     */
    override fun bindData() {
        phone = intent?.getStringExtra(PHONE_KEY) ?: ""
        findViewById<TextView>(R.id.tv_phone).text = phone
        startCountdown()
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edit_phone))
    }


    override fun initView() {
        // Restricts typed characters to the digits accepted by PhoneKeyListener.
        findViewById<EditText>(R.id.edit_phone).keyListener = PhoneKeyListener()
        findViewById<EditText>(R.id.edit_phone).textChanges().subscribe {
            if (it.isBlank()) {
                findViewById<EditText>(R.id.edit_phone).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                findViewById<EditText>(R.id.edit_phone).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD) // 设置字体
            }
            // Input longer than 6 characters is replaced by the previous temp, with the cursor
            // moved to the end. Typing a seventh digit into "123456" restores "123456". That
            // setText fires textChanges again, and the second pass, with length 6, stores the same
            // value.
            if (it.length > 6) {
                findViewById<EditText>(R.id.edit_phone).setText(temp)
                findViewById<EditText>(R.id.edit_phone).setSelection(
                    findViewById<EditText>(R.id.edit_phone).text
                        .length
                )
            } else {
                temp = it.toString()
            }
            refreshCheckButton()
        }
        findViewById<TextView>(R.id.btn_get_phone_code).clicks().subscribe {
            // Requests a new code for the same phone; a GetCode state then restarts the countdown
            // through render.
            intentPublisher.onNext(GSLoginIntent.GetPhoneCode(phone))
        }
        findViewById<TextView>(R.id.btn_check_code).clicks().subscribe {
            // Sends the phone with the 4–6 characters in temp; the click can only occur while
            // refreshCheckButton has the button enabled.
            intentPublisher.onNext(GSLoginIntent.PhoneLogin(phone, temp))
        }
        findViewById<ImageView>(R.id.iv_back).clicks().subscribe {
            finish()
        }
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For these two request codes, the "key_response" string extra is parsed as JSON and
        // passed to UserService. A missing or blank response only dismisses the loading dialog,
        // and any exception from dismiss is ignored. Malformed text makes JSONObject throw
        // JSONException.
        if (requestCode == 11101 || requestCode == 10102) {
            val response = data?.getStringExtra("key_response")
            if (response == null || response.isBlank()) {
                if (dialog.isShowing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                return
            }
            val service = ServiceLocator.getInstance()
                .getService(UserService::class.java)
            service.handleQQActivityResult(JSONObject(response))
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so no later tick updates views of a destroyed activity.
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDestroy()
    }

    /**
     * A null info gives uid 0 and sid "", and isFirst 0. isFirst is 1 only when info exists and
     * hasSetGender() is false. It selects the next screen: 0 opens openCmSwitch and 1 opens
     * openUserInfo. The common service, the IM service and push registration are all notified
     * before the jump.
     */
    private fun handleLogin(info: PelneFenInfo?): Int {
        val serviceLocator = ServiceLocator.getInstance()
        val uid = info?.uid ?: 0L
        val sid = info?.sid ?: ""
        val profile = info?.profile
        val isFirst = if (info == null) 0 else if (!info.hasSetGender()) 1 else 0
        val loginService = serviceLocator.getService(NvwaCommonService::class.java)
        loginService.onLogin(uid, sid)
        ImServiceLocator.getImService().login(uid, profile)
        val userSDK: UserSDK<*> = PelneFenSdk.getInstance()
        // The push uid is read from PelneFenSdk, not from info, and narrowed to Int.
        PushManager.registerWhenLogin(userSDK.uid.toInt())
        if (isFirst == 0) {
            jumpService.openCmSwitch(this)
        } else {
            jumpService.openUserInfo(this)
        }
        return isFirst
    }

    /**
     * Effect states not listed below are ignored.
     */
    override fun render(state: GSLoginViewState) {
        when (state.effectState) {
            GSLoginViewState.EffectState.GetCode -> {
                DialogUtils.dismissDialog(this, dialog)
                startCountdown()
            }
            GSLoginViewState.EffectState.PhoneLogin -> {
                DialogUtils.dismissDialog(this, dialog)
                handleLogin(state.params.userInfo)
            }

            // The dialog cannot be cancelled by the user, so it stays until a GetCode, PhoneLogin
            // or ShowLoadingError state dismisses it. The keyboard is hidden first so it does not
            // cover the dialog.
            GSLoginViewState.EffectState.ShowLoading -> {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edit_phone))
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            // Shows the error message, brings the keyboard back for another try, and records the
            // result with type, code, the message or "" when null, and 0.
            GSLoginViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.params.message)
                KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edit_phone))
                LoginTracker.trackLoginResult(
                    state.params.type,
                    state.params.code,
                    state.params.message ?: "",
                    0
                )
            }
            else -> Unit
        }
    }


    /**
     * Accepts only the ASCII digits 0–9 and reports the phone input type, so the keyboard shows a
     * numeric pad.
     */
    class PhoneKeyListener : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_PHONE
        }

    }

    companion object {

        const val PHONE_KEY = "key_phone"

        /**
         * 跳转到输入验证码界面
         */
        fun start(context: Context, phone: String) {
            // The phone is passed under PHONE_KEY, which bindData reads back.
            context.startActivity(Intent(context, GSCheckCodeActivity::class.java).apply {
                putExtra(PHONE_KEY, phone)
            })
        }

    }

    /**
     * map 将发送次数转换为剩余秒数
     */
    class CountdownMapper(private val seconds: Int) : Function<Long, Long> {

        /**
         * Tick index to seconds left: with seconds = 60, tick 0 gives 60 and tick 60 gives 0.
         */
        private fun remaining(it: Long): Long {
            return seconds - it
        }

        override fun apply(t: Long): Long {
            return remaining(t)
        }
    }

}
