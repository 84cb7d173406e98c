package app.im.chat.invite

import com.melvabex.imbizcomponent.model.BaseImChatInviteModel

/**
 * 邀请信息model
 */
class ChatInviteModel(targetId: Long? = -1L) : BaseImChatInviteModel(targetId!!) {


    /**
     * IM 会话的id
     */
    var chatId: Long? = null

    /**
     * 该会话是单聊还是群聊 1单聊 2 群聊
     */
    var mode: Int = 0

    /**
     * 接收消息的id
     */
    var id: Long? = targetId

}
