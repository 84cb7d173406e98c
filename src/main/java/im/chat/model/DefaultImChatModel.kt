/*
 * Chat model that adds nothing to ImChatModel; its id defaults to an empty string.
 */
package im.chat.model

class DefaultImChatModel(id: String = "") : ImChatModel(id) {
}
