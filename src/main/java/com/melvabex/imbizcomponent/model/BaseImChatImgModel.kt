package com.melvabex.imbizcomponent.model

/**
 * An image message row: the image url and the bubble size in pixels.
 */
open class BaseImChatImgModel(modelId: Long) : BaseMessageModel(modelId) {
    var img: String? = null
    var width: Int = 0
    var height: Int = 0
}
