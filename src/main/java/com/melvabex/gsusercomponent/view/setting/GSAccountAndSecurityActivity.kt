/*
 * Both rows share one row layout, so their titles are set by looking up tv_title inside each row;
 * the real-name row opens the certification check through the injected jump service.
 */
package com.melvabex.gsusercomponent.view.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.user.UserManager
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gsusercomponent.R
import org.koin.android.ext.android.inject

/**
 * Account and security, opened from the settings: the bound phone (the middle digits hidden) and
 * the real-name check.
 */
class GSAccountAndSecurityActivity : AppCompatActivity() {

    private val jumpService: SGJumpService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_account_security)
        findViewById<View>(R.id.account_phone).findViewById<TextView>(R.id.tv_title).text = "手机号"
        findViewById<View>(R.id.account_real_name).findViewById<TextView>(R.id.tv_title).text = "实名认证"
        findViewById<View>(R.id.account_real_name).clicks().subscribe { jumpService.openCertificationCheck(this) }
    }

    /**
     * The phone is read again on each resume, so a phone bound elsewhere shows on return.
     */
    override fun onResume() {
        super.onResume()
        val user = UserManager.getInstance()
        val phone = if (user.isPhoneBind) user.phone.orEmpty() else ""
        // Numbers of 8 or more digits hide the four digits before the last four, so 13812345678
        // shows as 138****5678; shorter ones show whole, and no bound phone shows 未绑定.
        findViewById<View>(R.id.account_phone).findViewById<TextView>(R.id.tv_content).text =
            if (phone.length >= 8) phone.replaceRange(phone.length - 8, phone.length - 4, "****") else if (phone.isEmpty()) "未绑定" else phone
    }
}
