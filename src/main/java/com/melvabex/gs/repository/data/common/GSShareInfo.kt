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
)
