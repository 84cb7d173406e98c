/*
 * Drives a chat RecyclerView by mapping each row model class to a view factory and a presenter,
 * and keeps the shared dataList in step with the messaging flow. insertLocalMessage appends a
 * message being composed locally, adding a time-divider row first when five minutes or more have
 * passed since the last message. That row carries its sequenceId in chatId, so onSendSuccess,
 * onSendFailed and reSendSort can later find it by scanning from the end. They then update it in
 * place or move it to the bottom. Incoming and history batches are appended or prepended as given.
 * The resend and portrait-click callbacks are stored on the adapter and read only when a presenter
 * fires them, so they may be set after registration.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.obronix.common.newimcomponent.net.model.NWImageContent
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.ViewHolder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import app.common.util.ListUtils
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import app.common.util.TimeHelper
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemFamilyGroupOtherGiftModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemGroupOtherGiftModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemFamilyGroupOtherImgModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemGroupOtherImgModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemFamilyGroupOtherInviteModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemGroupOtherInviteModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemFamilyGroupOthersMsgModelView
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemGroupOthersMsgModelView
import im.gift.model.GiftImgModelFour
import im.gift.model.GiftImgModelTwo
import dalmelia.chat.model.image.ChatImageModelImpl
import dalmelia.chat.model.image.ChatImageModel as GroupChatImageModel
import dalmelia.chat.model.invite.ChatInviteModelImpl
import dalmelia.chat.model.invite.ChatInviteModel as GroupChatInviteModel
import dalmelia.chat.model.text.ChatTextModelImpl
import dalmelia.chat.model.text.ChatTextModel as GroupChatTextModel
import dalmelia.group.gift.presenter.ItemFamilyGroupOtherGiftPresenter
import dalmelia.group.gift.presenter.OtherGiftPresenter as ItemGroupOtherGiftPresenter
import app.dalmelia.groupmessage.presenter.img.ItemFamilyGroupOtherImgPresenter
import app.dalmelia.groupmessage.presenter.img.ItemGroupOtherImgPresenter
import app.groupmessage.invite.presenter.ItemFamilyGroupOtherInvitePresenter
import app.groupmessage.invite.presenter.ItemGroupOtherInvitePresenter
import cyririo.presenter.text.ItemFamilyGroupOthersMsgPresenter
import cyririo.presenter.text.ItemGroupOthersMsgPresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemOtherImgModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemMyInviteModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemOtherInviteModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView as ItemSysMsgModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView
import app.im.gift.image.GiftImageModel
import app.im.gift.image.GiftImageSimpleModel
import app.im.chat.image.ChatImageModel
import app.im.chat.image.ChatImageSimpleModel
import app.im.chat.invite.ChatInviteModel
import app.im.chat.invite.ChatInviteSimpleModel
import app.im.chat.session.ChatSessionInfo
import app.im.chat.text.ChatTextModel
import app.im.chat.text.ChatTextSimpleModel
import com.melvabex.imbizcomponent.fragment.messagebiz.presenter.gift.ItemMyGiftPresenter
import app.gift.presenter.ItemOtherGiftPresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.presenter.img.ItemMyImgPresenter
import app.dalmelia.message.img.presenter.ItemOtherImgPresenter
import chat.invite.presenter.ItemMyInvitePresenter
import chat.invite.presenter.ItemOtherInvitePresenter
import chat.system.presenter.ImChatSysPresenter as ItemSysMsgPresenter
import chat.message.presenter.ItemMyMsgPresenter
import chat.message.presenter.ItemOthersMsgPresenter
import com.melvabex.imbizcomponent.messagecontent.InviteContent
import com.melvabex.imbizcomponent.model.BaseMessageModel
import app.chat.helper.ChatModelConverter

/**
 * conversationType is passed to the base adapter unchanged; onRegisterWithType registers the same
 * row types whatever type it receives.
 */
class ImChatAdapter(var conversationType: Int) : CommonAdapter<BaseRecyclerModel>(conversationType) {

    /**
     * Held privately and read at click time by the lambdas given to the own-message presenters, so
     * replacing it through setResendListener also affects rows already created.
     */
    private var onResendListener: ((content: String, localId: Long) -> Unit)? = null
    /**
     * Read at click time by the group and family-group presenters; rows from others in one-to-one
     * chat are registered without it.
     */
    internal var portraitClickListener: ((userModel: GSProfile) -> Unit)? = null

