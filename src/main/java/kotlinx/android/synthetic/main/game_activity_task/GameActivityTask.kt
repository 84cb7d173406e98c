/*
 * Activity extension properties for a RecyclerView, a plain View and a TextView, fetched by id
 * from the content view on every access.
 */
package kotlinx.android.synthetic.main.game_activity_task

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.sggamecomponent.R

val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
val Activity.icon_back: View get() = findViewById(R.id.icon_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
