/*
 * Lets the user enter a phone number and request a verification code to bind it, either as a first
 * binding or as a change of binding. Each edit rechecks the number with PhoneUtils and restyles
 * the request button and the underline. A click only acts while the number is valid. The seqId and
 * change-bind flag come from the intent that start builds, and the flag picks which SDK call runs.
 * On success both paths open VerifyPhoneActivity with the entered number and close this screen; on
 * error they show the error message in a toast and stay.
 */
package com.melvabex.gscommoncomponent.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.user.api.login.NewPhoneRebindCodeListener
import com.obronix.common.user.api.login.PhoneBindCodeListener
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.widget.SeparatorPhoneEditView
import app.core.utils.PhoneUtils
import com.melvabex.gsbasecomponent.utils.ValueSelector
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gscommoncomponent.user.PelneFenSdk as GSUserSdk
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gsbasecomponent.commontitlebarlib.getViewFinder

@Route(path = "/login/bind")
class BindNewPhoneActivity : BaseActivity(), TextWatcher {
    var titlebar: CommonTitleBar? = null
    var txt_check_phone_code: TextView? = null
    var edit_phone: SeparatorPhoneEditView? = null
    var btn_get_phone_code: TextView? = null
    var line_edit: View? = null
    /**
     * Cached result of the last validity check; both the button styling and the click handler read
     * it, and it is false until the user types.
     */
    private var isPhoneValid = false

    var seqId = ""
    var isChangeBind = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarMode(window, false, true)
        initView()
        initTitlebar()
        // A missing seqId extra becomes an empty string, and a missing flag means the first-time
        // binding path.
        seqId = intent.getStringExtra(seqIdKey) ?: ""
        isChangeBind = intent.getBooleanExtra(changeBindKey, false)
        initListener()
    }

    private fun initView() {
        titlebar = findViewById(R.id.titlebar)
        txt_check_phone_code = findViewById(R.id.txt_check_phone_code)
        line_edit = findViewById(R.id.line_edit)
        txt_check_phone_code?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        edit_phone = findViewById(R.id.edit_phone)
        edit_phone?.addTextChangedListener(this)
        btn_get_phone_code = findViewById(R.id.btn_get_phone_code)
    }

    private fun initTitlebar() {
        // If any step of this lookup yields null, no back handler is attached.
        titlebar?.getViewFinder()?.findByType(16)
            ?.getView()
            ?.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_new_phone
    }

    override fun afterTextChanged(s: Editable?) {
        // Validity is recomputed on every edit, so the button always reflects the current text
        // rather than an earlier state.
        isPhoneValid = PhoneUtils.isPhoneValid(s?.toString())
        checkAndShowBtn()
        // The underline color depends only on whether the trimmed text is empty, not on validity,
        // so it changes as soon as the field goes from blank to non-blank.
        line_edit?.background = resources.getDrawable(
            ValueSelector.select(
                R.color.color_D5D5D5,
                R.color.color_FC7D05
            ) {
                s?.trim()?.length == 0
            }
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    private fun checkAndShowBtn() {
        // isSelected mirrors validity, so any state-based drawable on the button follows the same
        // flag as the text color.
        btn_get_phone_code?.isSelected = isPhoneValid
        btn_get_phone_code?.setTextColor(
            ValueSelector.select(
                resources.getColor(R.color.white),
                resources.getColor(R.color.color_B6B5B6)
            ) {
                isPhoneValid
            }
        )
        btn_get_phone_code?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    private fun initListener() {
        btn_get_phone_code?.setOnClickListener {
            // Clicks while the number is invalid are ignored, with no message.
            if (isPhoneValid) {
                if (isChangeBind) {
                    changeToNewPhoneVerifyCode()
                } else {
                    getNewPhoneVerifyCode()
                }
            }
        }
    }

    private fun changeToNewPhoneVerifyCode() {
        // The change-bind request carries the seqId from the intent. Success opens verification in
        // new-phone mode and finishes, so Back does not return here. Failure logs and toasts,
        // leaving the screen open for another try.
        GSUserSdk.getSdk().getNewPhoneReBindCode(
            "86",
            edit_phone?.phoneCode.toString(),
            1,
            seqId,
            object : NewPhoneRebindCodeListener {
                override fun onSuccess() {
                    VerifyPhoneActivity.start(mContext, edit_phone?.phoneCode.toString(), true)
                    finish()
                }

                override fun onError(error: NvwaError) {
                    Log.i("rebind", "fail")
                    Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun getNewPhoneVerifyCode() {
        // The first-bind request sends no seqId. Success opens verification flagged as both a new
        // phone and a first binding.
        GSUserSdk.getSdk().getPhoneBindCode(
            "86",
            edit_phone?.phoneCode.toString(),
            object : PhoneBindCodeListener {
                override fun onSuccess() {
                    Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show()
                    VerifyPhoneActivity.start(
                        mContext,
                        edit_phone?.phoneCode.toString(),
                        isNewPhone = true,
                        isFirstBindPhone = true
                    )
                    finish()
                }

                override fun onError(error: NvwaError) {
                    Toast.makeText(mContext, error.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    companion object {
        /**
         * start writes and onCreate reads the extras through these same keys, so the two stay in
         * step.
         */
        var seqIdKey = "key_seq_id";
        var changeBindKey = "isChangeBind";

        /**
         * Leaving out isChangeBind launches the first-time binding flow.
         */
        fun start(
            context: Context,
            seqId: String,
            isChangeBind: Boolean = false
        ) {
            val intent = Intent(context, BindNewPhoneActivity::class.java)
            intent.putExtra(seqIdKey, seqId)
            intent.putExtra(changeBindKey, isChangeBind)
            context.startActivity(intent)
        }
    }
}
