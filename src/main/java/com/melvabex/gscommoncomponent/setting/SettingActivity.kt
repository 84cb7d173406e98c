/*
 * Runs the settings screen, which handles logging out, binding or changing the phone number, and
 * opening the block list and several web pages. Logout asks for confirmation, signs out of three
 * services, opens the login screen and closes this one. showPhoneView reads the phone row from the
 * user SDK. It runs once at creation and again whenever the phone live data emits a non-null
 * value, so the row follows binding changes. Tapping the account row takes one of two paths,
 * depending on whether a phone is already bound.
 */
package com.melvabex.gscommoncomponent.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.atom.core.AtomSdk as AtomManager
import app.core.utils.PhoneUtils
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gsbasecomponent.utils.ValueSelector
import app.ui.dialog.TwoButtonDialog as CommonDialog
import app.widget.dialog.DialogHelper
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk as GSUserSdk
import app.user.rx.RxView as RxClickUtils
import app.service.ServiceLocator as NvwaServiceManager
import app.im.ImServiceLocator as SessionManager
import com.obronix.common.core.api.NvwaCommonService
import com.melvabex.gsbasecomponent.activity.BaseFragmentActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.login.BindNewPhoneActivity
import com.melvabex.gscommoncomponent.login.LoginNewActivity
import com.melvabex.gscommoncomponent.login.VerifyPhoneActivity
import com.melvabex.gscommoncomponent.service.SGConfig
import org.koin.android.ext.android.inject

class SettingActivity : BaseFragmentActivity() {
    /**
     * Injected lazily by Koin and used only to open the feedback, privacy and about-us web pages.
     */
    private val service: SGJumpService by inject()

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarMode(window, true, false)

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            DialogHelper.showDialog(this@SettingActivity, "确定退出登录?", "", "", object : CommonDialog.Listener {
                override fun onConfirm(dialog: CommonDialog?) {
                    // Signs out of the user SDK, the common service and the session manager before
                    // the login screen starts.
                    GSUserSdk.getInstance().logout()
                    NvwaServiceManager.getInstance().getService(NvwaCommonService::class.java).logout()
                    SessionManager.getInstance().logout()

                    LoginNewActivity.start(this@SettingActivity)

                    // Finishing here removes settings from the back stack, so pressing back on the
                    // login screen does not return to it.
                    this@SettingActivity.finish()
                }

                override fun onCancel(dialog: CommonDialog?) {

                }
            })
        }

        // Fills the phone row before the observer below is registered, so it shows the current
        // state even before the live data emits.
        showPhoneView()

        RxClickUtils.clicks(findViewById<RelativeLayout>(R.id.fl_account))
            .subscribe({
                // A bound user confirms, then goes to verify the current number; an unbound user
                // goes straight to binding, using the sid from the atom model.
                if (GSUserSdk.getInstance().isPhoneBind) {
                    DialogHelper.showContentDialog(this@SettingActivity, "更换绑定的手机号?", "当前绑定的手机号码为" + PhoneUtils.format(getPhoneNum()), "", "", object : CommonDialog.Listener {
                        override fun onConfirm(dialog: CommonDialog?) {
                            VerifyPhoneActivity.start(mContext, getPhoneNum(), false);
                        }

                        override fun onCancel(dialog: CommonDialog?) {

                        }
                    })
                } else {
                    BindNewPhoneActivity.start(mContext, AtomManager.getInstance().atomModel.sid)
                }
            })

        findViewById<FrameLayout>(R.id.fl_black_list).setOnClickListener { startActivity(Intent(this@SettingActivity, BlackListActivity::class.java)) }
        findViewById<FrameLayout>(R.id.fl_feed_back).setOnClickListener { service.openH5(it.context, SGConfig.H5.urls.feedback()) }
        findViewById<FrameLayout>(R.id.fl_privacy).setOnClickListener { service.openH5(it.context, SGConfig.H5.urls.privacy()) }
        findViewById<FrameLayout>(R.id.fl_about_us).setOnClickListener { service.openH5(it.context, SGConfig.H5.urls.aboutUs()) }

        //手机号liveData
        val data = GSUserSdk.getInstance().phoneLiveData
        // Observes with mContext cast to FragmentActivity, so delivery is tied to that lifecycle;
        // the cast throws if mContext is not one.
        data.observe(mContext as FragmentActivity, Observer<String> {
            if (it != null) {
                showPhoneView()
            }
        })
    }

    /**
     * Drops the first two characters of the stored phone, so "ab123" gives "123"; returns "" when
     * no phone is bound or the phone is null.
     */
    private fun getPhoneNum(): String = if (GSUserSdk.getInstance().isPhoneBind) {
        GSUserSdk.getInstance().phone?.substring(2) ?: ""
    } else ""

    /**
     * Passes the bound-phone check to ValueSelector.select twice: once to choose the text
     * (formatted number or ""), once to choose between the two colours.
     */
    private fun showPhoneView() {
        findViewById<TextView>(R.id.tv_phone).text = ValueSelector.select(PhoneUtils.format(getPhoneNum()), "")
        { GSUserSdk.getInstance().isPhoneBind }

        findViewById<TextView>(R.id.tv_phone).setTextColor(ValueSelector.select(resources.getColor(R.color.color_0F0F0F), resources.getColor(R.color.color_FC7D05))
        { GSUserSdk.getInstance().isPhoneBind })
    }

    companion object {
        /**
         * Launches this screen from any Context with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
