package com.melvabex.gsvoiceroomcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gscommoncomponent.view.MsgRecyclerView
import com.melvabex.gsvoiceroomcomponent.view.adapter.PubChatListAdapter

/**
 * The voice room's public chat: the list of chat lines, gifts, notices and game results of the
 * room, newest at the bottom. The room passes its ids once it has entered ([setRoomInfo]) and the
 * callbacks of the rows (gift panel, owner's mute/kick, greeting a player).
 */
class PublicChatterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView = MsgRecyclerView(context)
    private var showGiftPanel: (Long, String, String) -> Unit = ShowGiftPanelCallback
    private var mute: (GSVoiceAction.SytaTo, Long) -> Unit = { _, _ -> }
    private var addBuddy: (Long, Int, Int) -> Unit = { _, _, _ -> }
    private var adapter = newAdapter("", "", 0L)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun newAdapter(roomId: String, liveId: String, creatorId: Long) =
        PubChatListAdapter({ uid, nick, portrait -> showGiftPanel(uid, nick, portrait) }, liveId, roomId, creatorId,
            { type, uid -> mute(type, uid) }, { uid, position, group -> addBuddy(uid, position, group) })

    fun getMsgRecyclerView(): MsgRecyclerView = recyclerView

    /** The room the lines belong to; the lines shown so far stay. */
    fun setRoomInfo(roomId: String, liveId: String, creatorId: Long) {
        val lines = adapter.dataList.toList()
        adapter = newAdapter(roomId, liveId, creatorId)
        adapter.dataList.addAll(lines)
        recyclerView.adapter = adapter
    }

    fun setShowGiftPanel(callback: (Long, String, String) -> Unit) {
        showGiftPanel = callback
    }

    fun setMute(callback: (GSVoiceAction.SytaTo, Long) -> Unit) {
        mute = callback
    }

    fun setAddBuddy(callback: (Long, Int, Int) -> Unit) {
        addBuddy = callback
    }

    fun addMessages(list: List<GSVoice>) = append(list)

    fun addNoticeMessages(list: List<GSVoice>) = append(list)

    fun addGiftMessages(list: List<GSVoice>) = append(list)

    /** The room's earlier lines go above the ones already shown. */
    fun addHistoryMessages(list: List<GSVoice>) {
        adapter.addAll(0, list)
        scrollToEnd()
    }

    /** The user's own line shows at once, before the room sends it back. */
    fun addSelfMessage(text: String) {
        adapter.insertMyTextMessage(text)
        scrollToEnd()
    }

    /** The player at [position] of the game result at [groupPosition] was greeted. */
    fun updateAddBuddy(position: Int, groupPosition: Int) {
        val row = adapter.getItemAt(groupPosition) as? GSVoice.PubGameResultInfo ?: return
        row.position = position
        adapter.notifyItemChanged(groupPosition, PubChatListAdapter.PAYLOAD_ADD_BUDDY)
    }

    private fun append(list: List<GSVoice>) {
        adapter.onNewMessage(list)
        scrollToEnd()
    }

    private fun scrollToEnd() {
        if (adapter.itemCount > 0) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }
}
