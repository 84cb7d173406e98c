/*
 * Turns IM conversation and message entities into list models: each conversation becomes one
 * BaseImChatModel row, and each message becomes zero or one recycler model, with time dividers
 * placed between messages. convertMessages walks the messages in order. It calls appendMessage on
 * each message and calls appendTimeDivider on each adjacent pair, so a divider always sits between
 * the two messages it separates. appendMessage picks a model class from four things: whether the
 * current user sent the message, its contentType, its conversationType, and whether its targetId
 * equals the current profile's family_id. Image models are sized by fitImageSize from bubbleSize,
 * which is derived from the screen width.
 */
package app.chat.helper

import app.base.AppContext
import app.common.util.ListUtils
import app.common.util.TimeHelper
import app.device.DensityUtil
import app.im.chat.image.ChatImageModel
import app.im.chat.image.ChatImageSimpleModel
import app.im.chat.invite.ChatInviteModel
import app.im.chat.invite.ChatInviteSimpleModel
import app.im.chat.session.ChatSessionInfo
import app.im.chat.text.ChatTextModel
import app.im.chat.text.ChatTextSimpleModel
import app.im.gift.image.GiftImageModel
import app.im.gift.image.GiftImageSimpleModel
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.obronix.common.newimcomponent.net.model.NWImageContent
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import com.melvabex.imbizcomponent.entity.ConversationItemEntity
import com.melvabex.imbizcomponent.messagecontent.GiftContent
import com.melvabex.imbizcomponent.messagecontent.InviteContent
import com.melvabex.imbizcomponent.model.BaseImChatImgModel
import com.melvabex.imbizcomponent.model.chat.BaseImChatModel
import im.chat.model.DefaultImChatModel
import im.chat.model.ImChatModel
import im.chat.model.ImChatModelImpl
import im.gift.model.GiftImgModelTwo as FamilyGiftImageModel
import im.gift.model.GiftImgModelFour as GroupGiftImageModel
import dalmelia.chat.model.image.ChatImageModelImpl
import dalmelia.chat.model.image.ChatImageModel as GroupChatImageModel
import dalmelia.chat.model.invite.ChatInviteModelImpl
import dalmelia.chat.model.invite.ChatInviteModel as GroupChatInviteModel
import dalmelia.chat.model.text.ChatTextModelImpl
import dalmelia.chat.model.text.ChatTextModel as GroupChatTextModel

/**
 * Holds no mutable state. bubbleSize is computed once, when the object is first used, so it keeps
 * the screen width seen at that moment.
 */
object ChatModelConverter {
    /**
     * Compared against the difference of two createTime values; 300000 ms is five minutes. A gap
     * exactly equal to it still counts, e.g. createTime 1000 followed by 301000 gives 300000 and a
     * divider is added.
     */
    const val TIME_GAP_MS = 300000

