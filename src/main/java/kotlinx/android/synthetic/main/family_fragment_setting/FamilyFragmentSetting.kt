/*
 * Fragment extension properties for a refresh container, two text inputs, a counter label, a
 * Fresco image view and two save controls. Each one is found by id in the fragment's view every
 * time it is read.
 */
package kotlinx.android.synthetic.main.family_fragment_setting

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.family.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.et_name: EditText get() = requireView().findViewById(R.id.et_name)
/**
 * Returns the live EditText, so getText shows whatever has been typed at the moment of the read.
 */
val Fragment.et_content: EditText get() = requireView().findViewById(R.id.et_content)
val Fragment.tv_max_count: TextView get() = requireView().findViewById(R.id.tv_max_count)
val Fragment.item_info_portrait_view: SimpleDraweeView get() = requireView().findViewById(R.id.item_info_portrait_view)
val Fragment.iv_header_edit: TextView get() = requireView().findViewById(R.id.iv_header_edit)
val Fragment.iv_save: ImageView get() = requireView().findViewById(R.id.iv_save)
val Fragment.tv_save: TextView get() = requireView().findViewById(R.id.tv_save)