    /** The resend callback of the moment, for the row binders. */
    internal val resendListener: ((content: String, localId: Long) -> Unit)?
        get() = onResendListener

    fun getPortraitClickListener() = portraitClickListener

    companion object {
        /**
         * Payload given to notifyItemChanged by onSendSuccess and onSendFailed, marking the change
         * as a send-status update rather than a full content change.
         */
        const val PAYLOAD_SEND_STATUS = "payload_send_status"
    }

    /**
     * Appends a divider row before a new message when the newest BaseMessageModel in the list is
     * at least five minutes older. Does nothing on an empty list or one with no message rows. That
     * message's createTime must be non-null, or the !! throws.
     */
    private fun checkTime(msgEntity: ChatMessageItemEntity) {
        if (!ListUtils.isEmpty(dataList)) {
            val model = getLastMessage()
            if (model != null) {
                addTimeStamp(model.createTime!!, msgEntity.createTime, dataList)
            }
        }
    }

    /**
     * Rows from others in a family group, keyed by the Impl model classes and GiftImgModelTwo;
     * each presenter gets a lambda that forwards a portrait click to portraitClickListener.
     */
    private fun registerFamilyGroupOtherMsg() {

        registerType(ChatImageModelImpl::class.java,
            { parent -> ItemFamilyGroupOtherImgModelView.create(parent) }, { ItemFamilyGroupOtherImgPresenter(it) { user -> portraitClickListener?.invoke(user) } })


        registerType(ChatTextModelImpl::class.java,
            { parent -> ItemFamilyGroupOthersMsgModelView.create(parent) }, { ItemFamilyGroupOthersMsgPresenter(it) { user -> portraitClickListener?.invoke(user) } })

        registerType(ChatInviteModelImpl::class.java,
            { parent -> ItemFamilyGroupOtherInviteModelView.create(parent) }, { ItemFamilyGroupOtherInvitePresenter(it) { user -> portraitClickListener?.invoke(user) } })



        registerType(GiftImgModelTwo::class.java,{ parent -> ItemFamilyGroupOtherGiftModelView.create(parent) },{ ItemFamilyGroupOtherGiftPresenter(it) { user -> portraitClickListener?.invoke(user) } })

    }

    /**
     * Rows from others in an ordinary group, keyed by the aliased dalmelia model types and
     * GiftImgModelFour, each presenter again forwarding portrait clicks to portraitClickListener.
     */
    private fun registerGroupOtherMsg() {

        registerType(
                GroupChatImageModel::class.java,
                { parent -> ItemGroupOtherImgModelView.create(parent) }, { ItemGroupOtherImgPresenter(it) { user -> portraitClickListener?.invoke(user) } }
        )

        registerType(
                GroupChatTextModel::class.java,
                { parent -> ItemGroupOthersMsgModelView.create(parent) }, { ItemGroupOthersMsgPresenter(it) { user -> portraitClickListener?.invoke(user) } }
        )

        registerType(
                GroupChatInviteModel::class.java,
                { parent -> ItemGroupOtherInviteModelView.create(parent) }, { ItemGroupOtherInvitePresenter(it) { user -> portraitClickListener?.invoke(user) } }
        )

        registerType(
                GiftImgModelFour::class.java,
                { parent -> ItemGroupOtherGiftModelView.create(parent) }, { ItemGroupOtherGiftPresenter(it) { user -> portraitClickListener?.invoke(user) } }
        )
    }

    /**
     * Rows from others in one-to-one chat; these presenters are built from the view alone, with no
     * callback.
     */
    private fun registerSingleOtherMsg() {

        registerType(
                ChatTextSimpleModel::class.java,
                ItemOthersMsgModelView.Companion::create,
                { ItemOthersMsgPresenter(it) }
        )

        registerType(ChatImageSimpleModel::class.java,
                { parent -> ItemOtherImgModelView.create(parent) },
                ::ItemOtherImgPresenter

        )

        registerType(ChatInviteSimpleModel::class.java,
                { parent -> ItemOtherInviteModelView.create(parent) },
                ::ItemOtherInvitePresenter)

        registerType(GiftImageSimpleModel::class.java,{ parent -> ItemOtherGiftModelView.create(parent) },
                ::ItemOtherGiftPresenter)
    }

