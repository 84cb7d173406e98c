/*
 * Runs the phone, WeChat and QQ sign-in screen, including the link text to the user agreement and
 * privacy policy. Typing in the phone field drives afterTextChanged, which validates the number,
 * sets isCanClick and restyles the code button; a click then requests an SMS code and opens the
 * code entry screen. WeChat results arrive later as a WechatLoginEvent on EventBus, while QQ
 * results come through a listener, with the QQ authorization screen returning via
 * onActivityResult. A successful sign-in registers the user with the common and IM services,
 * routes new users and returning users to different screens, finishes this activity and records a
 * LoginResult tracking event.
 */
package com.melvabex.gscommoncomponent.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.im.ImServiceLocator as AnalyticsManager
import app.service.ServiceLocator as IKFramework
import app.ui.dialog3.LoadingDialog
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.baselibcomponent.utils.GsonManager
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.serviceinfo.ServiceInfoManager
import com.obronix.common.user.api.UserService
import com.obronix.common.user.api.login.PhoneLoginCodeListener
import com.obronix.common.user.api.login.QQLoginClientListener
import com.obronix.common.user.api.login.WechatLoginClientListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import app.core.utils.PhoneUtils as CheckUtil
import com.melvabex.gsbasecomponent.network.NetworkUtil
import com.melvabex.common.span.ClickableColorSpan
import app.text.LinkTouchMovement as LinkTouchMovementMethod
import com.melvabex.gsbasecomponent.utils.ValueSelector
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.account.UserUtil
import com.melvabex.gscommoncomponent.helper.ActivityHelper
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.track.TrackManager
import com.melvabex.gscommoncomponent.track.code.LoginAuthPhone
import com.melvabex.gscommoncomponent.track.code.LoginAuthThird
import com.melvabex.gscommoncomponent.track.code.LoginClick
import com.melvabex.gscommoncomponent.track.code.LoginExposure
import com.melvabex.gscommoncomponent.track.code.LoginResult
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.WechatLoginEvent
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.rx.RxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Also acts as the TextWatcher for the phone field, registered in onCreate, so its three text
 * callbacks drive validation and the length limit.
 */
class LoginNewActivity : BaseActivity(), TextWatcher {

    /**
     * Created in onCreate before any listener is attached, so showLoading and dismissLoading can
     * rely on it being initialized whenever a click or callback runs.
     */
    private lateinit var mLoadingView: LoadingDialog
    /**
     * Written only by checkAndShowBtnGetPhoneCode; while false, clicks on the code button are
     * ignored without any message.
     */
    private var isCanClick = false

    /**
     * 根控件
     */
    var rootView: View? = null

    /**
     * 手机号输入框
     */
    var editPhone: EditText? = null

    /**
     * 获取验证码按钮
     */
    var btnGetPhoneCode: TextView? = null

    /**
     * 微信登陆按钮
     */
    var wechatLogin: ImageView? = null

    /**
     * QQ登陆按钮
     */
    var qqLogin: ImageView? = null

    /**
     * 提示语
     */
    var tips: TextView? = null

    /**
     * Koin-injected navigation service, used both to route after sign-in and to open the agreement
     * pages.
     */
    private val service: SGJumpService by inject()

    /**
     * 请求输入验证码activity的请求码
     */
    private val REQUEST_INPUT_CODE = 101
    /**
     * Set in beforeTextChanged and read with a non-null assertion in afterTextChanged, so the
     * before callback must run first for each edit.
     */
    private var temp: CharSequence? = null
    private var selectionStart = 0 //光标开始位置
    private var selectionEnd = 0 //光标结束位置

    /**
     * Skips dismissal when the hosting activity is destroyed or the dialog is already hidden, so
     * repeated calls from several callbacks are harmless; mContext must be an Activity or the cast
     * throws.
     */
    private fun dismissLoading() {
        if (!((mContext as Activity).isDestroyed || !(mLoadingView.isShowing))) {
            mLoadingView.dismiss()
        }
    }

