/*
 * Fragment extension properties for a RecyclerView, a SmartRefreshLayout and a plain View, looked
 * up by id in the fragment's view through requireView on every read.
 */
package kotlinx.android.synthetic.main.family_fragment_application

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.family.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_root: RecyclerView get() = requireView().findViewById(R.id.rv_root)
val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.load_more: View get() = requireView().findViewById(R.id.load_more)
