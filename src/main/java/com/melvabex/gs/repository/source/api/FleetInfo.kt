package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * A game fleet of a voice room as the server answers it: its id, its creator, its game, whether
 * a game is on ([game_status] 1), its seats ([total_location]) and the members on them.
 */
data class FleetInfo(
    val game_team_id: String = "",
    val create_uid: Long = 0,
    val game_status: Int = 0,
    val total_location: Int = 0,
    val location_list: List<FleetMember> = emptyList(),
    val game_info: FleetGameInfo = FleetGameInfo(),
    val bg_img: String = "",
    @SerializedName("is_join") val join: Int = 0
) {
    /** 1 when the signed-in user is a member. */
    fun is_join(): Int = join
}

/** The game a fleet plays. */
data class FleetGameInfo(
    val game_type: Int = 0,
    val game_icon: String = "",
    val game_name: String = "",
    val game_mode: Int = 0,
    val game_mode_text: String = ""
)

/** A member of a fleet on seat [location]. */
data class FleetMember(val location: Int, val user_info: FleetMemberUser)

/** Who sits on a fleet seat. */
data class FleetMemberUser(val uid: Long, val nick: String = "", val portrait: String = "")

/**
 * The answer to starting a fleet's game: the scheme that opens the game.
 */
data class StartFleetGameResponse(val game_schema: String?)
