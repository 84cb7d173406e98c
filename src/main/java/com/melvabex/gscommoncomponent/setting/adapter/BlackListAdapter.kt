package com.melvabex.gscommoncomponent.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.setting.entity.BlackListItemEntity

/** The black list's rows: portrait, nick and a remove button; a tap on the button tells the listener its position. */
class BlackListAdapter(private val context: Context) : RecyclerView.Adapter<BlackListAdapter.Holder>() {

    private val items = mutableListOf<Any>()
    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun getItems(): MutableList<Any> = items

    fun addItems(list: List<Any>?) {
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_blacklist, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as BlackListItemEntity
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_portrait).setImageURI(item.portrait ?: "")
        holder.itemView.findViewById<TextView>(R.id.tv_nick).text = item.nick
        holder.itemView.findViewById<View>(R.id.tv_remove).setOnClickListener {
            listener?.invoke(holder.bindingAdapterPosition)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
