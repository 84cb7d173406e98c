/*
 * Invite message keyed by session id; an explicit null chatId throws.
 */
package app.im.chat.invite

import com.melvabex.imbizcomponent.model.BaseImChatInviteModel

/**
 * 简单的IM邀请消息
 */
class ChatInviteSimpleModel(chatId: Long? = -1L) : BaseImChatInviteModel(chatId!!) {


    var id: Long?  = chatId

}