    /**
     * Refreshes a resent message from msgEntity and moves it to the bottom of the list; null input
     * is ignored. Rows are matched by chatId == sequenceId while scanning from the end, and every
     * match is moved, not only the first. Unlike onSendSuccess, chatId is kept.
     */
    fun reSendSort(msgEntity: ChatMessageItemEntity?) {
        if (msgEntity == null) return

        msgEntity.let {

            // Walking downward keeps the indexes still to visit valid: removal at i only shifts
            // rows after i, and the moved row goes to the end, behind the cursor. E.g. size 5 with
            // a match at 2: the row goes to index 4, and the loop continues at 1.
            for (i in dataList.size - 1 downTo 0) {

                val item = dataList[i]

                if (item is ChatTextModel) {
                    if (item.chatId != null && item.chatId == it.sequenceId) {

                        item.mode = msgEntity.status
                        // Keeps the old text when the entity's content, or its inner content, is
                        // null.
                        item.text = msgEntity.content?.content ?: item.text
                        item.messageId = it.messageId
                        item.userMModel = msgEntity.userInfo
                        item.createTime = msgEntity.createTime
                        // Remove then append, with a notification for each, so the RecyclerView
                        // sees the row leave index i and reappear at the last index.
                        dataList.removeAt(i)
                        notifyItemRemoved(i)
                        dataList.add(dataList.size,item)
                        notifyItemInserted(dataList.size - 1)

                        continue
                    }
                }

                if (item is ChatImageModel) {
                    if (item.chatId != null && item.chatId == it.sequenceId) {
                        item.mode = msgEntity.status
                        item.img = msgEntity.content.content
                        item.messageId = it.messageId
                        item.createTime = msgEntity.createTime
                        item.userMModel = msgEntity.userInfo
                        dataList.removeAt(i)
                        notifyItemRemoved(i)
                        dataList.add(dataList.size,item)
                        notifyItemInserted(dataList.size - 1)
                        continue
                    }
                }

                if (item is ChatInviteModel){

                    if (item.chatId != null && item.chatId == it.sequenceId) {

                        // An invite row is replaced by a new ChatInviteModel built with messageId
                        // rather than edited in place; the content must be an InviteContent, or
                        // the cast throws ClassCastException.
                        val chatInviteModel = ChatInviteModel(it.messageId)
                        (it.content as InviteContent).apply {
                            chatInviteModel.content = content
                            chatInviteModel.img = getThumb()
                            chatInviteModel.mode = msgEntity.status
                            chatInviteModel.btnText = getBtn()?.getTxt()
                            chatInviteModel.createTime = msgEntity.createTime
                            chatInviteModel.scheme = getBtn().getScheme()
                        }
                        // chatId and the routing fields, which the entity does not carry, are
                        // copied from the old row.
                        chatInviteModel.chatId = item.chatId
                        chatInviteModel.userMModel = msgEntity.userInfo
                        chatInviteModel.targetId = item.targetId
                        chatInviteModel.conversationType = item.conversationType

                        dataList.removeAt(i)
                        notifyItemRemoved(i)
                        dataList.add(dataList.size, chatInviteModel)
                        notifyItemInserted(dataList.size - 1)
                    }

                }

            }
        }
    }

    /**
     * Override of the base registration hook. super runs first, then the adapter registers its
     * own-message types, the three sets of others' types and the ChatSessionInfo divider row.
     */
    override fun onRegisterWithType(type: Int) {
        super.onRegisterWithType(type)

        /**
         * 我发的文本消息
         */
        registerType(
                ChatTextModel::class.java,
                { parent -> ItemMyMsgModelView.create(parent) },
                { ItemMyMsgPresenter(it) { content, localId -> onResendListener?.invoke(content, localId) } }
        )

        /**
         * 我发的图片消息
         */

        registerType(
                ChatImageModel::class.java,
                { parent -> ItemMyImgModelView.create(parent) },
                { ItemMyImgPresenter(it) { content, localId -> onResendListener?.invoke(content, localId) } }
        )

        /**
         * 我發礼物消息
         */
        registerType(GiftImageModel::class.java,
                { parent -> ItemMyGiftModelView.create(parent) },
                { ItemMyGiftPresenter(it) { content, localId -> onResendListener?.invoke(content, localId) } })
        /**
         * 我发的邀请
         */
        registerType(
                ChatInviteModel::class.java,
                { parent -> ItemMyInviteModelView.create(parent) },
                ::ItemMyInvitePresenter
        )

        /**
         * 别人发的消息
         */
        registerSingleOtherMsg()
        registerGroupOtherMsg()
        registerFamilyGroupOtherMsg()


        /**
         * 系统消息
         */
        registerType(
                ChatSessionInfo::class.java,
                { parent -> ItemSysMsgModelView.create(parent) },
                ::ItemSysMsgPresenter
        )
    }