    /**
     * Binds the views and sets their initial state; the WeChat and QQ visibility chosen here is
     * computed again in onResume.
     */
    private fun initView() {
        editPhone = findViewById<View>(R.id.edit_phone) as EditText
        //手机号输入框默认字体
        editPhone?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // Limits typed characters to digits and requests the phone keypad.
        editPhone?.keyListener = PhoneDigitKeyListener()
        btnGetPhoneCode = findViewById<View>(R.id.btn_get_phone_code) as TextView
        // Starts grey to match the not-clickable state until a valid number is typed.
        btnGetPhoneCode?.setTextColor(resources.getColor(R.color.color_B6B5B6))
        btnGetPhoneCode?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        wechatLogin = findViewById<View>(R.id.wechat_login) as ImageView
        // 未安装微信时隐藏微信按钮
        wechatLogin?.visibility = ValueSelector.select(View.VISIBLE, View.GONE) {
            IKFramework.getInstance()
                .getService(UserService::class.java).isWechatInstall()
        }
        qqLogin = findViewById<View>(R.id.qq_login) as ImageView
        // 未安装QQ时隐藏QQ按钮
        qqLogin?.visibility = ValueSelector.select(View.VISIBLE, View.GONE) {
            IKFramework
                .getInstance()
                .getService(UserService::class.java)
                .isQQInstall(mContext as Activity)
        }
        tips = findViewById<View>(R.id.tips) as TextView
    }

