/*
 * Activity extension properties for an EditText, an ImageView, two TextViews, a container View and
 * an avatar portrait, each found by id when read.
 */
package kotlinx.android.synthetic.main.voice_activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gsvoiceroomcomponent.R

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.iv_cancel: ImageView get() = findViewById(R.id.iv_cancel)
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Activity.content_container: View get() = findViewById(R.id.content_container)
/**
 * Typed SGAvatarPortraitView, which is a different class from the SGPortraitView used in other
 * packages.
 */
val Activity.sdv_head: SGAvatarPortraitView get() = findViewById(R.id.sdv_head)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
