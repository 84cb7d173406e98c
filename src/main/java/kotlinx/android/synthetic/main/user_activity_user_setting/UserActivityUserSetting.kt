/*
 * Activity extension properties for an ImageView and a TextView, each found with findViewById
 * whenever it is read.
 */
package kotlinx.android.synthetic.main.user_activity_user_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gsusercomponent.R

val Activity.iv_switch: ImageView get() = findViewById(R.id.iv_switch)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
