package com.melvabex.gs.repository.data.voice

/**
 * What the room's long link pushes: seat states, live status, owner behaviour.
 */
sealed class GSVoiceSocket {

    /** A user on a mic seat. */
    data class Anchor(val uid: Long, val slot: Int) : GSVoiceSocket()

    /** State of one seat as pushed: [off] is true while it is closed. */
    data class SeatState(val slot_id: Int, val off: Boolean) : GSVoiceSocket()
    data class MicState(val seat: SeatState) : GSVoiceSocket()

    /** Live state of the room with the text shown for it. */
    data class LiveStatus(val status: Int, val liveText: String) : GSVoiceSocket()

    /**
     * A user on a seat as the room's gift board lists it: [role] 1 is the room owner, [seat] the
     * seat number; [isSelected] marks the one the gift goes to.
     */
    data class GiftUser(
        val role: Int,
        var isSelected: Boolean,
        val userId: Long,
        val nickName: String,
        val portrait: String,
        val portraitFrame: String,
        val seat: Int
    ) : GSVoiceSocket() {
        fun userRole(): Int = role
        fun seatNumber(): Int = seat
        fun isChosen(): Boolean = isSelected
        fun portrait(): String = portrait
    }

    /** A room owner's behaviour towards the current user (kick, forbid ...). */
    data class Behavior(val type: Int, val uid: Long, val text: String) : GSVoiceSocket()

    // Long-link messages of a room that the voice repository passes on.
    class RoomDestroy
    class RoomState
    class MemberJoin
    class SocketEvent
    class UserBeHomeOwnerOpState
    class MemberChange
    class RoomReName

    // The voice room screen's seats and room pushes.
    /** A seat's user as the room shows it. */
    data class SlotUser(val uid: Long?, val nick: String?, val portrait: String?, val portraitFrame: String?)

    /**
     * Seat [position]: [state] 1 taken, 0 empty; [type] the seat's role (1 the owner's seat, 2 a
     * guest's); [muteState] 1 while the seat is muted.
     */
    data class SlotPositionState(
        val position: Int,
        val state: Int,
        val type: Int,
        val muteState: Int,
        val user: SlotUser?
    ) : GSVoiceSocket()

    /** The room's state: [status] 2 once the room is closed. */
    data class RoomStatusState(val status: Int) : GSVoiceSocket()
    /** An owner's action on the room: [type] 3 closes it. */
    data class RoomAction(val type: Int) : GSVoiceSocket()
    /** The room's new name. */
    data class RoomRename(val title: String?) : GSVoiceSocket()
    /** The room's new notice. */
    data class RoomNoticeUpdate(val notice: String?) : GSVoiceSocket()
    /** The owner muted ([off] 1) or unmuted the current user's seat. */
    data class HomeOwnerOpState(val off: Int) : GSVoiceSocket()
}
