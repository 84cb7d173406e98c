/*
 * Adds one View property that returns the RecyclerView with this id from the receiver or its
 * descendants.
 */
package kotlinx.android.synthetic.main.game_view_pager_friends_layout.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.sggamecomponent.R

val View.recycle_view: RecyclerView get() = findViewById(R.id.recycle_view)
