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

    /** A part of a notice's text: [type] 1 is text [msg] in colour [cl] (bold unless [is_bold] is 0), any other an image [img]. */
    data class SGNoticeContent(
        val type: Int = 0,
        val msg: String? = null,
        val cl: String? = null,
        val img: String? = null,
        @get:JvmName("boldFlag") val is_bold: Int = 0
    ) {
        fun is_bold(): Int = is_bold
    }

    /** The user a notice is about. */
    data class SGNoticeUser(val uid: Long? = null, val nick: String? = null, val portrait: String? = null)

    /** A notice's button: its picture and the scheme it opens. */
    data class SGNoticeButton(val img: String? = null, val schema: String? = null)

    /** A picture of a notice. */
    data class SGNoticeImage(val url: String? = null)

    /** The charm rank of an online friend: its badge. */
    data class SGCharmRankInfo(val hall_url: String? = null)

    /** A gift broadcast to every user ("sg.gift.global.broadcast"): who sent which gift to whom. */
    data class SGGiftNotice(
        val gift_id: Long? = null,
        val sender_id: Long? = null,
        val receive_id: Long? = null,
        val type: Int? = null,
        val has_button: Boolean = false,
        val button_info: SGNoticeButton? = null,
        val image_info: SGNoticeImage? = null,
        val background: String? = null,
        val content: List<SGNoticeContent>? = null
    )

    /** An invitation to a game, or the answer to one ("sg.game.invitation.*"); [remaining_time] in seconds. */
    data class SGGameInvitationNotice(
        val invitation_id: String? = null,
        val user: SGNoticeUser? = null,
        val tag: String? = null,
        val content: List<SGNoticeContent>? = null,
        val remaining_time: Int? = null
    )

    /** A ring received ("sg.gift.ring.notice"); shown [duration] seconds. */
    data class SGGiftRingNotice(
        val user: SGNoticeUser? = null,
        val tag: String? = null,
        val props_id: Long? = null,
        val has_button: Boolean = false,
        val button_info: SGNoticeButton? = null,
        val content: List<SGNoticeContent>? = null,
        val duration: Int? = null
    )

    /** A friend came online ("sg.user.online_notify"); shown [duration] seconds. */
    data class SGGameOnlineNotice(
        val uid: Long? = null,
        val nick: String? = null,
        val portrait: String? = null,
        val gender: Int? = null,
        val relation_tag: String? = null,
        val charm_rank_info: SGCharmRankInfo? = null,
        val text: String? = null,
        val duration: Int? = null
    )

    /** A standing notice in a game ("sg.oper.message_permanent"); shown [duration] seconds. */
    data class SGGameResidentNotice(val content: List<SGNoticeContent>? = null, val duration: Int? = null)

    /** A row of the voice room's share list, [checked] once the room was shared to it. */
    interface Selectable {
        var checked: Boolean
    }

    /**
     * A friend in the voice room's share list: [onlineStatus] 0 offline, else online ([stateText]);
     * the fields the list does not give stay empty.
     */
    data class UserCard(
        val uid: Long,
        val nickname: String?,
        val portrait: String?,
        val frame: String?,
        val gender: Int,
        val stateText: String?,
        val buddyIcon: String?,
        val onlineStatus: Int,
        val gameIcon: String?,
        val gameDesc: String?,
        val relationTag: String?,
        val sign: String?,
        val userLevel: UserLevel?,
        val followed: Boolean,
        override var checked: Boolean
    ) : GSCommon(), Selectable {
        val isShared: Boolean get() = checked
    }

    /** A family's chat in the voice room's share list, [checked] once the room was shared there. */
    data class Contact(val uid: Long, val nickname: String?, val avatar: String?, var checked: Boolean = false) : GSCommon() {
        fun uid() = uid
        fun nickname() = nickname
        fun avatar() = avatar
        val familyName: String? get() = nickname
        val portraitUrl: String? get() = avatar
        val isShared: Boolean get() = checked
    }

    /** The row an empty share list shows. */
    object EmptyItem : GSCommon()
}
