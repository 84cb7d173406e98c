package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * Requests and answers of user relations (UserRelationApi): buddies, blacklist, couples, guards and reports.
 */

/** Follows or unfollows the user [uid] (sent as target_id: the common parameters carry the signed-in uid). */
class AddAndRemoveFriend(@SerializedName("target_id") val uid: Long)

/** Breaks up with the lover [uid]. */
class BreakUpRequest(val uid: Long)

/** The guards of the caller's couple (SG_USR_LOVER_GUARD_LIST): one page from the cursor, [page_token] where the next starts. */
class GSCoupleGuardInfoResponse {
    var list: List<GSRelationUser>? = null
    var page_token: String = ""
    var has_more: Boolean = false
}

class GSCoupleResponse

class GSCoupleV2Response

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

class ProposalRequest

/** Blocks or unblocks the user [uid] (sent as target_id). */
class PullBlack(@SerializedName("target_id") val uid: Long)

class UserReportRequest

class WearRingRequest
