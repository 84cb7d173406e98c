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

    /** Another user's profile as the home page and its settings show it. */
    data class Profile(
        val uid: Long,
        val nick: String = "",
        val portrait: String = "",
        val buddy: Boolean = false,
        val blocker: Boolean = false
    ) : PelneFen()

    /** Follow counts of a user's records page. */
    data class RecordPage(val following: Int, val followers: Int) : PelneFen()

    /** One page of gift or guard records; [users] are the guards shown above the records. */
    data class RecordList(
        val records: List<PelneFen>,
        val category: List<PelneFen>,
        val total: Int,
        val hasMore: Boolean,
        val users: List<PelneFen> = emptyList()
    ) : PelneFen()

    /** One side of a couple. */
    data class CoupleUserInfo(val uid: Long, val nick: String, val portrait: String) : PelneFen()

    /** A user's couple card: the two users, the room they sit in and the guards of the couple. */
    data class CoupleV(
        val isEmpty: Boolean,
        val roomId: String = "",
        val status: Int = 0,
        val userInfo: CoupleUserInfo? = null,
        val loverUserInfo: CoupleUserInfo? = null,
        val help: String = "",
        val userRelationStatus: Int = 0,
        val userRelationInfo: CoupleUserInfo? = null,
        val guardUserInfoList: List<PelneFen> = emptyList()
    ) : PelneFen()

    /** The ring [ringId] that a user now wears. */
    data class WornRing(val ringId: Long) : PelneFen()

    /** How many guards a user has now. */
    data class GuardCount(val uid: Long, val count: Int) : PelneFen()

    // What the user repository answers; each comes from the server or the signed-in user.
    class Info : PelneFen()

    /** A user's home page; [isBlack] when the current user blacklisted them, [isBuddy] when a buddy. */
    data class HomePageInfo(val uid: Long, val isBlack: Boolean, val isBuddy: Boolean) : PelneFen()

    /** A user's guard, with the guarding user when there is one. */
    data class GuardInfo(val coupleUserInfo: CoupleUserInfo?) : PelneFen()

    class CoupleGuardInfo : PelneFen()

    class CoupleInfoV2 : PelneFen()

    class CoupleInfo : PelneFen()

    class PageRecord : PelneFen()

    class Badge : PelneFen()

    class Wallet : PelneFen()

    class Level : PelneFen()

    class Relation : PelneFen()

    class Stats : PelneFen()

    class Task : PelneFen()
}
