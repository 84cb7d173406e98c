package com.melvabex.gs.repository.source.api

/**
 * A game fleet of a voice room as the server answers it: its id, its creator and its game.
 */
data class FleetInfo(
    val team_id: String?,
    val create_uid: Long,
    val game_type: Int,
    val game_mode: Int,
    val members: List<Long>?
)

/**
 * The answer to starting a fleet's game: the scheme that opens the game.
 */
data class StartFleetGameResponse(val schema: String?)
