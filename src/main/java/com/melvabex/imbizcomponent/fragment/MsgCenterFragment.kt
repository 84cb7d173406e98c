/*
 * Shows the signed-in user's conversation list and keeps it in step with several sources that all
 * feed one shared MsgAdapter. Full loads come from getIMData through conversationLiveData, which
 * replaces the list. Paging comes through conversationHistory, which appends. Pushes from the IM
 * service refresh rows, group-quit messages delete rows, and MsgRean events update one row. Rows
 * are found by a key built from target id, own uid and conversation type. The views and adapter
 * exist only after initView runs subscribe, so earlier callbacks are dropped by the null-safe
 * adapter calls.
 */
package com.melvabex.imbizcomponent.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.obronix.common.newimcomponent.api.listener.CommonListener
import com.obronix.common.newimcomponent.api.listener.OnNewConversationListener
import com.melvabex.gsbasecomponent.eventbus.bean.MsgRean
import com.melvabex.gsbasecomponent.mvvm.BaseMvvmFragment
import com.melvabex.gsbasecomponent.view.EmptyRecyclerView
import com.melvabex.gscommoncomponent.view.NotificationTipView
import com.melvabex.imbizcomponent.ContactActivity
import com.melvabex.imbizcomponent.ContactSearchActivity
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.entity.ConversationItemEntity
import com.melvabex.imbizcomponent.entity.GsDeleteConversationEntity
import com.melvabex.imbizcomponent.entity.ImGroupMessageEntity
import com.melvabex.imbizcomponent.exts.moveToPosition
import com.melvabex.imbizcomponent.fragment.adapter.MsgAdapter
import app.conversation.viewmodel.MsgCenterModel
import com.melvabex.imbizcomponent.model.chat.BaseImChatModel
import app.common.ui.MainHandler
import app.gs.common.util.NotificationUtils
import app.chat.helper.ChatModelConverter
import app.chat.helper.ConversationHelper
import app.chat.helper.ListDataObserver
import im.longlink.message.GroupQuitListener
import im.longlink.provider.LongLinkProvider
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.im.ImServiceLocator
import kotlinx.android.synthetic.main.fragment_msg_center_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgCenterFragment : BaseMvvmFragment<MsgCenterModel>() {

    companion object {
        fun create(): MsgCenterFragment = MsgCenterFragment()
    }

    /**
     * Stays null until subscribe runs, so every use goes through a safe call.
     */
    var msgAdapter: MsgAdapter? = null

    /**
     * Converts pushed entities into chat models before handing them to the adapter; pushes that
     * arrive before the adapter exists are ignored.
     */
    private val conversationListener = object : OnNewConversationListener<ConversationItemEntity> {
        override fun onNewConversation(conversations: MutableList<ConversationItemEntity>) {
            msgAdapter?.refreshConversations(ChatModelConverter.convertConversations(conversations))
        }

    }

    /**
     * Registration also runs in onAttach, subscribe and onResume, while unregistering happens only
     * in onDestroy.
     */
    init {
        registerListeners()
    }

    /**
     * The tip is hidden when system notifications are on or the user dismissed it; exposure is
     * tracked only when the tip goes from GONE to VISIBLE, so repeated resumes while it is showing
     * do not track it again.
     */
    private fun checkoutNotificationEnabled() {
                if (NotificationUtils.isNotificationEnabled(context) || NotificationTipView.dismissed) {
                    tipView.visibility = View.GONE
                } else {
                   if (tipView.visibility == View.GONE) {
                        NotificationTipView.trackExposure("chat_list")
                    }
                    tipView.source = "chat_list"
                    tipView.visibility = View.VISIBLE
                }

            }

    private fun currentEmptyViewIsVISIBLE(): Boolean {
        return emptyView.visibility == View.VISIBLE
    }


    /**
     * Relies on the inflated layout's views and on viewModel, which is why it runs from initView.
     */
    private fun subscribe() {
        registerListeners()
        msgAdapter = MsgAdapter(requireContext())
        recyclerView.adapter = msgAdapter
        recyclerView?.itemAnimator = DefaultItemAnimator()
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.enableLoadMore()
        // Reaching the end of the list asks the view model for the next page, whose result comes
        // back through conversationHistory.
        recyclerView.setPreLoadMoreListener(object : EmptyRecyclerView.PreLoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })

        LongLinkProvider.getInstance().setQuitListener(object : GroupQuitListener() {
            override fun onNewData(entity: ImGroupMessageEntity?) {
                super.onNewData(entity)
                val uid = PelneFenSdk.getInstance().uid
                // Only messages about the current user remove the group conversation
                if (uid == entity?.msg?.content?.uid) {
                    deleteMsg(entity?.group_info?.group_id ?: 0L, entity?.msg?.conversation_type ?: 0)
                }
            }
        })

        // After any adapter change, the empty view follows the item count; a missing adapter
        // counts as zero items.
        msgAdapter?.registerAdapterDataObserver(object : ListDataObserver() {
            override fun refresh() {
                showEmpty(msgAdapter?.itemCount ?: 0 <= 0)
            }
        })

        // A full load replaces every row and jumps back to the top.
        viewModel.conversationLiveData.observe(this, object : Observer<List<BaseImChatModel>> {
            override fun onChanged(t: List<BaseImChatModel>) {
                msgAdapter?.replaceAll(t)
                showEmpty(t.isEmpty())
                recyclerView.scrollToPosition(0)
            }
        })

        // The Boolean tells whether more pages remain; finishLoading always runs first, and
        // load-more is switched off once the flag is false.
        viewModel.conversationHistory.observe(this, object : Observer<Pair<Boolean, List<BaseImChatModel>>> {
            override fun onChanged(t: Pair<Boolean, List<BaseImChatModel>>) {
                recyclerView.finishLoading()
                if (!t.first) {
                    recyclerView.disableLoadMore()
                }
                msgAdapter?.addAll(t.second)
            }
        })
        contact.setOnClickListener {
            startActivity(Intent(context, ContactActivity::class.java))
        }
        add.setOnClickListener {
            startActivity(Intent(context, ContactSearchActivity::class.java))
        }
    }

    private fun registerListeners() {
        LongLinkProvider.getInstance().register()
        ImServiceLocator.getImService().registerConversationListener<ConversationItemEntity>(ConversationItemEntity::class.java, conversationListener)
    }

    private fun unRegisterListeners() {
        LongLinkProvider.getInstance().unregister()
        ImServiceLocator.getImService().unRegisterNewConversationListener<ConversationItemEntity>(conversationListener)
    }

    /**
     * The local position is checked before any request, so a conversation that is not listed never
     * reaches the server.
     */
    private fun deleteMsg(targetId: Long, type: Int) {
        // Adapter key is target id + own uid + conversation type
        val key = "$targetId${PelneFenSdk.getInstance().uid}$type"
        var position = msgAdapter?.findPositionByKey(key)
        if (position == -1) return
        ConversationHelper.deleteConversation2(targetId, type, object : CommonListener<GsDeleteConversationEntity> {
            override fun onSuccess(t: GsDeleteConversationEntity?) {
                // The position is looked up again because the list may have changed while the
                // request was pending; success and failure both remove the row locally.
                position = msgAdapter?.findPositionByKey(key)
                if (position != -1) msgAdapter?.removeAt(position ?: 0)
            }

            override fun onFailed(code: Int, msg: String?) {
                position = msgAdapter?.findPositionByKey(key)
                if (position != -1) msgAdapter?.removeAt(position ?: 0)
            }
        })
    }

    /**
     * Posting to the main handler lets the scroll happen after pending layout work.
     */
    private fun smoothMoveToPosition(position: Int) {
        MainHandler.handler.post(object : Runnable {
            override fun run() {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                layoutManager.moveToPosition(recyclerView, position)
            }
        })
    }

    /**
     * Does nothing once the view is gone or when the requested state is already showing; otherwise
     * the list and the empty view are switched to opposite visibility.
     */
    private fun showEmpty(isEmpty: Boolean) {
        if (emptyView == null) return
        if (currentEmptyViewIsVISIBLE() == isEmpty) {
            return
        }
        if (isEmpty) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    override fun createViewModel(): MsgCenterModel {
        return ViewModelProvider(this).get(MsgCenterModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_center_layout
    }

    override fun onFinishInflate() {
    }

    /** The list loads when the main screen asks for it (getIMData). */
    override fun initData() {
    }

    override fun initView() {
        subscribe()
    }

    /**
     * The adapter picks an unread row based on the current RecyclerView; without an adapter the
     * scroll goes to position 0.
     */
    fun findUnread() {
        if (recyclerView == null || recyclerView == null) return
        var position = msgAdapter?.findUnreadPosition(recyclerView) ?: 0
        smoothMoveToPosition(position)
    }

    /**
     * Starts a full load whose result arrives in the conversationLiveData observer set up in
     * subscribe.
     */
    fun getIMData() {
        viewModel?.getConversationList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy so the MsgRean subscriber below only
        // receives events while the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterListeners()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        registerListeners()
        checkoutNotificationEnabled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventMainThread(event: MsgRean) {
        msgAdapter?.updateConversation(event.targetId, event.conversationType, msgAdapter?.findPositionByKey("${event.targetId}${PelneFenSdk.getInstance().uid}${event.conversationType}")
                ?: 0)
    }
}