    /**
     * 会话消息转换
     */
    fun convertConversations(conversationList: List<ConversationItemEntity>): MutableList<BaseImChatModel> {
        // Exactly one model is added per entity, so the result has the same length and order as
        // the input list.
        val conList: MutableList<BaseImChatModel> =
            ArrayList(conversationList.size) //定义一个会话model的list

        for (conversationEntity in conversationList) { //遍历会话列表
            var baseImChatModel: BaseImChatModel? = null //需要转换成的会话model

            // Only conversationType 1 builds an ImChatModelImpl. Every other value, including
            // unknown ones, takes the else branch below and is treated like a group.
            if (conversationEntity.conversationType == 1) { //单聊
                // The id joins targetId, the current uid and conversationType with no separator.
                // For example, targetId 12, uid 34 and type 1 give "12341".
                baseImChatModel = ImChatModelImpl(
                    "${conversationEntity.targetId}${PelneFenSdk.getInstance().uid}${conversationEntity.conversationType}"
                )
                baseImChatModel.portrait = conversationEntity.conversationPortrait
                baseImChatModel.name = conversationEntity.conversationName
                // 2 图片，22 礼物
                when(conversationEntity.lastMsgContentType){
                    1 -> baseImChatModel.lastMessage = emptyIfBlank(conversationEntity.lasMsgContent.content)
                    2 -> baseImChatModel.lastMessage = "[图片]"
                    22 -> baseImChatModel.lastMessage = "[礼物]"
                    21,
                    101,
                    30, 31, 32, 33, 34 -> baseImChatModel.lastMessage = emptyIfBlank(conversationEntity.lasMsgContent.content)
                    else -> baseImChatModel.lastMessage = "[未知消息类型]"
                }
                baseImChatModel.conversationType = conversationEntity.conversationType
                baseImChatModel.lastMessageType = conversationEntity.lastMsgContentType
                baseImChatModel.time = conversationEntity.updateTime
                baseImChatModel.unReadCount = conversationEntity.unreadCount
                baseImChatModel.targetId = conversationEntity.targetId
                // Only this branch copies extra; group rows never receive msgExtra.
                baseImChatModel.msgExtra = conversationEntity.extra
            } else {
                // The family_id chain uses safe calls, so a missing user model or profile makes
                // the right side null. A non-null targetId then falls to ImChatModel, and the
                // family model is chosen only when a matching family_id exists.
                baseImChatModel = if (conversationEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                    DefaultImChatModel(
                        "${conversationEntity.targetId}${PelneFenSdk.getInstance().uid}${conversationEntity.conversationType}"
                    )
                } else {
                    ImChatModel(
                        "${conversationEntity.targetId}${PelneFenSdk.getInstance().uid}${conversationEntity.conversationType}"
                    )
                }
                baseImChatModel.portrait = conversationEntity.conversationPortrait
                baseImChatModel.name = conversationEntity.conversationName
                baseImChatModel.conversationType = conversationEntity.conversationType

                // Group previews put the last sender's nickname and a colon in front of the text.
                // For example, nickname "A" with type 2 gives "A:[图片]". Types 21 and 30 to 34 show
                // the text alone. Unlike the single-chat branch, type 101 here also gets the
                // nickname prefix.
                when (conversationEntity.lastMsgContentType) {
                    1, 101 -> baseImChatModel.lastMessage =
                        conversationEntity.lastMsgNickName + ":" + emptyIfBlank(conversationEntity.lasMsgContent.content)

                    2 -> baseImChatModel.lastMessage =
                        conversationEntity.lastMsgNickName + ":[图片]"

                    22 -> baseImChatModel.lastMessage =
                        conversationEntity.lastMsgNickName + ":[礼物]"

                    21,
                    30, 31, 32, 33, 34 -> baseImChatModel.lastMessage =
                        emptyIfBlank(conversationEntity.lasMsgContent.content)

                    else -> baseImChatModel.lastMessage =
                        conversationEntity.lastMsgNickName + ":[未知消息类型]"
                }

                baseImChatModel.lastMessageType = conversationEntity.lastMsgContentType
                // value carries the last sender's nickname; only group rows set it.
                baseImChatModel.value = conversationEntity.lastMsgNickName
                baseImChatModel.time = conversationEntity.updateTime
                baseImChatModel.unReadCount = conversationEntity.unreadCount
                baseImChatModel.targetId = conversationEntity.targetId
            }

            // Both branches assign a non-null model before this point, so nothing is skipped.
            conList.add(baseImChatModel)
        }
        return conList
    }

    /**
     * 会话中消息转换
     */
    fun convertMessages(list: List<ChatMessageItemEntity>?): List<BaseRecyclerModel> {
        // Returned unchanged when the input is null or empty.
        val originMessageList = ArrayList<BaseRecyclerModel>()
        // A null input stays null here. The loop below relies on !! and last(), so it must only be
        // reached with a non-empty list.
        val messageList = list?.toMutableList()

        if (ListUtils.isEmpty(messageList)) return originMessageList
        for (i in 0..(messageList!!.size - 2)) {
            appendMessage(messageList[i], originMessageList)
            // Dividers are decided from timestamps alone. A divider is still added even when
            // appendMessage dropped the message beside it, for example a gift with fewer than
            // three entries.
            appendTimeDivider(messageList[i], messageList[i + 1], originMessageList)
        }
        // The last message has no successor, so it is appended after the loop with no divider
        // after it.
        appendMessage(messageList.last(), originMessageList)
        return originMessageList
    }

