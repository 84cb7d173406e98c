/*
 * Fragment extension properties that return text views from the fragment's own view. requireView
 * throws IllegalStateException when one is read before that view exists or after it is destroyed.
 */
package kotlinx.android.synthetic.main.family_dialog_set_level

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvabex.gs.family.R

val Fragment.tv_level_zz: TextView get() = requireView().findViewById(R.id.tv_level_zz)
val Fragment.tv_level_fzz: TextView get() = requireView().findViewById(R.id.tv_level_fzz)
val Fragment.tv_level_zl: TextView get() = requireView().findViewById(R.id.tv_level_zl)
val Fragment.tv_delete: TextView get() = requireView().findViewById(R.id.tv_delete)
val Fragment.tv_cancel: TextView get() = requireView().findViewById(R.id.tv_cancel)
