/*
 * Runs the SMS-code check for a user's phone number. It checks either the current number, as the
 * first step of a rebind, or a new number, as a first bind or the second step of a rebind, chosen
 * by flags read from the launch intent. The send-code button and a 60-second countdown share
 * isCanGetCode and countdownNum. A tap sends a request and starts TimerRunnable on the handler,
 * which re-posts itself every second and re-enables the button at zero. When the code input
 * reports a full code, checking the current number yields a seqId and opens BindNewPhoneActivity,
 * while checking a new number saves it to the user manager and closes the screen.
 */
package com.melvabex.gscommoncomponent.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.baselibcomponent.utils.GsonManager
import com.obronix.common.user.api.login.NewPhoneRebindCodeListener
import com.obronix.common.user.api.login.NewPhoneRebindListener
import com.obronix.common.user.api.login.OldPhoneRebindCodeListener
import com.obronix.common.user.api.login.OldPhoneRebindListener
import com.obronix.common.user.api.login.OldPhoneRebindRespondModel
import com.obronix.common.user.api.login.PhoneBindListener
import app.core.utils.PhoneUtils as PhoneNumFormatter
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar
import com.melvabex.gsbasecomponent.network.NetworkUtil
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gsbasecomponent.utils.ValueSelector
import com.melvabex.gsbasecomponent.commontitlebarlib.getViewFinder
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import org.koin.android.ext.android.inject

class VerifyPhoneActivity : BaseActivity() {

    var rootView: View? = null
    var titlebar: CommonTitleBar? = null
    var txt_check_phone_code: TextView? = null   //验证手机号标题
    var txt_need_origin_phone: TextView? = null   //需验证号码提示
    var phone_num: TextView? = null //显示手机号
    var frag_verify_edit_code: VerifyEditText? = null     //验证码输入框
    var btn_get_phone_code: TextView? = null ////获取验证码按钮
    private var pelneFenInfo: PelneFenInfo? = null

    /**
     * Cleared when a request is sent or the entry countdown starts, and set again only when the countdown reaches 0.
     */
    private var isCanGetCode: Boolean = true //是否能获取验证码
    /**
     * Selects both the code request and the check call; it is read once from the intent in
     * onCreate.
     */
    private var isNewPhone: Boolean = false  //是否是新手机号
    /**
     * Only consulted when isNewPhone is true, where it decides between phoneBind and
     * phoneReBindNewCheck.
     */
    private var isFirstBindPhone: Boolean = false    //是否是首次绑定手机号

    private val service: SGJumpService by inject()

    private val maxTimeValue: Int = 60

    /**
     * Seconds shown on the button, counting down from maxTimeValue and reset to it by
     * resetTimerStyle before each new request. It ends at -1 after a countdown because the
     * runnable decrements after the zero check.
     */
    private var countdownNum: Int = maxTimeValue

    private var phoneNum: String = ""

