package com.melvabex.gs.repository.data.common

/**
 * Data of the shared service: game info and configuration, invitations and user states.
 */
sealed class GSCommon {

    /** A game of the game list. */
    data class GameInfo(val gameType: Int, val gameMode: Int, val name: String, val icon: String) : GSCommon()

    /** A game's configuration for a room. */
    data class GameConfig(val roomId: String, val gameType: Int, val gameMode: Int, val schema: String) : GSCommon()

    /** Settings shared by every game. */
    data class GameCommon(val schema: String) : GSCommon()

    /** The game hall's entry. */
    data class GameHall(val schema: String) : GSCommon()

    /** An invitation to a game received from another user. */
    data class GameInvitation(
        val gameIcon: String,
        val gameName: String,
        val content: String,
        val text: String,
        val remainingTime: Int,
        val invitationId: String
    ) : GSCommon()

    /** The game of an invitation sent. */
    data class InviteGameInfo(
        val gameName: String,
        val gameModeText: String,
        val gameType: Int,
        val gameMode: Int,
        val gameIcon: String
    ) : GSCommon()

    /** The answer to an invitation sent: [success], its id, its game and its text. */
    data class InviteResult(
        val success: Boolean,
        val invitationId: String,
        val gameInfo: InviteGameInfo,
        val content: String?,
        val remainingTime: Int
    ) : GSCommon()

    /** A user's state ([status]) and the text shown for it. */
    data class UserState(val status: Int, val text: String) : GSCommon()
}
