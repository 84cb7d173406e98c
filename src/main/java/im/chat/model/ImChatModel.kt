/*
 * Open chat model that adds a mutable value string, empty by default, to BaseImChatModel.
 */
package im.chat.model

import com.melvabex.imbizcomponent.model.chat.BaseImChatModel

/**
 * im消息类型
 */
open class ImChatModel(id: String = "") : BaseImChatModel(id) {
    var value= ""
}
