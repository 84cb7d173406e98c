package app.im.chat.text

import com.melvabex.imbizcomponent.model.BaseImChatTextModel

/**
 * 消息实体model
 */
class ChatTextModel(chatId: Long? = -1L) : BaseImChatTextModel(chatId!!) {


    /**
     * IM 会话的id
     */
    var chatId: Long? = null

    /**
     * 该会话是单聊还是群聊 1单聊 2 群聊
     */
    var mode: Int = 0


}
