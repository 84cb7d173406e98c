/*
 * Fixed Chinese placeholder texts for unknown, image and gift messages.
 */
package app.chat.helper

object MessageLabels {
    const val UNKNOWN_MESSAGE = "[未知消息类型]"
    const val UNKNOWN_MESSAGE_UPGRADE = "[未知消息类型，请升级后查看]"
    const val IMAGE_MESSAGE = "[图片]"
    const val GIFT_MESSAGE = "[礼物]"
}
