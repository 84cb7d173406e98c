/*
 * Image message keyed by session id; an explicit null chatId throws.
 */
package app.im.chat.image

import com.melvabex.imbizcomponent.model.BaseImChatImgModel

/**
 * 简单的图片消息，直接以IM 会话的id 作为消息的id
 */
class ChatImageSimpleModel(chatId: Long? = -1) : BaseImChatImgModel(chatId!!) {

    var id: Long? = chatId

}
