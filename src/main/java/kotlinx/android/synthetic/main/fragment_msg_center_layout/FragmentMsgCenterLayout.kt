/*
 * Fragment extension properties for an EmptyRecyclerView, a View and two ImageViews, each found by
 * id through requireView on every read. The tip property file shares this package, so top-level
 * names in the two files must differ.
 */
package kotlinx.android.synthetic.main.fragment_msg_center_layout

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.melvabex.gsbasecomponent.view.EmptyRecyclerView
import com.melvabex.imbizcomponent.R

val Fragment.recyclerView: EmptyRecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.emptyView: View get() = requireView().findViewById(R.id.emptyView)
val Fragment.contact: ImageView get() = requireView().findViewById(R.id.contact)
val Fragment.add: ImageView get() = requireView().findViewById(R.id.add)
