package com.melvabex.gs.repository.data.common

/**
 * Data of the shared service: game info and configuration, invitations and user states.
 */
sealed class GSCommon {

    /** A game of the game list. */
    data class GameInfo(val gameType: Int, val gameMode: Int, val name: String, val icon: String) : GSCommon()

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

    /**
     * A friend in a game's invite list: what they are doing ([onlineState] 0 offline, 1 online,
     * 2 in a game, told by [stateText] or the game's [gameIcon] and [gameDesc]) and whether they
     * can be invited now ([canInvite], the button's [inviteText]).
     */
    data class TormeRelFriend(
        val uid: Long,
        val avatar: String?,
        val nickname: String?,
        val gender: Int,
        val userLevel: UserLevel?,
        val buddyIcon: String?,
        val onlineState: Int,
        val stateText: String?,
        val gameIcon: String?,
        val gameDesc: String?,
        var canInvite: Boolean,
        val inviteText: String?
    ) : GSCommon()

    /** A user's level badge. */
    data class UserLevel(val levelIcon: String?)

    /** The paid call-up ("convene") offered in the invite list: its look and price. */
    data class ConveneInvite(val icon: String?, val title: String?, val desc: String?, val goldCoin: Int, val coinUnit: String?)

    /** One page of a game's invite list; the next page is asked with [nextPageToken]. */
    data class TormeRelInvite(
        val nextPageToken: String,
        val noMoreData: Boolean,
        val showShare: Boolean,
        val showConvene: Boolean,
        val conveneInvite: ConveneInvite?,
        val friendList: List<TormeRelFriend>
    ) : GSCommon()

    /** The answer to inviting a friend: [success], or the server's [message] why not. */
    data class GSInviteResponse(val success: Boolean, val message: String?) : GSCommon()
}
