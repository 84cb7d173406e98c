/*
 * Keeps the rows in its own list and only grows or shrinks it, signalling each change to
 * RecyclerView as an insert or removal. The data source appends pages through addItems; the
 * listener learns which row's remove button was tapped.
 */
package com.melvabex.gscommoncomponent.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.setting.entity.BlackListItemEntity
import com.melvabex.gscommoncomponent.widget.SGPortraitView

/**
 * The rows of the black list: portrait, nick and a remove button; a tap on the button goes to the
 * listener with the row's position.
 */
class BlackListAdapter(context: Context) : RecyclerView.Adapter<BlackListAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * The adapter owns this list. getItems returns the same object typed as read-only, so callers
     * see every later addition and removal.
     */
    private val items = ArrayList<BlackListItemEntity>()
    private var onItemClick: ((Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val portrait: SGPortraitView = view.findViewById(R.id.iv_black_portrait)
        val nick: TextView = view.findViewById(R.id.tv_black_nick)
        val remove: TextView = view.findViewById(R.id.tv_black_remove)
    }

    fun getItems(): List<BlackListItemEntity> = items

    fun addItems(list: List<BlackListItemEntity>?) {
        // Null or empty input returns before any notify, so no empty range is signalled.
        if (list.isNullOrEmpty()) return
        // start is the old size. For example, with 3 rows and 2 new items, positions 3 and 4 are
        // reported as inserted.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun removeItem(position: Int) {
        // position must lie within the list, or removeAt throws.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(inflater.inflate(R.layout.item_blacklist_user, parent, false))
        // The click listener is set once per holder when it is created. It reads adapterPosition
        // at tap time, so after removals it reports the row's current position. NO_POSITION, as
        // during a pending layout, is ignored.
        holder.remove.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick?.invoke(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.portrait.load(item.portrait)
        holder.nick.text = item.nick
    }

    override fun getItemCount(): Int = items.size
}
