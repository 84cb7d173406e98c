/*
 * Caches a game item's check group, icon and name views, looked up once by id at construction, so
 * an adapter can rebind them without repeated lookups.
 */
package app.voice.choose

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.R

class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val groupCheck: Group = view.findViewById(R.id.group_check)

    val gameIcon: SimpleDraweeView = view.findViewById(R.id.sdv_game_icon)

    val gameName: TextView = view.findViewById(R.id.tv_game_name)
}
