package com.melvabex.gscommoncomponent.setting.entity

/** A user on the signed-in user's black list. */
data class BlackListItemEntity(val uid: Long = 0L, val nick: String? = null, val portrait: String? = null)
