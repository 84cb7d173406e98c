/*
 * Exposes the youth password entry screen's back icon, title, tip, code field, next button and
 * forgotten-password tip, each found by id on read.
 */
package kotlinx.android.synthetic.main.activity_youth_password_enter_layout

import android.app.Activity
import com.melvabex.prilezo.R

val Activity.icon_back: android.widget.ImageView get() = findViewById(R.id.icon_back)
val Activity.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)
val Activity.tip: android.widget.TextView get() = findViewById(R.id.tip)
/**
 * VerifyEditText comes from the common component module, not Android's widget set.
 */
val Activity.frag_verify_edit_code: com.melvabex.gscommoncomponent.widget.VerifyEditText get() = findViewById(R.id.frag_verify_edit_code)
val Activity.btn_next: android.widget.TextView get() = findViewById(R.id.btn_next)
val Activity.forget_tip: android.widget.TextView get() = findViewById(R.id.forget_tip)
