/*
 * Shows game modes as CheckTextView rows and keeps the position of the one checked row. setList
 * swaps in new rows, moves the check back to the first row and reports that mode to the listener,
 * so the listener must be set before setList to hear it. A tap moves the check, redraws the old
 * and new rows and reports the tapped mode's game_mode.
 */
package com.melvabex.gs.repository.public_anddata_dialog

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.voice.choose.CheckViewHolder
import com.melvabex.gs.repository.R
import com.melvabex.gs.repository.source.api.RoomGameMode
import com.melvabex.gscommoncomponent.widget.CheckTextView

/**
 * The modes of the chosen game: one checked at a time (the first at the start); a tap hands on
 * the mode's number.
 */
class GameModeListAdapter(private val context: Context) : RecyclerView.Adapter<CheckViewHolder>() {

    private val modes = ArrayList<RoomGameMode>()
    /**
     * Adapter position of the checked row; it stays 0 on an empty list, where no row is bound.
     */
    private var checked = 0
    private var onItemClick: ((Int) -> Unit)? = null

    fun setList(list: List<RoomGameMode>) {
        modes.clear()
        modes.addAll(list)
        checked = 0
        notifyDataSetChanged()
        if (list.isNotEmpty()) {
            onItemClick?.invoke(list[0].game_mode)
        }
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        val view = CheckTextView(context)
        view.id = R.id.check_text_view
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CheckViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckViewHolder, position: Int) {
        val mode = modes[position]
        holder.checkTextView.setText(mode.game_mode_text ?: "", "")
        // Rows are recycled, so each bind sets the checked state from checked, not from what the
        // view showed before.
        holder.checkTextView.setCheckedState(position == checked)
        holder.itemView.setOnClickListener {
            val before = checked
            // adapterPosition is read at tap time, not the position this row was bound at.
            checked = holder.adapterPosition
            // Both rows rebind: with row 0 checked, a tap on row 2 redraws rows 0 and 2.
            notifyItemChanged(before)
            notifyItemChanged(checked)
            onItemClick?.invoke(mode.game_mode)
        }
    }

    override fun getItemCount(): Int = modes.size
}
