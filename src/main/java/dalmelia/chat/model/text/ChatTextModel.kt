/*
 * Wraps the base text chat model; a null modelId throws immediately.
 */
package dalmelia.chat.model.text

import com.melvabex.imbizcomponent.model.BaseImChatTextModel

open class ChatTextModel(modelId: Long? = -1) : BaseImChatTextModel(modelId = modelId!!) {

    var modelId: Long? = modelId

}