    /**
     * Filled from the current-number check response and forwarded to BindNewPhoneActivity;
     * requestNewPhoneRebindCode sends whatever value this field holds at that moment.
     */
    var seqId: String = ""

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity; TimerRunnable runs there and updates views.
     */
    private var handler: Handler? = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_verification
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(window, false, true)
        pelneFenInfo = PelneFenSdk.getInstance().userLiveData.value
        phoneNum = intent.getStringExtra(PHONE_NUM) ?: ""
        isNewPhone = intent.getBooleanExtra(isNewPhoneKey, false)
        isFirstBindPhone = intent.getBooleanExtra(isFirstBindPhoneKey, false)
        // initView must run first, because the title bar, text and button setup that follow all go
        // through the fields it assigns, and with nulls they would silently do nothing.
        initView()
        initTitlebar()
        showDefaultView()
        // A new number starts with the button locked and counting from 60 without sending a
        // request here; the current-number mode waits for a tap.
        if (isNewPhone) {
            showTimerStyle()
            isCanGetCode = false
            startPhoneCodeTimer()
        } else {
            showDefaultStyle()
        }
        initListeners()
    }

    private fun initListeners() {
        // Taps are ignored while isCanGetCode is false, giving one request per countdown. When
        // offline, only the toast is shown and the flag stays true so the user can tap again.
        btn_get_phone_code?.setOnClickListener {
            if (isCanGetCode) {
                if (!NetworkUtil.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The countdown restarts from 60 before the request, and the flag is cleared
                // whatever the request result, so a failed send still locks the button until the
                // timer ends.
                resetTimerStyle()
                startPhoneCodeTimer()
                if (isNewPhone) {
                    requestNewPhoneRebindCode()
                } else {
                    requestOldPhoneRebindCode()
                }
                isCanGetCode = false
            }
        }

        // Fires with the entered code, and the mode flag decides which check is sent. Nothing here
        // blocks a second entry while a check is pending.
        frag_verify_edit_code?.setOnPinEnteredListener {
            Log.d("xiaoming", "it = $it")
            if (isNewPhone) {
                verifyNewCode(it.toString())
            } else {
                verifyOldCode(it.toString())
            }
        }
    }

    //重置Timer样式
    private fun resetTimerStyle() {
        countdownNum = maxTimeValue
        showTimerStyle()
    }

    /**
     * One tick of the countdown. Trace from 60: it shows 60, re-posts for one second, then drops
     * to 59. The tick that shows 0 sets isCanGetCode, removes pending posts and restores the tap
     * style, then decrements to -1. It holds the activity and returns early once the activity is
     * destroyed.
     */
    class TimerRunnable(var activity: VerifyPhoneActivity) : Runnable {

        override fun run() {
            if (activity.isDestroyed) {
                return
            }

            activity.updateCountdownText()
            if (isCountdownFinished(activity)) {
                activity.isCanGetCode = true
                activity.removePhoneCodeTimer()
                activity.showRepeateStyle()
            } else {
                activity.startPhoneCodeTimerDelay()
            }

            // Runs after the re-post; the next tick runs a second later on the same thread, so it
            // sees the decremented value.
            activity.countdownNum--
        }

        private fun isCountdownFinished(activity: VerifyPhoneActivity): Boolean {
            return activity.countdownNum <= 0
        }
    }

    //显示时间倒计时
    private fun showTimerStyle() {
        // isSelected false with grey text marks the locked state; showDefaultStyle and
        // showRepeateStyle set it back to true with white text.
        btn_get_phone_code?.isSelected = false
        btn_get_phone_code?.setTextColor(resources.getColor(R.color.color_B6B5B6))
        btn_get_phone_code?.text = "重新获取($countdownNum)"
    }

    //显示普通状态
    private fun showDefaultStyle() {
        btn_get_phone_code?.isSelected = true
        btn_get_phone_code?.setTextColor(resources.getColor(R.color.white))
        btn_get_phone_code?.text = "获取验证码"
    }

    //显示默认状态
    private fun showDefaultView() {
        // Each line chooses between its two values by isNewPhone; for the number, the choice is
        // between the raw string and PhoneNumFormatter's formatted version.
        phone_num?.text = ValueSelector.select(phoneNum, PhoneNumFormatter.format(phoneNum)) { isNewPhone }
        txt_check_phone_code?.text = ValueSelector.select("验证新手机号", "验证原手机号") { isNewPhone }
        txt_need_origin_phone?.text = ValueSelector.select("需验证新号码", "需验证原号码") { isNewPhone }
    }

    //显示重复状态
    private fun showRepeateStyle() {
        btn_get_phone_code?.isSelected = true
        btn_get_phone_code?.setTextColor(resources.getColor(R.color.white))
        btn_get_phone_code?.text = "重新获取"
    }

    //更新计时器文字
    private fun updateCountdownText() {
        btn_get_phone_code?.text = "重新获取($countdownNum)"
    }

    //启动计时器
    private fun startPhoneCodeTimer() {
        // Posting with no delay makes the first tick show the current count at once.
        handler?.post(timerRunnable);
    }

    //启动计时器延时
    private fun startPhoneCodeTimerDelay() {
        handler?.postDelayed(timerRunnable, 1000)
    }

    //移除计时器
    private fun removePhoneCodeTimer() {
        handler?.removeCallbacks(timerRunnable)
    }

    /**
     * Declared after handler, so it is built last; the timer functions only use it from onCreate
     * onward.
     */
    private var timerRunnable = TimerRunnable(this)

    private fun initTitlebar() {
        // Only the title-bar view returned for type 16 gets the close action; if any lookup step
        // returns null, nothing is attached.
        titlebar?.getViewFinder()?.byType(16)?.getView()?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
    }

    private fun initView() {
        titlebar = findViewById(R.id.titlebar)
        txt_check_phone_code = findViewById(R.id.txt_check_phone_code)
        txt_check_phone_code?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        txt_need_origin_phone = findViewById(R.id.txt_need_origin_phone)
        phone_num = findViewById(R.id.phone_num)
        frag_verify_edit_code = findViewById(R.id.frag_verify_edit_code)
        btn_get_phone_code = findViewById(R.id.btn_get_phone_code)
        btn_get_phone_code?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    //验证旧手机号验证码
    private fun verifyOldCode(code: String) {
        // On success the server's seqId goes to the next screen, which starts before this one
        // finishes. On error only a toast is shown and the user may enter the code again.
        PelneFenSdk.getInstance().phoneReBindOldCheck("86", phoneNum, code, object : OldPhoneRebindListener {
            override fun onNewData(entity: OldPhoneRebindRespondModel) {
                seqId = entity.data.seqId
                BindNewPhoneActivity.start(mContext, seqId, true)
                finish()
            }

            override fun onError(error: NvwaError) {
                Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    //验证新手机号验证码
    private fun verifyNewCode(code: String) {
        // Both branches end the same way on success, storing phoneNum in the user manager and
        // closing; they differ only in the SDK call.
        if (isFirstBindPhone) { //如果是首次绑定
            PelneFenSdk.getInstance().phoneBind("86", phoneNum, code, object : PhoneBindListener {
                override fun onSuccess() {
                    Toast.makeText(mContext, "新手机号绑定成功", Toast.LENGTH_SHORT).show()
                    val pelneFenSdk = PelneFenSdk.getInstance()
                    pelneFenSdk.userManager.updatePhone(phoneNum)
                    finish()
                    Log.i("phone_bind", "phone bind success")
                }

                override fun onError(error: NvwaError) {
                    Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
        } else { //其他情况
            PelneFenSdk.getInstance().phoneReBindNewCheck("86", phoneNum, code, object : NewPhoneRebindListener {
                override fun onSuccess() {
                    Toast.makeText(mContext, "新手机号绑定成功", Toast.LENGTH_SHORT).show()
                    val pelneFenSdk = PelneFenSdk.getInstance()
                    pelneFenSdk.userManager.updatePhone(phoneNum)
                    finish()
                    Log.i("rebind", "success")
                }

                override fun onError(error: NvwaError) {
                    Log.i("rebind", "fail")
                    Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun requestOldPhoneRebindCode() {

        PelneFenSdk.getInstance().getOldPhoneReBindCode("86", phoneNum, object : OldPhoneRebindCodeListener {
            override fun onSuccess() {
                Log.d("xiaoming", "getOldPhoneReBindCode onSuccess")
                Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: NvwaError) {
                Log.d("xiaoming", "getOldPhoneReBindCode nvwaError = ${GsonManager.getInstance().toJson(error)}")
                Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun requestNewPhoneRebindCode() {
        // The 1 and seqId arguments are passed as they stand.
        PelneFenSdk.getInstance().getNewPhoneReBindCode("86", phoneNum, 1, seqId, object : NewPhoneRebindCodeListener {
            override fun onSuccess() {
                Log.i("rebind", "success")
                Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: NvwaError) {
                Log.i("rebind", "fail")
                Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        /**
         * The keys are mutable vars read by both start and onCreate, so a change affects writer
         * and reader alike.
         */
        var PHONE_NUM = "PHONE_NUM"
        var isNewPhoneKey = "IS_NEW_PHONE"
        var isFirstBindPhoneKey = "IS_FIRST_BIND_PHONE"

        /**
         * isFirstBindPhone defaults to false, so callers that omit it get the rebind check for a
         * new number.
         */
        fun start(context: Context, phoneNum: String, isNewPhone: Boolean, isFirstBindPhone: Boolean = false) {
            val intent = Intent(context, VerifyPhoneActivity::class.java)
            intent.putExtra(PHONE_NUM, phoneNum)
            intent.putExtra(isNewPhoneKey, isNewPhone)
            intent.putExtra(isFirstBindPhoneKey, isFirstBindPhone)
            context.startActivity(intent)
        }
    }
}
