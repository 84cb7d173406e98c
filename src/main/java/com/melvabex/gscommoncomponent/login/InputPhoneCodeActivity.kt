/*
 * Runs the screen where a user types the SMS verification code sent to a phone number and logs in
 * with it. onCreate wires the views, shows the number and starts a 60-step countdown driven by a
 * Handler posting TimerRunnable. When the countdown ends or a login fails,
 * isNeedRepeatGetPhoneCode flips to true, so the next click on btn_verification requests a new
 * code instead of logging in. A successful login registers the session with the common service and
 * the session manager, then routes the user by profile status, reports the result, sets RESULT_OK
 * and finishes.
 */
package com.melvabex.gscommoncomponent.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.im.ImServiceLocator as SessionManager
import app.service.ServiceLocator as ServiceRegistry
import app.ui.dialog3.LoadingDialog
import app.log.Logger
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.baselibcomponent.utils.GsonManager
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.user.api.login.PhoneLoginCodeListener
import com.obronix.common.user.api.login.PhoneLoginListener
import com.melvabex.gsbasecomponent.network.NetworkUtil
import com.melvabex.gsbasecomponent.utils.ValueSelector
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView as ViewClickHelper
import com.melvabex.gscommoncomponent.account.UserUtil as UserProfileChecker
import app.main.TrackReporter
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.track.code.LoginResult
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.koin.android.ext.android.inject

class InputPhoneCodeActivity : AppCompatActivity() {

    companion object {
        val PHONE_NUM_KEY = "PHONE_NUM_KEY"
        /**
         * Opens the screen for a result; the caller gets Activity.RESULT_OK only after a
         * successful login.
         */
        fun start(act: Activity, phoneNum: String, requestCode: Int) {
            val intent = Intent(act, InputPhoneCodeActivity::class.java)
            intent.putExtra(PHONE_NUM_KEY, phoneNum)
            act.startActivityForResult(intent, requestCode)
        }
    }

    var txt_code_have_send: TextView? = null
    var txt_phone_num: TextView? = null
    var edit_code: EditText? = null
    var timer_num: TextView? = null
    var btn_verification: TextView? = null
    var titlebar: CommonTitleBar? = null

    /**
     * Blocks repeated login requests while one is in flight; it is cleared only on error, because
     * success finishes the activity.
     */
    private var isLogining = false

    private var mContext: Context? = null
    private var phoneNum = ""
    /**
     * Selects the button's mode: true means the next click requests a new code, false means it
     * submits the typed code.
     */
    private var isNeedRepeatGetPhoneCode = false

    /**
     * 手机验证码倒计时相关
     */
    private var handler: Handler? = Handler()
    private val maxTimeValue = 60 // 倒计时总时间
    /**
     * Counts down once per timer tick and is decremented after each display, so it may end at -1
     * once the countdown is over.
     */
    private var countdownNum = maxTimeValue // 用来控制倒计时

    /**
     * Holds a reference to this activity; the same instance is posted, re-posted and removed, so
     * removeCallbacks stops whichever tick is pending.
     */
    private var timerRunnable = TimerRunnable(this)


    /**
     * 加载dialog
     */
    private lateinit var loadingView: LoadingDialog

    /**
     * Refreshes the button label after every change to isNeedRepeatGetPhoneCode, with the label
     * picked according to that flag.
     */
    private fun checkAndShowBtnStyle() {
        btn_verification?.text = ValueSelector.select<String>("", "") {
            isNeedRepeatGetPhoneCode
        }
    }

    private fun dismissLoading() {
        // Callbacks can arrive after the activity is gone, so the dialog is only touched while the
        // activity is alive.
        if (!(mContext as Activity).isDestroyed)
            if (loadingView.isShowing)
                loadingView.dismiss()
    }

