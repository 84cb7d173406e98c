/*
 * Shows a list of RoomGameInfo rows in a RecyclerView, marking the row whose position equals
 * checked. setList replaces the rows and resets the mark to the first; a tap moves the mark,
 * rebinds the old and new rows and passes the tapped game to the listener set through
 * setOnItemClickListener.
 */
package com.melvabex.gs.repository.public_anddata_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.voice.choose.GameViewHolder
import com.melvabex.gs.repository.R
import com.melvabex.gs.repository.source.api.RoomGameInfo

/**
 * The games of the choose-game dialog: icon and name, the chosen one marked (the first at the
 * start); a tap chooses a game.
 */
class GameListAdapter(private val context: Context) : RecyclerView.Adapter<GameViewHolder>() {

    private val games = ArrayList<RoomGameInfo>()
    /**
     * Position of the marked row; 0 marks the first row, and with an empty list it marks nothing.
     */
    private var checked = 0
    private var onItemClick: ((RoomGameInfo) -> Unit)? = null

    fun setList(list: List<RoomGameInfo>) {
        games.clear()
        games.addAll(list)
        checked = 0
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (RoomGameInfo) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder =
        GameViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_item_voice_room_game, parent, false))

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val game = games[position]
        holder.gameName.text = game.game_name
        game.game_icon?.let { holder.gameIcon.setImageURI(it) }
        holder.groupCheck.visibility = if (position == checked) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val before = checked
            // Reads the holder's current position at tap time, then notifies both the old and the
            // new row, so the old mark is hidden and the new one shown.
            checked = holder.adapterPosition
            notifyItemChanged(before)
            notifyItemChanged(checked)
            onItemClick?.invoke(game)
        }
    }

    override fun getItemCount(): Int = games.size
}
