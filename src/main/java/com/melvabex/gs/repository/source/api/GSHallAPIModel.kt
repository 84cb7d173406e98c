package com.melvabex.gs.repository.source.api

/**
 * Requests and answers of the game hall (GameHallApi): the feed, game rooms, tasks and invitations.
 */

/** A user of the hall's feed, as the server answers it. */
data class TormeRelPageUser(
    val uid: Long,
    val portrait: String?,
    val portrait_frame: String?,
    val nick: String?,
    val sign: String?,
    val game_status_desc: String?,
    val gender: Int,
    val tab: String?,
    val dis: String?,
    val active_desc: String?,
    val charm_rank_info: CharmRankInfo?,
    val relation_tag: String?,
    val user_status: Int?,
    val button_text: String?,
    val schema: String?
)

/** A feed user's charm rank badge. */
data class CharmRankInfo(val hall_url: String?, val level: Int?, val exp: Long?)

/** One page of the hall's feed. */
data class TormeRelPage(val users: List<TormeRelPageUser>, val has_more: Boolean)
class CheckGame

class CreateGame

class TormeRelCheckEnter

class GameInviteOperate

class ReciveRewards

class RepGameHomePage

class ReqCreateGame

class ReqGameInviteOp

class RequestRewards

class SearchRoom

class Tasks