    /**
     * Seeds only an empty list with a divider row for the current time; no notify call is made
     * here.
     */
    fun addtime() {

        if (dataList.isEmpty()) {

            val currentTimeMillis = System.currentTimeMillis()
            val chatSession = ChatSessionInfo(currentTimeMillis)

            chatSession.name = TimeHelper.formatChatTime(currentTimeMillis)
            chatSession.ownerId = currentTimeMillis
            dataList.add(chatSession)
        }
    }

    /**
     * Newest row that is a BaseMessageModel, skipping divider and other rows; null when there is
     * none.
     */
    fun getLastMessage(): BaseMessageModel? {

        for (i in dataList.size - 1 downTo 0) {
            if (dataList[i] is BaseMessageModel) {
                return dataList[i] as BaseMessageModel
            }
        }
        return null
    }

    /**
     * Returns the backing list itself, so callers see later changes to it.
     */
    override fun getList(): List<BaseRecyclerModel> {
        return dataList
    }

    /**
     * Marks as sent the newest text or image row whose chatId equals sequenceId and stops at the
     * first match; null input is ignored.
     */
    fun onSendSuccess(msgEntity: ChatMessageItemEntity?) {
        if (msgEntity == null) return

        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]

            if (item is ChatTextModel) {
                if (item.chatId != null && item.chatId == msgEntity.sequenceId) {
                    // Clearing chatId to 0 detaches the row from its sequenceId, so a later
                    // onSendFailed or reSendSort for the same id no longer finds it.
                    item.chatId = 0
                    item.mode = msgEntity.status
                    item.text = msgEntity.content?.content ?: item.text
                    item.messageId = msgEntity.messageId
                    item.userMModel = msgEntity.userInfo
                    item.createTime = msgEntity.createTime
                    notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                    return
                }
            }

