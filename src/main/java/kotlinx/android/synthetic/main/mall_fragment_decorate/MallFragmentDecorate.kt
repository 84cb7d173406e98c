/*
 * Fragment extension properties for a RecyclerView, a SmartRefreshLayout and a CommonStatusView,
 * plus one Activity property for the same list id.
 */
package kotlinx.android.synthetic.main.mall_fragment_decorate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsbasecomponent.view.CommonStatusView
import com.melvabex.gsshoppingmallcomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_root: RecyclerView get() = requireView().findViewById(R.id.rv_root)
val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
val Fragment.common_status_view: CommonStatusView get() = requireView().findViewById(R.id.common_status_view)
/**
 * Nullable: returns null when the Activity's current content has no view with this id.
 */
val Activity.rv_root: RecyclerView? get() = findViewById(R.id.rv_root)
