/*
 * Text message whose id is the session id; an explicit null chatId throws.
 */
package app.im.chat.text

import com.melvabex.imbizcomponent.model.BaseImChatTextModel

/**
 * 简单的文本消息model
 */
class ChatTextSimpleModel(chatId: Long? = -1L) : BaseImChatTextModel(chatId!!) {


    var id: Long? = chatId

}
