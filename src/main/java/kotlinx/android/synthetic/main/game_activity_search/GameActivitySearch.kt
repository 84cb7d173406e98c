/*
 * Activity extension properties for an EditText, an ImageView and a TextView. Each read calls
 * findViewById, which finds them only once setContentView has installed the layout.
 */
package kotlinx.android.synthetic.main.game_activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.sggamecomponent.R

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.iv_cancel: ImageView get() = findViewById(R.id.iv_cancel)
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
