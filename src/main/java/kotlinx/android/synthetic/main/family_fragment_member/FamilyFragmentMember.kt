/*
 * Fragment extension properties for a RecyclerView, a SmartRefreshLayout and a TextView, each
 * fetched by id from requireView(). They may be read only while the fragment's view exists.
 */
package kotlinx.android.synthetic.main.family_fragment_member

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.family.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_root: RecyclerView get() = requireView().findViewById(R.id.rv_root)
val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.tv_filter: TextView get() = requireView().findViewById(R.id.tv_filter)