    /**
     * 重新获取验证码
     */
    private fun getPhoneCode() {
        // A successful request does nothing here; the countdown has already been restarted by the
        // click handler, and errors are only logged.
        PelneFenSdk.getInstance()
            .getPhoneLoginCode("86", phoneNum.toString(), object : PhoneLoginCodeListener {
                override fun onSuccess() {

                }

                override fun onError(nvwaError: NvwaError) {
                    Logger.log(
                        "xiaoming",
                        "getPhoneLoginCode nvwaError = ${GsonManager.getInstance().toJson(
                            nvwaError
                        )}"
                    )
                }

            })
    }

    @SuppressLint("ResourceType")
    private fun initCommonTitlebar() {

        val btnLeft = titlebar?.addLeftButton(R.drawable.exit_icon)
        btnLeft?.getView()?.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        titlebar = findViewById<View>(R.id.titlebar) as CommonTitleBar
        txt_code_have_send = findViewById(R.id.txt_code_have_send)
        txt_phone_num = findViewById(R.id.txt_phone_num)
        edit_code = findViewById(R.id.edit_code)
        timer_num = findViewById(R.id.timer_num)
        timer_num?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        btn_verification = findViewById(R.id.btn_verification)
        txt_code_have_send?.typeface = Typeface.DEFAULT_BOLD
        txt_phone_num?.typeface = Typeface.DEFAULT_BOLD

        // Posting delays focusing until the view is attached, so requestFocus works and the soft
        // keyboard is forced to show.
        edit_code?.post {
            edit_code?.isFocusable = true
            edit_code?.isFocusableInTouchMode = true
            edit_code?.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun login2() {
        // The caller has already shown the loading dialog, so it must be dismissed on this early
        // return as well.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            dismissLoading()
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show()
            return
        }
        isLogining = true
        PelneFenSdk.getInstance()
            .loginByPhone("86", phoneNum, edit_code?.text.toString(), object :
                PhoneLoginListener<PelneFenInfo> {
                override fun onNewData(pelneFenInfo: PelneFenInfo) {
                    //成功回调
                    Logger.log("xiaoming", "loginByPhone onSuccess uid = ${pelneFenInfo.uid}")
                    dismissLoading()
                    // The uid and sid go to the common service first, then the session manager
                    // gets the uid and profile, before any navigation.
                    ServiceRegistry.getInstance().getService(NvwaCommonService::class.java)
                        .onLogin(pelneFenInfo.uid, pelneFenInfo.sid)
                    SessionManager.getInstance().login(pelneFenInfo.uid, pelneFenInfo.profile)
                    var is_new = 0
                    // Existing users and new users go to different destinations, and is_new
                    // records which branch ran for the report.
                    if (UserProfileChecker.isExistingUser(pelneFenInfo)) {
                        service.jumpForExistingUser(this@InputPhoneCodeActivity)
                    } else {
                        is_new = 1
                        service.jumpForNewUser(this@InputPhoneCodeActivity)
                    }
                    loginResult("phone", 0, "", is_new)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(nvwaError: NvwaError) {
                    dismissLoading()
                    Logger.log("xiaoming", "loginByPhone nvwaError = ${GsonManager.getInstance().toJson(nvwaError)}")
                    Toast.makeText(mContext, nvwaError.errorMessage, Toast.LENGTH_SHORT).show()
                    // A failed code ends the countdown at once and switches the button to request
                    // mode, so the user can ask for a new code.
                    timer_num?.visibility = View.GONE
                    isNeedRepeatGetPhoneCode = true
                    removePhoneCodeTimer()
                    checkAndShowBtnStyle()
                    isLogining = false
                    loginResult(
                        "phone",
                        nvwaError.errorCode,
                        nvwaError.errorMessage,
                        0
                    )
                }
            })
    }

    private fun removePhoneCodeTimer() {
        handler?.removeCallbacks(timerRunnable)
    }

    /**
     * Resets only the counter; the caller must also start the timer for anything to be shown.
     */
    private fun resetTimeAndShow() {
        countdownNum = maxTimeValue
    }

    private fun setListener() {
        ViewClickHelper.clicks(btn_verification).subscribe {
            // Re-request path: restart the countdown from maxTimeValue right away, ask for a new
            // code, then return the button to login mode.
            if (isNeedRepeatGetPhoneCode) {
                resetTimeAndShow()
                startPhoneCodeTimer()
                getPhoneCode()
                isNeedRepeatGetPhoneCode = false
                checkAndShowBtnStyle()
            } else {
                // Ignores clicks while a login is pending, so loginByPhone is not sent twice.
                if (isLogining) return@subscribe
                showLoading()
                login2()
            }
        }

    }

    private fun showLoading() {
        if (!(mContext as Activity).isDestroyed) {
            loadingView.show()
        }
    }

    private fun showTxtPhoneNum() {
        txt_phone_num?.text = phoneNum
    }

    private fun startPhoneCodeTimer() {
        // Posts with no delay, so the first value appears at once; later ticks are re-posted one
        // second apart by TimerRunnable.
        handler?.post(timerRunnable)
    }

    private fun startPhoneCodeTimerDelay() {
        handler?.postDelayed(timerRunnable, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        phoneNum = intent.getStringExtra(PHONE_NUM_KEY) ?: ""
        // The loading dialog must exist before setListener, because a click calls showLoading.
        loadingView = LoadingDialog(mContext)
        setContentView(R.layout.activity_input_phone_code)
        StatusBarUtil.setStatusBar(window, false, true)
        initView()
        initCommonTitlebar()
        showTxtPhoneNum()
        checkAndShowBtnStyle()
        setListener()
        resetTimeAndShow()
        startPhoneCodeTimer()
    }

    /**
     * Injected lazily by Koin and first used in the login success callback, after onCreate has
     * run.
     */
    private val service: SGJumpService by inject()

    class TimerRunnable(activity: InputPhoneCodeActivity) : Runnable {
        var activity = activity

        private fun isCountdownFinished(activity: InputPhoneCodeActivity): Boolean {
            return activity.countdownNum <= 0
        }

        // Each tick shows countdownNum and then decrements it. Starting from 60 it shows 60, 59,
        // ..., 1 one second apart, then at 0 it stops re-posting, hides the number and enables
        // requesting a new code.
        override fun run() {
            val activity = activity
            // Nothing is touched once the activity is destroyed, and no further tick is posted
            // from here.
            if (!activity.isDestroyed) {
                activity.timer_num?.visibility = View.VISIBLE
                activity.timer_num?.text = activity.countdownNum.toString() + ""
                if (isCountdownFinished(activity)) {
                    activity.removePhoneCodeTimer()
                    activity.timer_num?.visibility = View.GONE
                    activity.isNeedRepeatGetPhoneCode = true
                    activity.checkAndShowBtnStyle()
                } else {
                    activity.startPhoneCodeTimerDelay()
                }
                activity.countdownNum--
            }
        }
    }

    /**
     * Sends one LoginResult event per attempt: errcode 0 and is_new from the user check on
     * success, or the server's error code and message with is_new 0 on failure.
     */
    private fun loginResult(platform: String, errcode: Int, errmsg: String, is_new: Int) {
        TrackReporter.instance.report(
            LoginResult().apply {
                this.platform = platform
                this.errcode = errcode
                this.errmsg = errmsg
                this.is_new = is_new
            }
        )
    }

}
