/*
 * Gives an Activity its recycler_view by id, looked up again on every read.
 */
package kotlinx.android.synthetic.main.activity_couple_request

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsusercomponent.R

val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