            if (item is ChatImageModel) {
                if (item.chatId != null && item.chatId == msgEntity.sequenceId) {
                    item.chatId = 0
                    item.mode = msgEntity.status
                    item.messageId = msgEntity.messageId
                    item.img = msgEntity.content.content
                    item.createTime = msgEntity.createTime
                    item.userMModel = msgEntity.userInfo
                    notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                    return
                }
            }
        }


    }

    fun setResendListener(listener: ((content: String, localId: Long) -> Unit)) {
        this.onResendListener = listener
    }

    fun setPortraitClickListener(listener: ((userModel: GSProfile) -> Unit)) {
        this.portraitClickListener = listener
    }

    /**
     * Appends a divider to list when the gap from the previous to the next time is at least 300000
     * (5 x 60 x 1000, five minutes in milliseconds, the unit addtime takes from
     * System.currentTimeMillis). Example: 1000000 then 1300000 gives a gap of 300000 and adds one;
     * 1299999 does not; a negative gap never does. The divider's name is the formatted time, and
     * ownerId holds the raw time.
     */
    fun addTimeStamp(
            preMsgEntityTime: Long,
            nextMsgEntityTime: Long,
            list: MutableList<BaseRecyclerModel>
    ) {
        val timeGap = nextMsgEntityTime - preMsgEntityTime
        if (timeGap >= 1000 * 60 * 5) {
            //add timeStamp
            val chatSession = ChatSessionInfo(nextMsgEntityTime)

            chatSession.name = TimeHelper.formatChatTime(nextMsgEntityTime)
            chatSession.ownerId = nextMsgEntityTime
            list.add(chatSession)

        }
    }

    /**
     * Appends a pending text (contentType 1) or image (contentType 2) row with mode 1 and chatId
     * set to sequenceId, so the send callbacks can find it later.
     */
    fun insertLocalMessage(msgEntity: ChatMessageItemEntity) {
        /**
         * check time
         */
        val start = dataList.size
        // May append a divider first. start was captured before that, so the single range
        // notification below covers both divider and message. E.g. start 10 with a divider and a
        // text gives notifyItemRangeInserted(10, 2).
        checkTime(msgEntity)
        // added holds the Boolean from dataList.add for the two handled types and null otherwise,
        // so any other content type appends no message row and sends no notification.
        val added = when (msgEntity.contentType) {
            1 -> {
                val chatTextModel = ChatTextModel(msgEntity.messageId)
                chatTextModel.text = msgEntity.content.content
                chatTextModel.userMModel = msgEntity.userInfo
                chatTextModel.mode = 1
                chatTextModel.createTime = msgEntity.createTime
                chatTextModel.chatId = msgEntity.sequenceId

                dataList.add(chatTextModel)
            }
            2 -> {
                val chatImageModel = ChatImageModel(msgEntity.messageId)
                chatImageModel.img = msgEntity.content.content
                chatImageModel.userMModel = msgEntity.userInfo
                chatImageModel.mode = 1
                chatImageModel.createTime = msgEntity.createTime
                chatImageModel.chatId = msgEntity.sequenceId
                // Image size fields are filled from the content, which must be an NWImageContent
                // or the cast throws.
                ChatModelConverter.fitImageSize(
                        msgEntity.content as NWImageContent,
                        chatImageModel
                )

                dataList.add(chatImageModel)
            }
            else -> null
        }

        if (added != null) {
            notifyItemRangeInserted(start, dataList.size - start)
        }
    }

    /**
     * Appends an incoming batch as given, inserting no divider rows; null or empty input is
     * ignored.
     */
    fun onNewMessage(data: List<BaseRecyclerModel>?) {
        if (!ListUtils.isEmpty(data)) {

            val index: Int = dataList.size

            dataList.addAll(data!!)

            data.size.let { notifyItemRangeInserted(index, it) }
        }
    }

    /**
     * Prepends an older page at index 0 and notifies that range; existing rows shift down by
     * data.size.
     */
    fun onFetchMore(data: List<BaseRecyclerModel>?) {
        if (!ListUtils.isEmpty(data)) {
            dataList.addAll(0, data!!)
            notifyItemRangeInserted(0, data.size);
        }
    }

    /**
     * Sets mode 2 on every text or image row whose chatId matches, continuing past the first
     * match. Rows already cleared to 0 by onSendSuccess match only when sequenceId is 0.
     */
    fun onSendFailed(sequenceId: Long) {
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]

            if (item is ChatTextModel) {
                if (item.chatId != null && item.chatId == sequenceId) {
                    item.mode = 2
                    notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                    continue
                }
            }

            if (item is ChatImageModel) {
                if (item.chatId != null && item.chatId == sequenceId) {
                    item.mode = 2
                    notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                    continue
                }
            }

        }
    }

    /**
     * Each time a row's view attaches, its binder is tested against every presenter type below
     * with independent checks. Matching presenters call startSVGA, while the aliased group-gift
     * presenter calls refreshFrameImage instead. Other binders, such as the system row's, are left
     * alone.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binder = holder.binder
        if (binder is ItemMyMsgPresenter) {
            binder.startSVGA();
        }
        if(binder is ItemOthersMsgPresenter){
            binder.startSVGA();
        }

        if(binder is ItemMyInvitePresenter){
            binder.startSVGA()
        }
        if(binder is ItemOtherInvitePresenter){
            binder.startSVGA()
        }
        if(binder is ItemMyImgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemOtherImgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemMyGiftPresenter){
            binder.startSVGA()
        }
        if(binder is ItemOtherGiftPresenter){
            binder.startSVGA()
        }
        if(binder is ItemFamilyGroupOthersMsgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemGroupOthersMsgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemFamilyGroupOtherImgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemGroupOtherImgPresenter){
            binder.startSVGA()
        }
        if(binder is ItemFamilyGroupOtherInvitePresenter){
            binder.startSVGA()
        }
        if(binder is ItemGroupOtherInvitePresenter){
            binder.startSVGA()
        }

        if(binder is ItemFamilyGroupOtherGiftPresenter){
            binder.startSVGA()
        }

        if(binder is ItemGroupOtherGiftPresenter){
            binder.refreshFrameImage()
        }
    }
}
