package com.melvabex.gs.repository.data.user

/**
 * User data as the user pages and the game hall show it.
 */
sealed class PelneFen {

    /** Charm level: its icon [url], [level] and [exp]. */
    data class CharmLevel(val url: String, val level: Int, val exp: Long) : PelneFen() {
        // the me tab's names
        val icon: String get() = url
        val value: Long get() = exp
    }

    /** Wealth level: its icon [url], [level], [exp] and the [hint] shown beside it. */
    data class UserLevel(val url: String, val level: Int, val exp: Long, val hint: String) : PelneFen() {
        // the me tab's names
        val icon: String get() = url
        val value: Long get() = exp
        val tip: String get() = hint
    }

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

    /** One page of gift or guard records; [users] are the guards shown above the records. */
    data class RecordList(
        val records: List<PelneFen>,
        val category: List<PelneFen>,
        val total: Int,
        val hasMore: Boolean,
        val users: List<PelneFen> = emptyList()
    ) : PelneFen()

    /** One side of a couple. */
    data class CoupleUserInfo(
        val uid: Long,
        val nick: String,
        val portrait: String,
        // what the profile edit page shows of the signed-in user
        val gender: Int = 0,
        val birthday: String = "",
        val sign: String = "",
        val isAuditing: Boolean = false,
        // what the guard page shows of its user
        val frameUri: String = "",
        val isBuddy: Boolean = false,
        val guardCount: Long = 0
    ) : PelneFen() {
        val avatar: String get() = portrait
        val nickname: String get() = nick
    }

    /** One of a guard page's top guards: what the guard gave in all. */
    data class GuardUserInfo(val uid: Long, val avatar: String, val nickname: String, val guardCount: Long) : PelneFen()

    /** The row of a guard page with no gifts received: [text] says so. */
    data class GuardTip(val text: String) : PelneFen()

    /** The empty last row of a guard page (room for the send-gift bar). */
    object Placeholder : PelneFen()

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
    data class GuardCount(val uid: Long, val count: Int) : PelneFen() {
        /** The couple page's name for [count]. */
        val affection: Long get() = count.toLong()
    }

    // What the user repository answers; each comes from the server or the signed-in user.
    open class Info : PelneFen() {
        /** Where a tap on the user's card leads (the user's couple page, when set). */
        open val schemeUrl: String? get() = null
    }

    /** A user as the user pages show it: profile, balance, standing, family, levels, lover and ring. */
    data class User(
        val uid: Long,
        val sid: String,
        val nick: String,
        val birthday: String,
        val phoneNo: String,
        val isPhoneBind: Boolean,
        val isCertified: Boolean,
        val portrait: String,
        val portraitFrame: String,
        val isPortraitAudited: Boolean,
        val myPortrait: String,
        val amount: Float,
        val gender: Int,
        val popularity: Int,
        val top3Portraits: List<String>?,
        val top3Users: List<TopRankUser>?,
        val sign: String,
        val gameRecords: List<Record>,
        val videoImRoom: GameRoom?,
        val familyInfo: Family?,
        val match_group: Int,
        val gsRoomCharmLevel: CharmLevel?,
        val gsStarLevel: UserLevel?,
        val isMyLoverCertified: Boolean,
        val loverPortrait: String,
        val loverFrame: String,
        val address: String = "",
        val ringInfo: RingInfo?,
        val headSchema: String?
    ) : Info() {
        // the me tab's names for the fields above
        val nickName: String get() = nick
        val location: String get() = address
        val money: Float get() = amount
        /** The user whose guards a tap on the portrait opens: the user itself. */
        val targetUid: Long get() = uid
        /** True when the user has a lover (the lover's uid is set). */
        val hasLover: Boolean get() = isMyLoverCertified
        val loverPortraitFrame: String get() = loverFrame
        /** Where a tap on the couple card leads. */
        val cpScheme: String? get() = headSchema
        override val schemeUrl: String? get() = headSchema
        val ring: RingInfo? get() = ringInfo
        val userLevel: UserLevel? get() = gsStarLevel
        val charmLevel: CharmLevel? get() = gsRoomCharmLevel
        /** The users shown in the guard row: the top of the user's rank. */
        val guards: List<TopRankUser>? get() = top3Users
        val game: GameRoom? get() = videoImRoom
        val family: Family? get() = familyInfo
        val records: List<Record> get() = gameRecords
        /** The match-group page's name for the user's match group. */
        val matchGroup: Int get() = match_group
        val matchMode: Int get() = match_group
        // the home page's names
        val userId: Long get() = uid
        val userName: String get() = nick
        val icon: String get() = portrait
        val frame: String get() = portraitFrame
        val isCp: Boolean get() = isMyLoverCertified
        val loverIcon: String get() = loverPortrait
        val shList: List<TopRankUser>? get() = top3Users
    }

    /** One of the top-ranked users around a user. */
    data class TopRankUser(val portrait: String, val nick: String, val portraitFrame: String) : PelneFen() {
        // the guard row's names
        val avatarUrl: String get() = portrait
        val frameUrl: String get() = portraitFrame
        val name: String get() = nick
        val icon: String get() = portrait
    }

