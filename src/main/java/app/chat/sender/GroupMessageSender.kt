/*
 * Sends group chat messages by building IM request objects and passing them to the IM service from
 * ImServiceLocator, which reports the result through sendMsgListener. Each method builds one
 * request, attaches sender identity from the optional user model, and makes one service call,
 * keeping no state between calls. Group requests reach the group only through chatParams.targetId,
 * with no receiver name or portrait.
 */
package app.chat.sender

import com.obronix.common.newimcomponent.api.listener.SendMsgListener
import com.obronix.common.newimcomponent.api.model.request.NWResendGroupMsgRequest
import com.obronix.common.newimcomponent.api.model.request.NWSendGroupImageMsgRequest
import com.obronix.common.newimcomponent.api.model.request.NWSendGroupTextMsgRequest
import com.obronix.common.user.api.NvwaUserModel
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import app.im.ImServiceLocator
import dalmelia.chat.send.ChatSender

/**
 * @desc 群聊消息的发送
 */
class GroupMessageSender : ChatSender {

    /**
     * content is passed as the image file URI, not as message text; with a null model the sender
     * uid becomes -1 and nick and portrait go in as null.
     */
    override fun sendTextMessage(
        content: String,
        model: NvwaUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>,
    ) {
        //发送群图片消息
        val request = NWSendGroupImageMsgRequest.Builder()
            .fileUri(content)
            .targetId(chatParams.targetId)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .extra(null)
            .build()
        ImServiceLocator.getImService().sendGroupImageMessage(
            request,
            ChatMessageItemEntity::class.java,
            sendMsgListener
        )
    }

    /**
     * Builds a plain text request whose body is content, addressed to the group id in
     * chatParams.targetId.
     */
    override fun sendRawMessage(
        content: String,
        model: NvwaUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>,
    ) {
        //发送群文本消息
        val request = NWSendGroupTextMsgRequest.Builder()
            .content(content)
            .targetId(chatParams.targetId)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .extra(null)
            .build()
        ImServiceLocator.getImService().sendGroupTextMessage(
            request,
            ChatMessageItemEntity::class.java,
            sendMsgListener
        )
    }

    /**
     * Resends msgEntity unchanged, attaching only sender info and a null extra, and reports
     * through the same listener type as a fresh send.
     */
    override fun sendMessage(
        model: NvwaUserModel<GSProfile>?,
        chatComeParams: ChatComeParams,
        msgEntity: ChatMessageItemEntity,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>
    ) {
        //重发群消息
        val request = NWResendGroupMsgRequest.Builder<ChatMessageItemEntity>()
            .msgEntity(msgEntity)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .extra(null)
            .build()
        ImServiceLocator.getImService().resendGroupMsg(request, sendMsgListener)
    }
}
