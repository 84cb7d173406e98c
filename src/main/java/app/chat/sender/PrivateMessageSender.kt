/*
 * Sends one-to-one chat messages, following the same pattern as the group sender but addressing
 * each request to a receiver. Every method builds a request from chatParams and the optional user
 * model, then makes one call on the IM service from ImServiceLocator, which reports back through
 * sendMsgListener. Receiver id, name and portrait all come from chatParams, so those fields must
 * be filled in before sending.
 */
package app.chat.sender

import com.obronix.common.newimcomponent.api.listener.SendMsgListener
import com.obronix.common.newimcomponent.api.model.request.NWResendPrivateMsgRequest
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateImageMsgRequest
import com.obronix.common.newimcomponent.api.model.request.NWSendPrivateTextMsgRequest
import com.obronix.common.user.api.NvwaUserModel
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import app.im.ImServiceLocator
import dalmelia.chat.send.ChatSender

/**
 * @desc 私聊聊天消息的发送
 */
class PrivateMessageSender : ChatSender {

    override fun sendTextMessage(
        content: String,
        model: NvwaUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>,
    ) {
        // content is used as the image file URI; unlike the group version no extra call is made
        // here, and a null model yields sender uid -1.
        val request = NWSendPrivateImageMsgRequest.Builder()
            .fileUri(content)
            .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .build()
        ImServiceLocator.getImService().sendPrivateImageMessage(
            request,
            ChatMessageItemEntity::class.java,
            sendMsgListener
        )
    }

    override fun sendRawMessage(
        content: String,
        model: NvwaUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>,
    ) {
        // Plain text request: content is passed unchanged to the builder as the body, with the
        // receiver taken from chatParams.
        val request = NWSendPrivateTextMsgRequest.Builder()
            .content(content)
            .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .build()
        ImServiceLocator.getImService().sendPrivateTextMessage(
            request,
            ChatMessageItemEntity::class.java,
            sendMsgListener
        )
    }

    override fun sendMessage(
        model: NvwaUserModel<GSProfile>?,
        chatParams: ChatComeParams,
        msgEntity: ChatMessageItemEntity,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>,
    ) {
        // Resend wraps the existing entity and, unlike the group resend, also sets the receiver
        // again from chatParams.
        val request = NWResendPrivateMsgRequest.Builder<ChatMessageItemEntity>()
            .msgEntity(msgEntity)
            .senderInfo(model?.uid ?: -1, model?.profile?.nick, model?.profile?.portrait)
            .receiverInfo(chatParams.targetId, chatParams.name, chatParams.portrait)
            .extra(null)
            .build()
        ImServiceLocator.getImService().resendPrivateMsg(request, sendMsgListener)
    }
}
