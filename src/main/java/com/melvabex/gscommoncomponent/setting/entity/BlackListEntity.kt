package com.melvabex.gscommoncomponent.setting.entity

/** One page of the black list; [time] is the cursor of the next page, [has_more] whether there is one. */
data class BlackListEntity(
    val block_list: List<BlackListItemEntity>? = null,
    val has_more: Boolean = false,
    val time: String? = null
)
