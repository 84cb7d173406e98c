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
/** The user's running game (SG_USER_GAME_STATUS); game_status 1 while a game runs. */
data class CheckGame(
    val room_id: String,
    val schema: String,
    val game_status: Int,
    val game_mode: Int,
    val game_type: Int,
    val alert_content: String?
)

/** Request of SG_ROOM_CREATE: the room's name, game type, mode (seat option) and switch. */
data class ReqCreateGame(val room_name: String, val game_type: Int, val game_mode: Int, val switch: Int)

/** A created game room. */
data class CreateGame(
    val room_id: String,
    val uid: Long,
    val sid: String?,
    val room_name: String?,
    val game_type: Int,
    val game_mode: Int
)

/** The hall's entry check (SG_HALL_AGGREGATION): balance, game states, the shop switch and the games' entries. */
data class TormeRelCheckEnter(
    val balance: Float?,
    val user_state: Int,
    val game_type_1_9: Int,
    val game_type_1_12: Int,
    val shop_switch: Int,
    val enter_list: List<HallEnter>? = null,
    val banners: List<HallBanner>? = null,
    val king_kongs: List<HallShortcut>? = null
) {
    /** A game's entry: its link opens the game's lobby; [status] 1 is online. */
    data class HallEnter(val game_id: Int, val name: String?, val icon: String?, val schema: String?, val status: Int)

    /** A picture of the hall's banner and the link it opens. */
    data class HallBanner(val image: String?, val link: String?)

    /** One of the hall's (up to four) shortcuts. */
    data class HallShortcut(val title: String?, val icon: String?, val link: String?)
}

/** Answer of an invitation's accept or refuse. */
data class GameInviteOperate(
    val invitation_id: String,
    val schema: String?,
    val is_show_dont_dis: Int,
    val dont_dis_content: String?
)

data class ReqGameInviteOp(val invitation_id: String)

/** One reward of a task group. */
data class QuestReward(val num: Int, val icon: String, val name: String, val num_text: String)

/** Rewards handed out by a claim. */
data class ReciveRewards(val rewards: List<QuestReward>)

/** Claim of a task group's rewards. */
data class RequestRewards(val activity_id: Int, val group_id: Long)

/** A game's home page: the user's record, the modes' states, the ban state and the shop link. */
data class RepGameHomePage(
    val game_record: GameRecord?,
    val mode_infos: ModeInfos?,
    val ban_status: Int?,
    val shop_schema: String?
) {
    data class GameRecord(val win_num: Long, val total_num: Long, val win_percent_text: String?, val visibility: Int?)

    data class ModeInfo(val status: Int, val tips: String?)

    data class ModeInfos(
        val wolf_6: ModeInfo?,
        val wolf_7: ModeInfo?,
        val wolf_9: ModeInfo?,
        val wolf_12: ModeInfo?,
        val other_1: ModeInfo?,
        val other_2: ModeInfo?,
        val other_3: ModeInfo?
    )
}

/** A room found by its id. */
data class SearchRoom(
    val exist: Boolean,
    val room_id: String?,
    val game_type: Int,
    val game_mode: Int,
    val create_uid: Long,
    val room_pattern: Int,
    val schema: String?,
    val tip: String?
)

/** The task groups of an activity (SOCIALGAME_QUEST_INFO_GET). */
data class Tasks(val activity_name: String?, val quest_groups: List<QuestGroup>) {
    data class QuestGroup(
        val group_id: Long,
        val name: String,
        val desc: String,
        val rewards: List<QuestReward>,
        val skip: String,
        val status: Int
    )
}