    /** A user's record in one game. */
    data class Record(val gameName: String, val gameUrl: String, val totalNum: Int, val winNum: Int, val winPercent: String) : PelneFen() {
        // the record rows (PelneFenHomeAdapter, PelneFenZJDialogAdapter) read the server's names
        val game_name: String get() = gameName
        val game_url: String get() = gameUrl
        val win_num: Int get() = winNum
        val win_percent: String get() = winPercent
    }

    /** The game room a user is in now. */
    data class GameRoom(val roomId: String, val gameUrl: String, val gameStatusType: Int, val gameStatus: String, val schema: String) : PelneFen() {
        // the me tab's names: the game's picture, whether the user plays now (1) and its title
        val icon: String get() = gameUrl
        val status: Int get() = gameStatusType
        val title: String get() = gameStatus
        // the home page's names: the room it enters and the line under the picture
        val gameId: String get() = roomId
        val subTitle: String get() = gameStatus
    }

    /** A user's family and the user's rank in it; [exist] false when in none. */
    data class Family(
        val familyId: Long,
        val name: String,
        val avatar: String,
        val admin: String,
        val familyLevel: Int,
        val identity: Int,
        val exist: Boolean,
        val familyDesc: String,
        val familyTotal: String,
        val familyTotalMax: String
    ) : PelneFen() {
        // the me tab's names
        val hasFamily: Boolean get() = exist
        val portrait: String get() = avatar
        val leaderName: String get() = admin
        val memberCount: String get() = familyTotal
        val memberLimit: String get() = familyTotalMax
        val intro: String get() = familyDesc
        val level: Int get() = familyLevel
        // the home page's names
        val icon: String get() = avatar
        val maxMember: String get() = familyTotalMax
        val sign: String get() = familyDesc
    }

    /** A ring of the couple page's ring list (the ring adapter's name for [RingInfo]). */
    abstract class CoupleRingInfo : PelneFen() {
        abstract val id: Int
        abstract var isWearing: Boolean
        abstract val imageUrl: String
    }

    /** The ring list's blank cell, padding a row to four (the ring adapter's name for [EmptyItem]). */
    open class CoupleRingEmpty : PelneFen()

    /** The ring list's line between rows of four (the ring adapter's name for [DividerItem]). */
    open class CoupleRingLine : PelneFen()

    object DividerItem : CoupleRingLine()

    /** A couple ring: the one worn ([isWear]) or one of the ring list. */
    data class RingInfo(
        override val id: Int,
        val name: String,
        val img: String,
        val svga: String = "",
        var isWear: Boolean = false,
        val cpSvga1: String = "",
        val cpSvga2: String = ""
    ) : CoupleRingInfo() {
        override var isWearing: Boolean
            get() = isWear
            set(value) { isWear = value }
        override val imageUrl: String get() = img
        /** The couple page plays [svgaUrl] once, then loops this one. */
        val loopSvgaUrl: String get() = cpSvga2
        // the me tab's names: a worn ring (id above 0) plays its couple animation, then the ring's
        val level: Int get() = id
        val svgaUrl: String get() = cpSvga1
        val ringUrl: String get() = cpSvga2
        // the home page's names for the two animations
        val svga1: String get() = cpSvga1
        val svga2: String get() = cpSvga2
    }

    /**
     * A user's home page: the [user]; [isBuddy] when a buddy of the signed-in user, [isBlack] when
     * the signed-in user blacklisted them, [isSelf] when it is the signed-in user's own.
     */
    data class HomePageInfo(val user: User, val isBuddy: Boolean, val isBlack: Boolean, val isSelf: Boolean) : PelneFen() {
        /** The home page's add-buddy buttons name the buddy relation isFriend. */
        val isFriend: Boolean get() = isBuddy
    }

    /**
     * A user's guard or gift record page: the user ([userInfo]) and the guards ([guardList]) on a
     * first page, then the gifts received ([giftRecord]) from the cursor, [pageToken] where the next
     * page starts; [coupleUserInfo] the user's lover, when there is one.
     */
    data class GuardInfo(
        val userInfo: UserInfo?,
        val guardList: List<PelneFen>?,
        val giftRecord: List<PelneFen>,
        val pageToken: Long,
        val hasMore: Boolean,
        val coupleUserInfo: CoupleUserInfo? = null
    ) : PelneFen()

    /** A list's row that only says [text] (nothing in the list). */
    data class Empty(val text: String) : PelneFen()

    /** One page of the guards of the signed-in user's couple; [pageToken] where the next starts. */
    data class CoupleGuardInfo(val guards: List<PelneFen>, val pageToken: String, val hasMore: Boolean) : PelneFen()

    class CoupleInfoV2 : PelneFen()

