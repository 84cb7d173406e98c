/*
 * Fragment extension properties for a RecyclerView, a SmartRefreshLayout and a View. Every read
 * goes through requireView, so it targets the fragment's view and needs that view attached.
 */
package kotlinx.android.synthetic.main.mall_activity_bag_layout

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsshoppingmallcomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.recycler_list: RecyclerView get() = requireView().findViewById(R.id.recycler_list)
val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.emptyView: View get() = requireView().findViewById(R.id.emptyView)
