/*
 * Gives the Activity its content text and two text-and-icon pairs; tv_qq_right is typed ImageView,
 * like iv_gzh_right, whatever its prefix suggests.
 */
package kotlinx.android.synthetic.main.activity_stop_service

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.prilezo.R

val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_gzh: TextView get() = findViewById(R.id.tv_gzh)
val Activity.iv_gzh_right: ImageView get() = findViewById(R.id.iv_gzh_right)
val Activity.tv_qq: TextView get() = findViewById(R.id.tv_qq)
val Activity.tv_qq_right: ImageView get() = findViewById(R.id.tv_qq_right)