    /**
     * A couple page: the two users, the worn ring, the first ring and the ring list (first page
     * only), then the gift records and guards ([giftLists]) with their paging.
     */
    data class CoupleInfo(
        val selfInfo: UserInfo?,
        val loverInfo: UserInfo?,
        val ringInfo: RingInfo?,
        val hasFirstRing: Boolean = false,
        val firstRingInfo: FirstRingInfo? = null,
        val ringList: List<PelneFen>? = null,
        val giftLists: List<PelneFen> = emptyList(),
        val hasMore: Boolean = false,
        val pageToken: String = ""
    ) : PelneFen()

    /** One side of a couple page, with the couple's [exp] (on a guard page: what the guards gave). */
    data class UserInfo(
        val uid: Long,
        val nick: String,
        val portrait: String,
        val exp: Long,
        val portraitFrame: String,
        val isFriend: Boolean = false
    ) : PelneFen() {
        // the gift record page's header
        fun avatar(): String = portrait
        fun avatarFrame(): String = portraitFrame
        fun name(): String = nick
        fun subTitle(): String = "守护值 <font color='#FF753C'>$exp</font>"
        // the couple page's names
        val avatarUrl: String get() = portrait
        val frameUrl: String get() = portraitFrame
        val nickname: String get() = nick
        val affection: Long get() = exp
    }

    /** A guard of a user (or a gift record's sender, with [giftInfo]). */
    data class GuardUser(
        override val uid: Long,
        val nick: String,
        val portrait: String,
        val portraitFrame: String,
        val guardValue: Long,
        val gender: Int,
        val time: String,
        val giftInfo: GiftInfo?,
        val canProposal: Int
    ) : GuardItem() {
        override fun copy(count: Long): PelneFen = copy(guardValue = count)
    }

    /** The gift of a gift record. */
    data class GiftInfo(val giftId: Int, val giftUrl: String?, val giftName: String?, val giftNum: Int, val createAt: String?) : PelneFen()

    /** The couple's first ring: its ring and resource ids and its animation. */
    data class FirstRingInfo(val ringId: String, val resourceId: String, val svga: String) : PelneFen()

    /**
     * One page of a user's record page; [isLoading] is true for a first page (the screen shows it
     * whole, then clears the flag), false for a further page added below.
     */
    class PageRecord(var isLoading: Boolean, val hasMore: Boolean, val nextPage: Int, val userInfo: RecordUser?) : PelneFen()

    /** The record page's user: card, games played ([maxGameCount]), record per game and the page's games. */
    class RecordUser(
        val avatarUrl: String,
        val nickname: String,
        val maxGameCount: Int,
        val gameRecords: List<PelneFen>,
        val items: MutableList<PelneFen>
    ) : PelneFen()

    /** One game played: won or not, and when. */
    data class SingleRecord(val gameName: String, val gameUrl: String, val win: Boolean, val time: String) : PelneFen()

    /** A list's last row: 0 more is loading, 1 nothing more, 2 the page failed. */
    open class LoadMoreItem(var state: Int = 0) : PelneFen() {
        fun updateState(state: Int) {
            this.state = state
        }
    }

    /** The row of a list with nothing in it; the couple page's ring list pads its rows with the one [EmptyItem]. */
    open class EmptyItem : CoupleRingEmpty() {
        companion object : EmptyItem()
    }

    /** The couple request page's names for an empty list's row and a list's last row ([status]: its [state]). */
    class EmptyItemInfo : EmptyItem()
    class LoadMoreItemInfo(status: Int) : LoadMoreItem(status) {
        var status: Int
            get() = state
            set(value) { state = value }
    }

    /** A couple request the user received: who sent it, the letter's [title] and [content]; [isAgree] once the two are buddies. */
    data class CoupleRequestItemInfo(
        val uid: Long, val nickName: String, val avatar: String, val title: String, val content: String, var isAgree: Boolean
    ) : PelneFen()

    /** One page of the couple requests; [offset] where the next starts. */
    data class CoupleRequestPage(val list: List<PelneFen>, val hasMore: Boolean, val offset: Int) : PelneFen()

    /** A couple page list's last row, a [LoadMoreItem]: [state] 0 more to load, 1 loading or nothing more, 2 the page failed. */
    class ToggleItem(status: Int) : LoadMoreItem(status) {
        fun setStatus(status: Int) = updateState(status)
    }

    /** A couple page's guard or gift row, whose value a guard-count change updates. */
    abstract class GuardItem : PelneFen() {
        abstract val uid: Long
        abstract fun copy(count: Long): PelneFen
    }

    /** A gift the couple page lists: [sender] gave [recipient] [gift_num] of the gift, at [createAt]. */
    data class GiftRecord(
        val sender: Long,
        val recipient: Long,
        val nick: String,
        val portrait: String,
        val portraitFrame: String,
        val createAt: String,
        val gift_id: Int,
        val gift_name: String,
        val gift_num: Int,
        val gift_url: String
    ) : PelneFen()

    class Badge : PelneFen()

    class Wallet : PelneFen()

    class Level : PelneFen()

    class Relation : PelneFen()

    class Stats : PelneFen()

    class Task : PelneFen()
}
