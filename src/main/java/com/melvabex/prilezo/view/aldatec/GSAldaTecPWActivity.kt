/*
 * The password-enter layout is reused as a setup step with its own title, tip and button text, and
 * the forgot tip is hidden. There is no view model: the entered code goes straight to the confirm
 * screen with true.
 */
package com.melvabex.prilezo.view.aldatec

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gscommoncomponent.widget.VerifyEditText
import com.melvabex.prilezo.R
import i.d0.d.nav.RouterNavigator
import org.koin.java.KoinJavaComponent

/**
 * Youth mode on, first step (/tab/password, from the youth-mode page): the user sets the 4-digit
 * password, which the confirm screen (/tab/password_confirm) asks for again before the mode goes on.
 */
@Route(path = "/tab/password")
class GSAldaTecPWActivity : AppCompatActivity() {

    private val navigator: RouterNavigator by KoinJavaComponent.inject(RouterNavigator::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_password_enter_layout)
        val code = findViewById<VerifyEditText>(R.id.frag_verify_edit_code)
        val next = findViewById<TextView>(R.id.btn_next)
        findViewById<TextView>(R.id.tv_title).text = "设置密码"
        findViewById<TextView>(R.id.tip).text = "开启青少年模式，需先设置4位数字密码"
        findViewById<View>(R.id.forget_tip).visibility = View.GONE
        findViewById<View>(R.id.icon_back).setOnClickListener { finish() }
        next.text = "下一步"
        // Next stays disabled until the widget reports a full pin, so the code passed on has been
        // completed at least once.
        next.isEnabled = false
        code.setOnPinEnteredListener { next.isEnabled = true }
        next.setOnClickListener {
            navigator.openPasswordConfirm(this, true, code.text.toString())
            // Closing this step after opening the confirm screen means back from the confirm
            // screen returns to the youth-mode page.
            finish()
        }
    }
}
