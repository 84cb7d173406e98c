package com.melvabex.gs.repository.data.user

/**
 * User data as the user pages and the game hall show it.
 */
sealed class PelneFen {

    /** Charm level: its icon [url], [level] and [exp]. */
    data class CharmLevel(val url: String, val level: Int, val exp: Long) : PelneFen()

    /** Wealth level: its icon [url], [level], [exp] and the [hint] shown beside it. */
    data class UserLevel(val url: String, val level: Int, val exp: Long, val hint: String) : PelneFen()

    /** Charm rank badge of the hall's feed. */
    data class CharmRank(val url: String, val level: Int, val exp: Long) : PelneFen()
}
