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

class TormeRelRecordResponse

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
