package com.melvabex.gs.repository.source.api

/**
 * Requests and answers of the server's miscellaneous calls (GameMiscApi): sharing, invitations,
 * follow relations, user states, real-name certification, the youth mode and recharge orders.
 */

/** What a share shows, as the server answers it. */
data class GSShareData(
    val title: String?,
    val desc: String?,
    val url: String?,
    val image: String?,
    val thumbnail: String?,
    val share_type: Int,
    val open_id: String?
)

/** The game of an invitation. */
data class InviteGameInfo(
    val game_name: String?,
    val game_mode_text: String?,
    val game_type: Int?,
    val game_mode: Int?,
    val game_icon: String?
)

/** The answer to inviting a user to a game. */
data class InviteResponse(
    val invitation_id: String?,
    val game_info: InviteGameInfo?,
    val content: String?,
    val remaining_time: Int?
)

/** An invitation to a game. */
data class SGGameInvitationResponse(
    val invitation_id: String?,
    val game_info: InviteGameInfo?,
    val content: String?,
    val remaining_time: Int?
)

/** The user's real-name certification, masked. */
data class SGCertificationUserResponse(
    val masked_name: String?,
    val masked_id_card: String?,
    val certified_birthday: String?
)

/** The relation of the current user to another: "befollow" when followed by them. */
data class SGFollowRelationItemModel(val relation: String?)

/** A user's state and its text. */
data class UserStatusInfo(val status: Int?, val text: String?)

data class UserStateData(val user_status_info: UserStatusInfo?)

/** The youth mode's state. */
data class AldaTecModel(val state: Int?)

/** The gift wall's resources of a version. */
data class GSResListModel(val list: List<GSResModel>?)

/** Asks the dynamic config for the value of [key]. */
class CheckServiceRequest(val key: String)

/** The service switch: [onoff] 1 open, 0 closed, with the notice [info] shown while closed. */
class CheckServiceCloseModel(val onoff: Int = 1, val info: String? = null)

class TormeRelFirendList

class InviteUser

/** A recharge order: the price level [level_id] (coins) paid by [manner] ("weixin"). */
class RqGetOrder(val level_id: Long, val manner: String)

/** A real-name check: the [name] and [id_card] number as typed. */
class SGCertificationUserRequest(val name: String, val id_card: String)

class SGGameInvitationRequest

class SGGroupCheckResponse

class SGShareToUserRequest

class SGShareUserListResponse

class UserConvene

/** The youth-mode password (4 digits). */
class YouthPassWordRequest(val password: String)
