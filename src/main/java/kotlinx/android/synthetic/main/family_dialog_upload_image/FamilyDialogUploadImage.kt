/*
 * Fragment extension properties for three text views. Each read searches the fragment's view, so
 * they work only between view creation and destruction.
 */
package kotlinx.android.synthetic.main.family_dialog_upload_image

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvabex.gs.family.R

val Fragment.tv_pick_photo: TextView get() = requireView().findViewById(R.id.tv_pick_photo)
val Fragment.tv_take_photo: TextView get() = requireView().findViewById(R.id.tv_take_photo)
val Fragment.tv_cancel: TextView get() = requireView().findViewById(R.id.tv_cancel)
