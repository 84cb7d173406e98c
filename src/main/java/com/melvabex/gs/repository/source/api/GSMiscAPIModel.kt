package com.melvabex.gs.repository.source.api

import com.melvabex.gs.repository.data.common.GSCommon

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

/** A page of a game's invite list, continued from [page_token]. */
class TormeRelFirendList(
    val page_token: String?,
    val no_more: Boolean,
    val show_share: Boolean,
    val show_convene: Boolean,
    val convene: ConveneModel?,
    val friends: List<GameFriendModel>?
) {
    fun toInvite() = GSCommon.TormeRelInvite(
        page_token.orEmpty(), no_more, show_share, show_convene,
        convene?.let { GSCommon.ConveneInvite(it.icon, it.title, it.desc, it.gold_coin, it.coin_unit) },
        friends.orEmpty().map {
            GSCommon.TormeRelFriend(
                it.uid, it.portrait, it.nick, it.gender, GSCommon.UserLevel(it.level_icon), it.buddy_icon,
                it.online_state, it.state_text, it.game_icon, it.game_desc, it.can_invite, it.invite_text
            )
        }
    )
}

/** The call-up offered in the invite list: its look and its price in coins. */
class ConveneModel(val icon: String?, val title: String?, val desc: String?, val gold_coin: Int, val coin_unit: String?)

/** A friend in a game's invite list. */
class GameFriendModel(
    val uid: Long,
    val portrait: String?,
    val nick: String?,
    val gender: Int,
    val level_icon: String?,
    val buddy_icon: String?,
    val online_state: Int,
    val state_text: String?,
    val game_icon: String?,
    val game_desc: String?,
    val can_invite: Boolean,
    val invite_text: String?
)

/** Invites [target_id] to the room [room_id] of a game. */
class InviteUser(val target_id: Long, val source: Int, val game_type: Int, val game_mode: Int, val room_id: String)

/** A recharge order: the price level [level_id] (coins) paid by [manner] ("weixin"). */
class RqGetOrder(val level_id: Long, val manner: String)

/** A real-name check: the [name] and [id_card] number as typed. */
class SGCertificationUserRequest(val name: String, val id_card: String)

class SGGameInvitationRequest

/** The match-group check (SG_MATCH_GROUP_SET_CHECK): [group_type] 0 the group is set, 1 the real-name check comes first. */
class SGGroupCheckResponse(val group_type: Int)

/** Shares room [room_id] of owner [create_uid] to [target_id] ([target_type] 1 a friend, 2 a family). */
class SGShareToUserRequest(val target_id: Long, val target_type: Int, val room_id: String, val create_uid: Long)

/** A page of the voice room's share list: the user's friends. */
class SGShareUserListResponse(val friends: List<GameFriendModel>?) {
    fun toRows(): List<GSCommon> = friends.orEmpty().map {
        GSCommon.UserCard(
            it.uid, it.nick, it.portrait, "", it.gender, it.state_text, it.buddy_icon, it.online_state,
            it.game_icon, it.game_desc, "", "", GSCommon.UserLevel(it.level_icon), false, false
        )
    }
}

/** Calls up players for the room [room_id] of a game. */
class UserConvene(val game_type: Int, val game_mode: Int, val room_id: String)

/** The youth-mode password (4 digits). */
class YouthPassWordRequest(val password: String)
