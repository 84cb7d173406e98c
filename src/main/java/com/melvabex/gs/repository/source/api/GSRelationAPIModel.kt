package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * Requests and answers of user relations (UserRelationApi): buddies, blacklist, couples, guards and reports.
 */

/** Follows or unfollows the user [uid] (sent as target_id: the common parameters carry the signed-in uid). */
class AddAndRemoveFriend(@SerializedName("target_id") val uid: Long)

/** Breaks up with the lover [uid] (sent as target_id). */
class BreakUpRequest(@SerializedName("target_id") val uid: Long)

/** The guards of the caller's couple (SG_USR_LOVER_GUARD_LIST): one page from the cursor, [page_token] where the next starts. */
class GSCoupleGuardInfoResponse {
    var list: List<GSRelationUser>? = null
    var page_token: String = ""
    var has_more: Boolean = false
}

class GSCoupleResponse

/** The couple requests the caller received (SOCIALGAME_LOVERS_PROPOSAL_LIST), newest first; [offset] where the next page starts. */
class GSCoupleRequestResponse {
    var list: List<Request>? = null
    var has_more: Boolean = false
    var offset: Int = 0

    /** A confession letter and its sender; [is_agree] once the two are buddies. */
    class Request {
        var profile: GSRelationUser = GSRelationUser()
        var title: String = ""
        var content: String = ""
        var is_agree: Boolean = false
    }
}

/**
 * A user's couple page (SOCIALGAME_USR_LOVER_PAGE_V2): on a first page the user, the lover with
 * their affection, the worn ring, the first ring and the ring list; on every page one page of the
 * gifts between the two ([gift_record], a user with a lover) or of the users the user guards
 * ([guard_info], one without).
 */
class GSCoupleV2Response {
    var self_profile: GSRelationUser = GSRelationUser()
    var lover_info: LoverInfo? = null
    var has_first_ring: Boolean? = null
    var first_ring_resource: FirstRing? = null
    var ring_info: Ring? = null
    var ring_list: RingList? = null
    var gift_record: GiftRecords? = null
    var guard_info: GuardList? = null

    class LoverInfo {
        var lover_profile: GSRelationUser? = null
        var lover_exp: Long? = null
    }

    class FirstRing {
        var ring_id: String? = null
        var resource_id: String? = null
        var svga: String? = null
    }

    class Ring {
        var id: Int? = null
        var name: String? = null
        var img: String? = null
        var svga: String? = null
        var is_wear: Boolean? = null
        var cp_svga_1: String? = null
        var cp_svga_2: String? = null
    }

    class RingList {
        var list: List<Ring?>? = null
    }

    /** A gift between the two: who gave it to whom ([profile]: the giver). */
    class GiftRecord {
        var sender: Long = 0
        var recipient: Long = 0
        var profile: GSRelationUser = GSRelationUser()
        var gift_id: Int = 0
        var gift_name: String? = null
        var gift_num: Int = 0
        var gift_url: String? = null
        var create_at: String? = null
    }

    class GiftRecords {
        var list: List<GiftRecord>? = null
        var has_more: Boolean = false
        var gift_record_page_token: String? = null
    }

    class GuardList {
        var guard_list: List<GSRelationUser>? = null
        var has_more: Boolean = false
        var page_token: String? = null
    }
}

/**
 * A user's game records (SG_USER_GAME_RECORD): the user's card and record per game (every page),
 * then one page of games played ([list]) from the cursor [index].
 */
class TormeRelRecordResponse {
    var profile: PelneFenNormal? = null
    var game_record: List<com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo.GameRecord>? = null
    var list: List<PlayedGame>? = null
    var index: String = ""
    var has_more: Boolean = false

    /** One game played: the game, won or not, and when. */
    class PlayedGame {
        var game_name: String? = null
        var game_url: String? = null
        var win: Boolean = false
        var create_at: String? = null
    }
}

/** A user as the guard and gift record answers carry them. */
class GSRelationUser {
    var uid: Long = 0
    var nick: String = ""
    var portrait: String = ""
    var portrait_frame: String = ""
    var gender: Int = 0
    /** What this user gave (a guard of the list). */
    var guard_value: Long = 0
    /** 1 when this guard may propose to the user now. */
    var can_proposal: Int? = null
}

/** One gift a user received: from whom, which gift, how many, when. */
class GSGiftRecord {
    var profile: GSRelationUser = GSRelationUser()
    var gift_id: Int = 0
    var gift_url: String? = null
    var gift_name: String? = null
    var gift_num: Int = 0
    var create_at: String = ""
}

/** A page of gift records from the cursor; [index] is where the next page starts. */
class GSGiftRecordPage {
    var list: List<GSGiftRecord>? = null
    var index: Long = 0
    var has_more: Boolean = false
}

/** A user's gift records (SOCIALGAME_USER_GIFTRECORD): the user and one page of the gifts received. */
class GSGuardRecordResponse {
    var profile: GSRelationUser = GSRelationUser()
    var guard_value: Long = 0
    var gift_record: GSGiftRecordPage = GSGiftRecordPage()
}

/**
 * A user's guard page (SOCIALGAME_USER_GUARD_PAGE): the user, what the guards gave in all, whether
 * a friend of the caller, the guards (first page) and one page of the gifts received.
 */
class GSGuardResponse {
    var profile: GSRelationUser = GSRelationUser()
    var guard_value: Long = 0
    var is_friend: Boolean = false
    var guard_list: List<GSRelationUser>? = null
    var gift_record: GSGiftRecordPage = GSGiftRecordPage()
}

/** A user's name card (SG_USER_NORMAL_INFO): nick, portrait and frame. */
class PelneFenNormal {
    var nick: String = ""
    var portrait: String = ""
    var portrait_frame: String? = null
}

/** Confesses to the user [uid] (sent as target_id): a letter with [title] and [content]. */
class ProposalRequest(@SerializedName("target_id") val uid: Long, val title: String, val content: String)

/** Blocks or unblocks the user [uid] (sent as target_id). */
class PullBlack(@SerializedName("target_id") val uid: Long)

class UserReportRequest

/** Puts on the couple's ring [ringId]. */
class WearRingRequest(@SerializedName("ring_id") val ringId: Int)
