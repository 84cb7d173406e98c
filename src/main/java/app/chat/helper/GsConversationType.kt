/*
 * Holds the conversation type code as one constant, set to 88.
 */
package app.chat.helper

/**
 * 会话类型
 */
class GsConversationType {

    companion object{
        const val CODE = 88
    }
}