    /**
     * 消息追加并且转换成需要的消息bean
     */
    private fun appendMessage(messageEntity: ChatMessageItemEntity, originMessageList: MutableList<BaseRecyclerModel>) {
        // Branches are tested in order on isSender and contentType, and each adds at most one
        // model. Sent messages get sender models that also carry chatId (from sequenceId) and mode
        // (from status). Received models do not set those two fields.
        if (messageEntity.isSender && messageEntity.contentType == 1) {
            val chatTextModel = ChatTextModel(messageEntity.messageId)
            chatTextModel.chatId = messageEntity.sequenceId
            chatTextModel.mode = messageEntity.status
            chatTextModel.text = messageEntity.content.content
            chatTextModel.createTime = messageEntity.createTime
            chatTextModel.userMModel = messageEntity.userInfo
            chatTextModel.targetId = messageEntity.targetId
            chatTextModel.conversationType = messageEntity.conversationType

            originMessageList.add(chatTextModel)

        } else if (!messageEntity.isSender && messageEntity.contentType == 1) {
            // For received messages, conversationType 1 gives a simple model and 2 gives the
            // family or group model, chosen by targetId against family_id. Any other type returns
            // from appendMessage without adding anything.
            val msgModel = when (messageEntity.conversationType) {
                1 -> ChatTextSimpleModel(messageEntity.messageId)
                2 -> {
                    if (messageEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                        ChatTextModelImpl(messageEntity.messageId)
                    } else {
                        GroupChatTextModel(messageEntity.messageId)
                    }
                }
                else -> null
            } ?: return
            msgModel.text = messageEntity.content.content
            msgModel.createTime = messageEntity.createTime
            msgModel.userMModel = messageEntity.userInfo
            msgModel.targetId = messageEntity.targetId
            msgModel.conversationType = messageEntity.conversationType

            originMessageList.add(msgModel)
        } else if (messageEntity.isSender && messageEntity.contentType == 2) {
            val chatImageModel = ChatImageModel(messageEntity.messageId)
            chatImageModel.chatId = messageEntity.sequenceId
            chatImageModel.mode = messageEntity.status
            chatImageModel.img = messageEntity.content.content
            chatImageModel.createTime = messageEntity.createTime
            chatImageModel.userMModel = messageEntity.userInfo
            chatImageModel.targetId = messageEntity.targetId
            chatImageModel.conversationType = messageEntity.conversationType
            // content is cast to NWImageContent, so a sent type-2 message must carry that content
            // class or the cast throws. The size is set after the other fields and before the
            // model is added.
            fitImageSize(messageEntity.content as NWImageContent, chatImageModel)
            originMessageList.add(chatImageModel)
        } else if (!messageEntity.isSender && messageEntity.contentType == 2) {
            val msgModel = when (messageEntity.conversationType) {
                1 -> ChatImageSimpleModel(messageEntity.messageId)
                2 -> {
                   if (messageEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                       ChatImageModelImpl(messageEntity.messageId)
                   }  else {
                       GroupChatImageModel(messageEntity.messageId)
                   }
                }
                else -> null
            } ?: return
            msgModel.img = messageEntity.content.content
            msgModel.createTime = messageEntity.createTime
            msgModel.userMModel = messageEntity.userInfo
            msgModel.targetId = messageEntity.targetId
            msgModel.conversationType = messageEntity.conversationType
            // Same cast and sizing as the sender branch. fitImageSize accepts any
            // BaseImChatImgModel, so all three received image classes go through it.
            fitImageSize(messageEntity.content as NWImageContent, msgModel)
            originMessageList.add(msgModel)
        } else if (messageEntity.isSender && messageEntity.contentType == 101) {
            val chatInviteModel = ChatInviteModel(messageEntity.messageId)
            // Type 101 content must be an InviteContent for this cast to succeed.
            val messageContent = messageEntity.content as InviteContent
            chatInviteModel.content = messageContent.content
            chatInviteModel.img = messageContent.thumb
            chatInviteModel.userMModel = messageEntity.userInfo
            chatInviteModel.mode = messageEntity.status
            // btn may be null, and this sender branch stores null text and scheme as they are. The
            // receiver branch below replaces every null with "".
            chatInviteModel.btnText = messageContent.btn?.txt
            chatInviteModel.createTime = messageEntity.createTime
            chatInviteModel.scheme = messageContent.btn?.scheme
            chatInviteModel.targetId = messageEntity.targetId
            chatInviteModel.conversationType = messageEntity.conversationType
            originMessageList.add(chatInviteModel)
        } else if (!messageEntity.isSender && messageEntity.contentType == 101) {

            val msgModel = when (messageEntity.conversationType) {
                1 -> ChatInviteSimpleModel(messageEntity.messageId)
                2 -> {
                    if (messageEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                        ChatInviteModelImpl(messageEntity.messageId)
                    }  else {
                        GroupChatInviteModel(messageEntity.messageId)
                    }
                }
                else -> null
            } ?: return
            msgModel.userMModel = messageEntity.userInfo
            val messageContent = messageEntity.content as InviteContent
            // Each nullable invite field falls back to "" on the received side, so these models
            // never receive null here.
            msgModel.content = messageContent.content ?: ""
            msgModel.img = messageContent.thumb ?: ""
            msgModel.createTime = messageEntity.createTime
            msgModel.btnText = messageContent.btn?.txt ?: ""
            msgModel.scheme = messageContent.btn?.scheme ?: ""
            msgModel.targetId = messageEntity.targetId
            msgModel.conversationType = messageEntity.conversationType
            originMessageList.add(msgModel)
        } else if (messageEntity.isSender && messageEntity.contentType == 22) {
            val chatImageModel = GiftImageModel(messageEntity.messageId)
            val messageContent = messageEntity.content
            // A content that is not a GiftContent gives a null giftContent and a num of 0, so the
            // message is dropped instead of throwing.
            val giftContent = if (messageContent is GiftContent) messageContent else null
            val num = giftContent?.c?.size?: 0
            // At least three entries in c are required. Index 0 gives title, 1 gives receiveName
            // and 2 gives charm, with the cl colors in the same order. With two or fewer entries,
            // nothing is added for this message.
            if (num > 2) {
                chatImageModel.title = giftContent?.c?.get(0)?.msg
                chatImageModel.receiveName = giftContent?.c?.get(1)?.msg
                chatImageModel.charm = giftContent?.c?.get(2)?.msg
                chatImageModel.color1 = giftContent?.c?.get(0)?.cl
                chatImageModel.color2 = giftContent?.c?.get(1)?.cl
                chatImageModel.color3 = giftContent?.c?.get(2)?.cl
                chatImageModel.num = 1 //一个消息为一个礼物
                // getRecipientLabel ignores the entity, so toWhom always gets the same fixed
                // label.
                chatImageModel.toWhom = getRecipientLabel(messageEntity)
                chatImageModel.giftImg = giftContent?.gift_icon_2x
                chatImageModel.targetId = messageEntity.targetId
                chatImageModel.userMModel = messageEntity.userInfo
                chatImageModel.createTime = messageEntity.createTime
                chatImageModel.conversationType = messageEntity.conversationType
                originMessageList.add(chatImageModel)
            }
        } else if (!messageEntity.isSender && messageEntity.contentType == 22) {

            val messageContent = messageEntity.content
            val giftContent = if (messageContent is GiftContent) messageContent else null

            // The model is created before the size check. If c has fewer than three entries, that
            // model is discarded and nothing is added.
            val msgModel = when (messageEntity.conversationType) {
                1 ->  GiftImageSimpleModel(messageEntity.messageId)
                2 -> {
                    if (messageEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                        FamilyGiftImageModel(messageEntity.messageId)
                    }  else {
                        GroupGiftImageModel(messageEntity.messageId)
                    }
                }
                else -> null
            } ?: return
            val num = giftContent?.c?.size?: 0
            if (num > 2) {
                msgModel.title = giftContent?.c?.get(0)?.msg
                msgModel.receiveName = giftContent?.c?.get(1)?.msg
                msgModel.charm = giftContent?.c?.get(2)?.msg
                msgModel.color1 = giftContent?.c?.get(0)?.cl
                msgModel.color2 = giftContent?.c?.get(1)?.cl
                msgModel.color3 = giftContent?.c?.get(2)?.cl
                msgModel.num = 1 //一个消息为一个礼物
                msgModel.toWhom = getRecipientLabel(messageEntity)
                msgModel.giftImg = giftContent?.gift_icon_2x
                msgModel.targetId = messageEntity.targetId
                msgModel.userMModel = messageEntity.userInfo
                msgModel.createTime = messageEntity.createTime
                msgModel.conversationType = messageEntity.conversationType

                originMessageList.add(msgModel)
            }
        }else if (messageEntity.contentType == 30
                || messageEntity.contentType == 31
                || messageEntity.contentType == 32
                || messageEntity.contentType == 34
                || messageEntity.contentType == 33
                || messageEntity.contentType == 21) {
            // Types 21 and 30 to 34 become ChatSessionInfo entries whatever the sender, the same
            // class used for time dividers. The text comes from content through a safe call, and
            // ownerId is filled with createTime.
            val sessionModel = ChatSessionInfo(messageEntity.messageId)
            sessionModel.name = messageEntity.content?.content
            sessionModel.ownerId = messageEntity.createTime
            originMessageList.add(sessionModel)
        }else {
            // Any content type not matched above shows a fixed upgrade prompt in place of the
            // content.
            if (messageEntity.isSender) {
                val chatTextModel = ChatTextModel(messageEntity.messageId)
                chatTextModel.chatId = messageEntity.sequenceId
                chatTextModel.mode = messageEntity.status
                chatTextModel.text = "[未知消息类型，请升级后查看]"
                chatTextModel.createTime = messageEntity.createTime
                chatTextModel.userMModel = messageEntity.userInfo
                chatTextModel.targetId = messageEntity.targetId
                chatTextModel.conversationType = messageEntity.conversationType

                originMessageList.add(chatTextModel)
            } else {
                val msgModel = when (messageEntity.conversationType) {
                    1 ->  {
                        // uid 为 100 或 200 时以提示形式显示
                        val profile = messageEntity.userInfo as GSProfile
                        if (profile.uid == 100L || profile.uid == 200L) {
                            val sessionModel = ChatSessionInfo(messageEntity.messageId)
                            sessionModel.name = "[未知消息类型，请升级后查看]"
                            sessionModel.ownerId = messageEntity.createTime
                            originMessageList.add(sessionModel)
                            return
                        } else {
                            ChatTextSimpleModel(messageEntity.messageId)
                        }
                    }
                    2 -> {
                        // uid 为 100 或 200 时以提示形式显示
                        val profile = messageEntity.userInfo as GSProfile
                        // Same uid 100/200 notice rule as for conversationType 1, applied before
                        // choosing between the family and group text models.
                        if (profile.uid == 100L || profile.uid == 200L) {
                            val sessionModel = ChatSessionInfo(messageEntity.messageId)
                            sessionModel.name = "[未知消息类型，请升级后查看]"
                            sessionModel.ownerId = messageEntity.createTime
                            originMessageList.add(sessionModel)
                            return
                        } else {
                            if (messageEntity.targetId == PelneFenSdk.getInstance()?.userModel?.profile?.family_id) {
                                ChatTextModelImpl(messageEntity.messageId)
                            }  else {
                                GroupChatTextModel(messageEntity.messageId)
                            }
                        }
                    }
                    else -> null
                } ?: return

                msgModel.text = "[未知消息类型，请升级后查看]"
                msgModel.createTime = messageEntity.createTime
                msgModel.userMModel = messageEntity.userInfo
                msgModel.targetId = messageEntity.targetId
                msgModel.conversationType = messageEntity.conversationType

                originMessageList.add(msgModel)
            }
        }
    }

