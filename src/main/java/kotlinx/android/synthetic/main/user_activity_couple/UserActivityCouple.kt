/*
 * Activity extension properties for a SmartRefreshLayout, a View and a ViewGroup, found by id in
 * the content view each time they are read.
 */
package kotlinx.android.synthetic.main.user_activity_couple

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsusercomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.cons: View get() = findViewById(R.id.cons)
val Activity.circleImageView: ViewGroup get() = findViewById(R.id.circleImageView)
