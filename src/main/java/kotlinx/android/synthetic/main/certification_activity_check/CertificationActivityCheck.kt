/*
 * Resolves the certification check screen's views by id: the title bar, the name and identity
 * inputs each with its own clear icon, the phone-code button and three policy links.
 */
package kotlinx.android.synthetic.main.certification_activity_check

import android.app.Activity
import com.melvabex.gs.certification.R

val Activity.commonTitleBar: android.view.View get() = findViewById(R.id.commonTitleBar)
val Activity.edit_name: android.widget.EditText get() = findViewById(R.id.edit_name)
val Activity.iv_name_clear: android.widget.ImageView get() = findViewById(R.id.iv_name_clear)
val Activity.edit_identity: android.widget.EditText get() = findViewById(R.id.edit_identity)
val Activity.iv_identity_clear: android.widget.ImageView get() = findViewById(R.id.iv_identity_clear)
/**
 * Typed as a TextView, not a Button, like the policy links below.
 */
val Activity.btn_get_phone_code: android.widget.TextView get() = findViewById(R.id.btn_get_phone_code)
val Activity.tv_user_agreement: android.widget.TextView get() = findViewById(R.id.tv_user_agreement)
val Activity.tv_policy: android.widget.TextView get() = findViewById(R.id.tv_policy)
val Activity.tv_children_policy: android.widget.TextView get() = findViewById(R.id.tv_children_policy)
