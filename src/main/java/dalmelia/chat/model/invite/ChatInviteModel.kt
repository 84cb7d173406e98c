/*
 * Wraps the base invite chat model; a null modelId throws immediately.
 */
package dalmelia.chat.model.invite

import com.melvabex.imbizcomponent.model.BaseImChatInviteModel

open class ChatInviteModel(modelId: Long? = -1) : BaseImChatInviteModel(modelId = modelId!!) {

    var modelId: Long? = modelId

}
