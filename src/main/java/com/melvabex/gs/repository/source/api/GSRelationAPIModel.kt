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

class PelneFenNormal

class ProposalRequest

class PullBlack

class UserReportRequest

class WearRingRequest
