package com.melvabex.imbizcomponent.model

/**
 * A text message row.
 */
open class BaseImChatTextModel(modelId: Long) : BaseMessageModel(modelId) {
    var text: String? = null
}
