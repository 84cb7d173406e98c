/*
 * Finds the family creation screen's views by id: name and content inputs, a max-count text, a
 * Fresco SimpleDraweeView portrait with its edit icon, the create text and a review-state view.
 */
package kotlinx.android.synthetic.main.family_activity_create

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.family.R

val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.tv_max_count: TextView get() = findViewById(R.id.tv_max_count)
val Activity.item_info_portrait_view: SimpleDraweeView get() = findViewById(R.id.item_info_portrait_view)
val Activity.iv_header_edit: ImageView get() = findViewById(R.id.iv_header_edit)
val Activity.tv_create: TextView get() = findViewById(R.id.tv_create)
/**
 * Typed as a plain View, so only View members are reachable without a cast.
 */
val Activity.application_review_state: View get() = findViewById(R.id.application_review_state)
