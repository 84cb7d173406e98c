/*
 * Gives any Activity a recycle_view property that calls findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_blacklist

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gscommoncomponent.R

val Activity.recycle_view: RecyclerView get() = findViewById(R.id.recycle_view)
