/*
 * Fragment extension properties for a RecyclerView, a SmartRefreshLayout and four plain Views,
 * each looked up by id through requireView.
 */
package kotlinx.android.synthetic.main.voice_dialog_share

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsvoiceroomcomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_contact: RecyclerView get() = requireView().findViewById(R.id.rv_contact)
val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.load_more: View get() = requireView().findViewById(R.id.load_more)
/**
 * The three share entries are typed as plain View, so only View members such as click listeners
 * and visibility apply without a cast.
 */
val Fragment.iv_share_wx: View get() = requireView().findViewById(R.id.iv_share_wx)
val Fragment.iv_share_pyq: View get() = requireView().findViewById(R.id.iv_share_pyq)
val Fragment.iv_share_qq: View get() = requireView().findViewById(R.id.iv_share_qq)
