/*
 * Declares how a chat message reaches a receiver that may be null, in three forms: a prebuilt
 * ChatMessageItemEntity, plain text, or a raw string. Each form takes the same ChatComeParams and
 * reports its outcome through a SendMsgListener typed on ChatMessageItemEntity.
 */
package dalmelia.chat.send

import com.obronix.common.newimcomponent.api.listener.SendMsgListener
import com.obronix.common.user.api.NvwaUserModel
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity

interface ChatSender {

    fun sendMessage(
        receiverUser: NvwaUserModel<GSProfile>?,
        otherparams: ChatComeParams,
        messageItemEntity: ChatMessageItemEntity,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>
    )

    fun sendTextMessage(
        msg: String,
        receiverUser: NvwaUserModel<GSProfile>?,
        otherparams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>
    )

    fun sendRawMessage(
        msgRaw: String, receiverUser: NvwaUserModel<GSProfile>?,
        otherparams: ChatComeParams,
        sendMsgListener: SendMsgListener<ChatMessageItemEntity>
    )

}
