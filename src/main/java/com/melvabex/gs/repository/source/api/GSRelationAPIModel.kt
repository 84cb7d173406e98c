package com.melvabex.gs.repository.source.api

/**
 * Requests and answers of user relations (UserRelationApi): buddies, blacklist, couples, guards and reports.
 */

class AddAndRemoveFriend

class BreakUpRequest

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

class PullBlack

class UserReportRequest

class WearRingRequest
