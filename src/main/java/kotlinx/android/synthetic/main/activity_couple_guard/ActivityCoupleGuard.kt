/*
 * Lets an Activity reach its title bar, refresh layout and list by id; the title bar is typed only
 * as a plain View.
 */
package kotlinx.android.synthetic.main.activity_couple_guard

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsusercomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.commonTitleBar: View get() = findViewById(R.id.commonTitleBar)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.recycle_view: RecyclerView get() = findViewById(R.id.recycle_view)
