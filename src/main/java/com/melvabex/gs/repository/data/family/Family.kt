package com.melvabex.gs.repository.data.family

/**
 * The tabs of the family home page.
 */
enum class Family {
    FAMILY_ZT,
    FAMILY_KT,
    TASK,
    MEMBER,
    APPLICATION,
    SETTING
}
