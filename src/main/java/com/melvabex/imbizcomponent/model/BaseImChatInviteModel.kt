package com.melvabex.imbizcomponent.model

/**
 * An invitation row: its text, picture, button text and the scheme the button opens.
 */
open class BaseImChatInviteModel(modelId: Long) : BaseMessageModel(modelId) {
    var content: String? = null
    var img: String? = null
    var btnText: String? = null
    var scheme: String? = null
}