    /**
     * Returns the same constant for every entity; the parameter is not read.
     */
    private fun getRecipientLabel(entity: ChatMessageItemEntity): String {
        return "收礼人"
    }

    /**
     * 图片要适应 圆角矩形1比1.77
     */
    fun fitImageSize(imageContent: NWImageContent, msgModel: BaseImChatImgModel){
        // A zero width or height gives a square bubble and returns early, which keeps the ratio
        // below from dividing by zero.
        if (imageContent.width == 0 || imageContent.height == 0){
            msgModel.width = bubbleSize.toInt()
            msgModel.height = bubbleSize.toInt()
            return
        }
        // Width and height are divided as floats, so the ratio is not truncated. For example,
        // 300/200 gives 1.5 and takes the wide branch, while 100/200 gives 0.5 and takes the tall
        // branch. Any image wider than it is high counts as wide here.
        if (imageContent.width.toFloat()/imageContent.height > 1){ //宽大于高
            // For a wide image, height is bubbleSize and width is height × 1.77. For example, a
            // 1080 screen width gives bubbleSize 399.6, so height is 399 and width is
            // toInt(706.23), which is 706.
            msgModel.height = bubbleSize.toInt()
            msgModel.width = (msgModel.height*1.77).toInt()
        }else if (imageContent.width.toFloat()/imageContent.height < 1){
            // For a tall image the axes are swapped: width is bubbleSize truncated, and height is
            // width × 1.77, e.g. 399 wide by 706 high.
            msgModel.width = bubbleSize.toInt()
            msgModel.height = (msgModel.width*1.77).toInt()
        }else{
            // Only an exact 1:1 ratio reaches here, and it gets a square of bubbleSize, e.g. 399
            // by 399.
            msgModel.width = bubbleSize.toInt()
            msgModel.height = bubbleSize.toInt()
        }
    }

