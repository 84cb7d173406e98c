/*
 * Image message model keyed by receiver id; an explicit null targetId throws, while chatId and
 * mode are set later.
 */
package app.im.chat.image

import com.melvabex.imbizcomponent.model.BaseImChatImgModel

class ChatImageModel(targetId: Long? = -1) : BaseImChatImgModel(targetId!!) {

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
