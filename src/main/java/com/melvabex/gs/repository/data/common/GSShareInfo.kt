package com.melvabex.gs.repository.data.common

/**
 * What a share shows: its platform, texts, link and images.
 */
data class GSShareInfo(
    val platform: String,
    val title: String,
    val desc: String,
    val url: String,
    val image: String,
    val thumbnail: String,
    val shareType: Int,
    val openId: String
) {
    /** The share dialog's names: the platform's number (1 WeChat, 2 Moments, 4 QQ) and the open id. */
    val target: Int get() = platform.toIntOrNull() ?: 0
    val open_id: String get() = openId
    /** WeChat's thumbnail as bytes: none is downloaded, WeChat shows the link without one. */
    val thumbnailBitmap: ByteArray get() = ByteArray(0)
}
