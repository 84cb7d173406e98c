/*
 * Fragment extension properties for an EditText, an ImageView and two TextViews, read by id from
 * requireView. The Fragment receiver also covers DialogFragment subclasses.
 */
package kotlinx.android.synthetic.main.user_dialog_add_buddy

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvabex.gscommoncomponent.R

val Fragment.et_content: EditText get() = requireView().findViewById(R.id.et_content)
val Fragment.iv_cancel: ImageView get() = requireView().findViewById(R.id.iv_cancel)
val Fragment.tv_size: TextView get() = requireView().findViewById(R.id.tv_size)
val Fragment.btn_send: TextView get() = requireView().findViewById(R.id.btn_send)