    /**
     * 根据时间差追加时间 当前消息和下一条消息之间中插入一条时间信息
     */
    fun appendTimeDivider(preMsgEntity: ChatMessageItemEntity, nextMsgEntity: ChatMessageItemEntity, messageList: MutableList<BaseRecyclerModel>) {
        val nextTime = nextMsgEntity.createTime
        val preTime = preMsgEntity.createTime
        // Both times are read from createTime. A negative or smaller gap adds nothing.
        if (nextTime - preTime >= TIME_GAP_MS) {
            // The divider's id is the timestamp of the message it comes before. The divider lands
            // after preMsgEntity's model because convertMessages appends the earlier message
            // first.
            val sessionModel = ChatSessionInfo(nextTime)
            sessionModel.name = TimeHelper.formatChatTime(nextMsgEntity.createTime)
            messageList.add(sessionModel) //可作为消息时间数据model来传递
        }
    }

    /**
     * 当前没有消息的时候这里调用
     */
    fun appendNowDividerIfEmpty(messageList: MutableList<BaseRecyclerModel>) {
        // Does nothing on a non-empty list. The divider's id and its label come from two separate
        // reads of the clock, so they can differ by a few milliseconds.
        if (messageList.isEmpty()) {
            val sessionModel = ChatSessionInfo(System.currentTimeMillis())
            sessionModel.name = TimeHelper.formatChatTime(System.currentTimeMillis())
            messageList.add(sessionModel) //可作为消息时间数据model来传递
        }
    }

    /**
     * 记录气泡大小
     */
    @JvmField
    val bubbleSize = (DensityUtil.getScreenWidth(AppContext.getContext())* 0.37)

    /**
     * 过滤掉null字段
     */
    fun emptyIfBlank(content: String?) = content?.takeIf { it.isNotBlank() } ?: ""

}