    /**
     * Each of the three handlers checks connectivity, shows the loading dialog and starts an
     * asynchronous SDK call; the click tracking event is sent right after the call starts, before
     * any result is known.
     */
    private fun setListener() {
        //点击获取验证码按钮
        RxView.clicks(btnGetPhoneCode)
            .subscribe {
                if (isCanClick) {
                    // 检查是否有网络
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show()
                        return@subscribe
                    }
                    showLoading()
                    // Sends a fixed country code of 86 together with the current field text.
                    PelneFenSdk.getInstance().getPhoneLoginCode(
                        "86",
                        editPhone?.text.toString(),
                        object : PhoneLoginCodeListener {
                            override fun onSuccess() {
                                dismissLoading()
                                // On success, opens code entry with REQUEST_INPUT_CODE;
                                // onActivityResult finishes this screen when that activity returns
                                // RESULT_OK.
                                InputPhoneCodeActivity.start(
                                    this@LoginNewActivity,
                                    editPhone?.text.toString(),
                                    REQUEST_INPUT_CODE
                                )
                            }

                            override fun onError(nvwaError: NvwaError) {
                                Log.d( "lanlan","getPhoneLoginCode nvwaError = "+ GsonManager.getInstance().toJson(nvwaError));
                                dismissLoading()
                                Toast.makeText(
                                    editPhone?.context,
                                    nvwaError.errorMessage,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                    loginTrack("phone")
                }
            }
        //点击微信登陆按钮
        wechatLogin?.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showLoading()
            // The success callback does nothing here; the outcome is delivered as a
            // WechatLoginEvent to onMessageEvent, which also hides the loading dialog.
            PelneFenSdk.getInstance().loginByWeChatClient(object : WechatLoginClientListener {
                override fun onSuccess() {}
                override fun onError(nvwaError: NvwaError?) {
                    dismissLoading()
                    Toast.makeText(mContext, nvwaError?.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
            loginTrack("weixin")
        }
        //点击QQ登陆按钮
        qqLogin?.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showLoading()
            PelneFenSdk.getInstance().loginByQQClient(
                mContext as Activity,
                object : QQLoginClientListener<PelneFenInfo?> {
                    override fun onNewData(user: PelneFenInfo?) {
                        dismissLoading()
                        IKFramework.getInstance().getService(NvwaCommonService::class.java)
                            .onLogin(user!!.uid, user.sid)
                        AnalyticsManager.getInstance().login(
                            user.uid, user.profile
                        )
                        // Tracking uses 0 for a new user and 1 for an existing one; for example, a
                        // new user is sent to the new-user flow and logged with is_new = 0.
                        val is_new = if (UserUtil.isNewUser(user)) {
                            service.jumpToNewUser(this@LoginNewActivity)
                            0
                        } else {
                            service.jumpToHome(this@LoginNewActivity)
                            1
                        }
                        // Finishes before recording the result, so the tracking call still runs on
                        // a finishing activity.
                        finish()
                        loginResult("qq", 0, "", is_new)
                    }

                    override fun onCancel() {
                        Log.d("lanlan","qq登陆取消")
                        dismissLoading()
                        // A cancel is recorded with errcode -1, message "cancel" and is_new 0.
                        loginResult("qq", -1, "cancel", 0)
                    }

                    override fun onError(nvwaError: NvwaError?) {
                        dismissLoading()
                        Log.d("lanlan","qq登陆失败 = " + GsonManager.getInstance().toJson(nvwaError))
                        // A null error is recorded as errcode 0 with an empty message.
                        loginResult(
                            "qq",
                            nvwaError?.errorCode ?: 0,
                            nvwaError?.errorMessage ?: "",
                            0
                        )
                    }
                })
            loginTrack("qq")
        }
    }

    /**
     * Builds the tip line from four spans appended in order: grey prefix, orange clickable
     * agreement title, grey connector, orange clickable privacy title. Only the two orange spans
     * have click listeners.
     */
    private fun showAboutAndPrivacySpanView() {
        val ss = SpannableStringBuilder()
        val colorSpan = ClickableColorSpan()
        colorSpan.color = resources.getColor(R.color.color_B6B5B6)
        val spannableString = SpannableString("登陆即代表同意")
        spannableString.setSpan(
            colorSpan,
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss.append(spannableString)
        //用户协议
        val colorSpan1 = ClickableColorSpan()
        colorSpan1.color = resources.getColor(R.color.color_FC7D05)
        // The URL is looked up by key at click time, not when the text is built.
        colorSpan1.setOnClickListener { widget: View ->
            val url = ServiceInfoManager.getInstance()
                .getUrl("SG_H5_PAGE_USER_AGREEMENT")
            service.openWebPage(widget.context, url)
        }
        val spannableString1 = SpannableString("《天黑狼人夜用户协议》")
        spannableString1.setSpan(
            colorSpan1,
            0,
            spannableString1.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss.append(spannableString1)
        //隐私政策
        val colorSpan2 = ClickableColorSpan()
        colorSpan2.color = resources.getColor(R.color.color_B6B5B6)
        val spannableString2 = SpannableString("和")
        spannableString2.setSpan(
            colorSpan2,
            0,
            spannableString2.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss.append(spannableString2)
        val colorSpan3 = ClickableColorSpan()
        colorSpan3.color = resources.getColor(R.color.color_FC7D05)
        colorSpan3.setOnClickListener { widget: View ->
            val url = ServiceInfoManager.getInstance()
                .getUrl("SG_H5_PAGE_PRIVACY_POLICY")
            service.openWebPage(widget.context, url)
        }
        val spannableString3 = SpannableString("《隐私政策》")
        spannableString3.setSpan(
            colorSpan3,
            0,
            spannableString3.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ss.append(spannableString3)
        // A touch-handling movement method is set so that taps on the clickable spans reach their
        // listeners.
        tips?.movementMethod = LinkTouchMovementMethod.getInstance()
        tips?.text = ss
        tips?.textSize = 10f
    }

    /**
     * Does nothing once the activity is destroyed, because showing a dialog on a destroyed window
     * would fail.
     */
    private fun showLoading() {
        if (!(mContext as Activity).isDestroyed) {
            mLoadingView.show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_new
    }

    /**
     * Runs after every edit: it revalidates the number, then picks the normal typeface while the
     * field is empty and bold once it has text, consistent with the default set in initView.
     */
    override fun afterTextChanged(s: Editable?) {
        checkAndShowBtnGetPhoneCode(s.toString())
        editPhone?.typeface = ValueSelector.select<Typeface>(
            Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.defaultFromStyle(Typeface.BOLD)
        ) { s.toString().isEmpty() }
        selectionStart = editPhone!!.selectionStart
        selectionEnd = editPhone!!.selectionEnd
        // 限制 edittext 最大长度
        if (temp!!.length > 11) {
            // Removes from one character before the cursor up to the selection end; for example,
            // typing a twelfth digit at the end leaves the cursor at 12, so the range 11 to 12 is
            // deleted and the field returns to 11 digits.
            s!!.delete(selectionStart - 1, selectionEnd)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        temp = s
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hides the loading dialog first, since every QQ or code-entry flow that started it
        // returns here.
        dismissLoading()
        Log.d("lanlan", "-->onActivityResult " + requestCode + " resultCode=" + resultCode)
        // QQ 登录授权返回的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            var resultString: String? = data?.getStringExtra("key_response")
            // An empty or missing response returns early, skipping both super.onActivityResult and
            // the code-entry check below.
            if (TextUtils.isEmpty(resultString)) return
            // Building the JSONObject throws JSONException if the response text is not valid JSON.
            IKFramework.getInstance().getService(UserService::class.java)
                .handleQQActivityResult(JSONObject(resultString))
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                gsIUiListener
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from code entry means sign-in completed there, so this screen closes.
        if (requestCode == REQUEST_INPUT_CODE && resultCode == Activity.RESULT_OK) finish()
    }

    /**
     * Passed to Tencent.onActivityResultData so the SDK can report the authorization outcome.
     */
    var gsIUiListener = GSIUiListener()

    /**
     * Only logs the QQ SDK callbacks; in onComplete a missing field makes getString throw
     * JSONException, which the catch block absorbs.
     */
    inner class GSIUiListener : IUiListener {

        override fun onComplete(o: Any?) {
            Log.d("lanlan", "login o = $o")
            val jsonObject = o as JSONObject
            try {
                val access_token = jsonObject.getString("access_token")
                val expires_in = jsonObject.getString("expires_in")
                val openid = jsonObject.getString("openid")
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)
                ) {
                }
            } catch (e: Exception) {
            }
        }

        override fun onCancel() {
            Log.d("lanlan", "login onCancel")
        }

        override fun onError(uiError: UiError?) {
            Log.d(
                "lanlan",
                "login error = ${uiError?.errorCode} errormsg = ${uiError?.errorMessage}"
            )
        }
    }

    /**
     * Order matters: the dialog must exist before listeners can fire, and initView must bind the
     * views before the span text, the text watcher and the click listeners use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.attach(this)
        StatusBarUtil.setStatusBar(window, true, false)
        mLoadingView = LoadingDialog(mContext)
        initView()
        showAboutAndPrivacySpanView()
        //EditText添加输入事件的监听
        editPhone?.addTextChangedListener(this)
        setListener()
        // Records that the login screen was shown, once per creation.
        val event = LoginExposure()
        TrackManager.track(event)
    }

    /**
     * EventBus的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatLoginEvent) {
        // Delivered on the main thread, only while the activity is registered between onStart and
        // onStop; it mirrors the QQ success path for WeChat.
        dismissLoading()
        if (event.success) {
            val user = event.info
            IKFramework.getInstance().getService(NvwaCommonService::class.java)
                .onLogin(user.uid, user.sid)
            AnalyticsManager.getInstance().login(
                user.uid, user.profile
            )
            val isNew = UserUtil.isNewUser(user)
            if (isNew) {
                service.jumpToNewUser(this)
            } else {
                service.jumpToHome(this)
            }
            finish()
            // Uses the same inverted flag as QQ: 0 for a new user, 1 for an existing one.
            loginResult("weixin", 0, "", if (isNew) 0 else 1)

        } else {
            // Failure is recorded with errcode -1 and an empty message before the toast is shown.
            loginResult("weixin", -1, "", 0)
            Toast.makeText(this, "微信登陆失败", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Re-checks app installation on each resume, so installing or removing WeChat or QQ while this
     * screen is in the background updates the buttons.
     */
    override fun onResume() {
        super.onResume()
        wechatLogin?.visibility = ValueSelector.select(View.VISIBLE, View.GONE) {
            IKFramework.getInstance()
                .getService(UserService::class.java).isWechatInstall()
        }
        qqLogin?.visibility = ValueSelector.select(View.VISIBLE, View.GONE) {
            IKFramework
                .getInstance()
                .getService(UserService::class.java)
                .isQQInstall(mContext as Activity)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is bound to onStart and onStop, so a non-sticky WechatLoginEvent posted
        // while the activity is stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Accepts only the ten digit characters, so pasted or typed spaces, dashes and plus signs are
     * rejected before reaching the watcher.
     */
    class PhoneDigitKeyListener : NumberKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_PHONE
        }
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TASK removes every activity in the task and leaves login as its only
         * screen; NEW_TASK also allows a non-Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginNewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Builds and sends a LoginAuthPhone event carrying the given error code and message.
     */
    private fun phoneLoginTrack(errcode: Int, errmsg: String) {
        val event = LoginAuthPhone()
        event.errcode = errcode
        event.errmsg = errmsg
        TrackManager.track(event)
    }

    /**
     * Sends a LoginClick event; called with "phone", "weixin" or "qq" from the click handlers.
     */
    private fun loginTrack(platform: String) {
        val event = LoginClick()
        event.platform = platform
        TrackManager.track(event)
    }

    /**
     * Builds and sends a LoginAuthThird event with the platform, error code and message.
     */
    private fun thirdLoginTrack(platform: String, errcode: Int, errmsg: String) {
        val event = LoginAuthThird()
        event.platform = platform
        event.errcode = errcode
        event.errmsg = errmsg
        TrackManager.track(event)
    }

    /**
     * Sends a LoginResult event; callers pass errcode 0 on success and is_new 0 for new users or
     * any failure, 1 for existing users.
     */
    private fun loginResult(platform: String, errcode: Int, errmsg: String, is_new: Int) {
        val event = LoginResult()
        event.platform = platform
        event.errcode = errcode
        event.errmsg = errmsg
        event.is_new = is_new
        TrackManager.track(event)
    }

    /**
     * Stores the validation result in isCanClick, then shows white text with the selected state
     * for a valid number and grey text otherwise.
     */
    private fun checkAndShowBtnGetPhoneCode(phoneNumber: String) {
        isCanClick = CheckUtil.isPhoneNumber(phoneNumber)
        btnGetPhoneCode?.setTextColor(
            resources.getColor(
                ValueSelector.select(
                    R.color.white,
                    R.color.color_B6B5B6
                ) { isCanClick }
            )
        )
        btnGetPhoneCode?.isSelected = isCanClick
    }
}
