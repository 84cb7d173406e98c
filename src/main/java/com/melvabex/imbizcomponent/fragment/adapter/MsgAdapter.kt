package com.melvabex.imbizcomponent.fragment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.imbizcomponent.ImChatActivity
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.fragment.chatlistbiz.itemView.ItemFamilyGroupChatView
import com.melvabex.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView
import com.melvabex.imbizcomponent.fragment.chatlistbiz.itemView.ItemSingleChatView
import com.melvabex.imbizcomponent.model.chat.BaseImChatModel
import im.chat.model.DefaultImChatModel
import im.chat.model.ImChatModelImpl

/**
 * Conversation list of the messages tab: one row per conversation, keyed by the model id
 * (target id + own uid + conversation type). Single chats, family group and other group chats
 * each have their own item view. A tapped row opens its chat.
 */
class MsgAdapter(val context: Context) : RecyclerView.Adapter<MsgAdapter.Holder>() {

    companion object {
        const val TYPE_SINGLE = 1
        const val TYPE_GROUP = 2
        const val TYPE_FAMILY_GROUP = 3
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val items: MutableList<BaseImChatModel> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ImChatModelImpl -> TYPE_SINGLE
        is DefaultImChatModel -> TYPE_FAMILY_GROUP
        else -> TYPE_GROUP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        when (viewType) {
            TYPE_SINGLE -> ItemSingleChatView.inflate(parent)
            TYPE_FAMILY_GROUP -> ItemFamilyGroupChatView.inflate(parent)
            else -> ItemGroupChatView.inflate(parent)
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.name
        holder.itemView.findViewById<TextView>(R.id.tv_message).text = model.lastMessage
        val unread = holder.itemView.findViewById<TextView>(R.id.tv_unread)
        unread.text = if (model.unReadCount > 99) "99+" else model.unReadCount.toString()
        unread.visibility = if (model.unReadCount > 0) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            ImChatActivity.start(context, ChatComeParams(model.targetId, model.conversationType, model.name, model.portrait))
        }
    }

    fun replaceAll(list: List<BaseImChatModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addAll(list: List<BaseImChatModel>) {
        if (list.isEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * New or changed conversations from the IM service: an existing row with the same key is
     * dropped and the fresh one goes to the top.
     */
    fun refreshConversations(list: List<BaseImChatModel>) {
        for (model in list.asReversed()) {
            val old = findPositionByKey(model.getId())
            if (old >= 0) {
                items.removeAt(old)
                notifyItemRemoved(old)
            }
            items.add(0, model)
            notifyItemInserted(0)
        }
    }

    /** Position of the conversation with this key, -1 when the list has none. */
    fun findPositionByKey(key: String): Int = items.indexOfFirst { it.getId() == key }

    fun removeAt(position: Int) {
        if (position < 0 || position >= items.size) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The conversation was read: its unread count goes to 0 when the row at [position] is that
     * conversation.
     */
    fun updateConversation(targetId: Long, conversationType: Int, position: Int) {
        val model = items.getOrNull(position) ?: return
        if (model.targetId != targetId || model.conversationType != conversationType) return
        model.unReadCount = 0
        notifyItemChanged(position)
    }

    /**
     * The next row with unread messages below the first visible one, starting over from the top
     * when there is none below; 0 when nothing is unread.
     */
    fun findUnreadPosition(recyclerView: RecyclerView): Int {
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val below = (first + 1 until items.size).firstOrNull { items[it].unReadCount > 0 }
        return below ?: items.indexOfFirst { it.unReadCount > 0 }.coerceAtLeast(0)
    }
}
