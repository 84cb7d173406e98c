package com.melvabex.imbizcomponent.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.helper.ChatModelConverter
import app.chat.helper.ConversationHelper
import app.common.ui.ToastUtils
import app.im.ImServiceLocator
import app.im.chat.image.ChatImageModel
import app.user.clicks
import com.melvabex.gs.repository.data.gift.GSGift.Gift
import com.melvabex.gsbasecomponent.fragment.BaseFragment
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.view.MsgRecyclerView
import com.melvabex.gsgiftcomponent.view.GiftModelView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import com.melvabex.imbizcomponent.entity.GsMarkConversationRead
import com.melvabex.imbizcomponent.fragment.adapter.ImChatAdapter
import com.obronix.common.newimcomponent.api.listener.ChatMessageListener
import com.obronix.common.newimcomponent.api.listener.CommonListener
import com.obronix.common.newimcomponent.api.listener.OnNewChatMessageListener
import com.obronix.common.newimcomponent.api.listener.SendMsgListener
import com.obronix.common.newimcomponent.api.model.request.NWChatMessageRequest
import dalmelia.chat.send.ChatSender as ImChatStrategy

/**
 * The chat with one user or one group (the chat_params argument): the messages from the IM store
 * and the server, new ones from the long link, and the input that sends text, pictures and gifts
 * through the conversation type's sender (imchatStrategy).
 */
abstract class ImChatFragment : BaseFragment() {

    companion object {
        const val REQUEST_PICK_IMAGE = 11200
    }

    lateinit var chatParams: ChatComeParams
    lateinit var imAdapter: ImChatAdapter
    lateinit var giftModelView: GiftModelView

    private val sender: ImChatStrategy by lazy { imchatStrategy() }

    abstract fun imchatStrategy(): ImChatStrategy

    abstract fun mConversationType(): Int

    /** The title bar's "more" button. */
    open fun menuOnClick() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_im_chat

    override fun onFinishInflate() {
        val view = requireView()
        chatParams = requireArguments().getSerializable("chat_params") as ChatComeParams
        giftModelView = view.findViewById(R.id.giftModelView)
        view.findViewById<TextView>(R.id.tv_title).text = chatParams.name
        view.findViewById<View>(R.id.img_back).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.img_more).setOnClickListener { menuOnClick() }

        imAdapter = ImChatAdapter(mConversationType())
        // a picture's row sends its picture again, any other row its text
        imAdapter.setResendListener { content, localId ->
            if (imAdapter.items.any { it is ChatImageModel && it.chatId == localId }) sendImage(content) else sendText(content)
        }
        val list = view.findViewById<MsgRecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        list.adapter = imAdapter

        view.findViewById<View>(R.id.tv_send).setOnClickListener {
            val input = view.findViewById<EditText>(R.id.et_input)
            val text = input.text.toString()
            if (text.isNotBlank()) {
                input.setText("")
                sendText(text)
            }
        }
        view.findViewById<View>(R.id.img_photo).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
    }

    override fun initView() {
        initGiftBusiness()
        ImServiceLocator.getImService().registerNewMessageListener(chatParams.targetId, chatParams.conversationType,
            ChatMessageItemEntity::class.java, object : OnNewChatMessageListener<ChatMessageItemEntity> {
                override fun onNewMessage(messages: MutableList<ChatMessageItemEntity>) {
                    imAdapter.onNewMessage(ChatModelConverter.convertMessages(messages))
                    scrollToLast()
                    markRead()
                }
            })
        loadMessages()
    }

    /** The newest page of the chat; the conversation counts as read. */
    fun loadMessages() {
        val request = NWChatMessageRequest()
        request.conversationType = chatParams.conversationType
        request.targetId = chatParams.targetId
        ImServiceLocator.getImService().getChatMessages(request, ChatMessageItemEntity::class.java,
            object : ChatMessageListener<ChatMessageItemEntity> {
                override fun onSuccess(messages: MutableList<ChatMessageItemEntity>, hasMore: Boolean) {
                    imAdapter.replaceAll(ChatModelConverter.convertMessages(messages))
                    scrollToLast()
                    markRead()
                }

                override fun onFailed(errorCode: Int, errorMessage: String?) {
                    errorMessage?.takeIf { errorCode > 0 && it.isNotBlank() }?.let { ToastUtils.showToast(it) }
                }
            })
    }

    private fun markRead() {
        ConversationHelper.markConversationRead(chatParams.targetId, chatParams.conversationType,
            object : CommonListener<GsMarkConversationRead> {
                override fun onSuccess(t: GsMarkConversationRead?) {
                }

                override fun onFailed(code: Int, msg: String?) {
                }
            })
    }

    private fun scrollToLast() {
        if (imAdapter.itemCount > 0) {
            view?.findViewById<MsgRecyclerView>(R.id.recyclerView)?.scrollToPosition(imAdapter.itemCount - 1)
        }
    }

    /** The row of a message being sent, then its state as the server answers. */
    private val sendListener = object : SendMsgListener<ChatMessageItemEntity> {
        override fun onSending(message: ChatMessageItemEntity) {
            imAdapter.insertLocalMessage(message)
            scrollToLast()
        }

        override fun onSuccess(message: ChatMessageItemEntity) {
            imAdapter.onSendSuccess(message)
        }

        override fun onFailed(errorCode: Int, errorMessage: String?, message: ChatMessageItemEntity?) {
            message?.let { imAdapter.onSendFailed(it.sequenceId) }
            errorMessage?.takeIf { it.isNotBlank() }?.let { ToastUtils.showToast(it) }
        }
    }

    fun sendText(text: String) {
        sender.sendRawMessage(text, PelneFenSdk.getInstance().userModel, chatParams, sendListener)
    }

    fun sendImage(uri: String) {
        sender.sendTextMessage(uri, PelneFenSdk.getInstance().userModel, chatParams, sendListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            data?.data?.let { sendImage(it.toString()) }
        }
    }

    /** Sets up the gift button and board; the conversation types add their own gift handling. */
    open fun initGiftBusiness() {
    }

    /**
     * True when the user has to pass the real-name check (bind a phone) before sending gifts;
     * then the user is told so.
     */
    fun isCheckRealName(): Boolean {
        if (PelneFenSdk.getInstance()?.isPhoneBind != false) {
            return false
        }
        ToastUtils.showToast(getString(R.string.p04_real_name_first))
        return true
    }

    /** Opens the gift board with the gift going to [toUser]. */
    open fun showGiftDialog(toUser: ChatComeParams) {
        // the board read its recipient at initView; this shows and sets the one chosen now
        giftModelView.show(true, listOf(toUser))
    }

    /** The home page asked to send a gift to [params] (ImChatActivity's result). */
    fun onSendGift(params: ChatComeParams?) {
        params?.let { showGiftDialog(it) }
    }

    /** A gift was picked on the board; the board closes. */
    fun onSendGift(gift: Gift) {
        giftModelView.show(false)
    }

    /** A gift was sent: the chat shows it as the server has it. */
    fun onSendGiftSuccess(gift: Gift, toUser: ChatComeParams) {
        loadMessages()
    }

    /** While the gift board is up, the input row is hidden. */
    fun setGiftBoardShown(shown: Boolean) {
        view?.findViewById<View>(R.id.input_all)?.visibility = if (shown) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        ImServiceLocator.getImService().unRegisterNewMessageListener()
    }
}
