/*
 * Wraps the base image chat model; a null modelId throws immediately.
 */
package dalmelia.chat.model.image

import com.melvabex.imbizcomponent.model.BaseImChatImgModel

open class ChatImageModel(modelId: Long? = -1) : BaseImChatImgModel(modelId = modelId!!) {

    var modelId: Long? = modelId

}
