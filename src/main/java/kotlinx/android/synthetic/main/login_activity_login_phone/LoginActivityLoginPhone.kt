/*
 * Activity extension properties for a View, an ImageView, an EditText and four TextViews, each
 * fetched with findViewById whenever it is read.
 */
package kotlinx.android.synthetic.main.login_activity_login_phone

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gslogincomponent.R

val Activity.cons: View get() = findViewById(R.id.cons)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
/**
 * Returns the live EditText, so each read of its text shows what is entered at that moment.
 */
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
/**
 * Declared as TextView, so clicks are handled through an ordinary view listener.
 */
val Activity.btn_get_phone_code: TextView get() = findViewById(R.id.btn_get_phone_code)
val Activity.tv_user_agreement: TextView get() = findViewById(R.id.tv_user_agreement)
val Activity.tv_policy: TextView get() = findViewById(R.id.tv_policy)
val Activity.tv_children_policy: TextView get() = findViewById(R.id.tv_children_policy)
