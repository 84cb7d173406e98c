package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * Requests and answers of user relations (UserRelationApi): buddies, blacklist, couples, guards and reports.
 */

/** Follows or unfollows the user [uid] (sent as target_id: the common parameters carry the signed-in uid). */
class AddAndRemoveFriend(@SerializedName("target_id") val uid: Long)

/** Breaks up with the lover [uid]. */
class BreakUpRequest(val uid: Long)

class GSCoupleGuardInfoResponse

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

class GSGuardRecordResponse

class GSGuardResponse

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
