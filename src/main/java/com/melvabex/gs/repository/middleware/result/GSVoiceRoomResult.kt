package com.melvabex.gs.repository.middleware.result

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.StartFleetGameResponse
import com.melvabex.gs.repository.mvi.MviResult

/**
 * What the voice room's requests and its long link give the room screen.
 */
sealed class GSVoiceRoomResult : MviResult {
    /** Entering the room is under way. */
    object Entering : GSVoiceRoomResult()

    /** Entered [entry]; the user owns the room ([isAnchor]) and sits on seat [slotIndex] (-1: none). */
    data class Entered(val entry: GSVoice.RoomEntry, val isAnchor: Boolean, val slotIndex: Int) : GSVoiceRoomResult()

    /** The owner's new room is on air: its ids. */
    data class Started(val result: GSVoice.StartLiveResult) : GSVoiceRoomResult()

    /** The room as it is now. */
    data class RoomLoaded(val entry: GSVoice.RoomEntry) : GSVoiceRoomResult()

    /** The room's seats. */
    data class Seats(val slots: List<GSVoiceSocket.SlotPositionState>) : GSVoiceRoomResult()

    /** A request of the room was refused: the server's code and text. */
    data class Failure(val code: Int, val message: String?) : GSVoiceRoomResult()

    /** New chat lines of the room. */
    data class Lines(val lines: List<GSVoice>) : GSVoiceRoomResult()

    /** The room's earlier chat lines, as the user entered. */
    data class History(val lines: List<GSVoice>) : GSVoiceRoomResult()

    /** New gifts of the room. */
    data class GiftLines(val lines: List<GSVoice>) : GSVoiceRoomResult()

    /** A mic operation was done ([result]); the user now sits on seat [slotIndex] (null: as before). */
    data class Mic(val result: GSVoice.SytaToResult, val slotIndex: Int?) : GSVoiceRoomResult()

    /** The seat the user sits on now that the room's seats changed (-1: none), and whether its mic is off ([muted]). */
    data class OwnSeat(val slotIndex: Int, val muted: Boolean = false) : GSVoiceRoomResult()

    /** The owner's new room name or ([notice]) notice was taken, or refused with [error]. */
    data class Edited(val notice: Boolean, val error: String?) : GSVoiceRoomResult()

    /** The room's fleets, or ([error]) why not. */
    data class Fleets(val fleets: List<FleetInfo>?, val error: String? = null) : GSVoiceRoomResult()

    /** The user asked to create or join a fleet with [request]: the room asks for the mic first. */
    data class FleetCard(val request: FleetRequest) : GSVoiceRoomResult()

    /** A fleet operation ([op]) was done, the fleet as it is now ([fleet]), or refused with [error]. */
    data class FleetDone(val op: FleetOp, val fleet: FleetInfo?, val error: String? = null) : GSVoiceRoomResult()

    /** The fleet's game started ([response]: the page that opens it), or the start was refused with [error]. */
    data class FleetGameStarted(val response: StartFleetGameResponse?, val error: String? = null) : GSVoiceRoomResult()

    /** The room's fleets changed ([closed]: one was closed), as the long link told it. */
    data class FleetNews(val notice: GSVoice.FleetNotice, val closed: Boolean) : GSVoiceRoomResult()

    /** The fleet operations of the room. */
    enum class FleetOp { Create, Join, Quit, Close }

    /** The user's prop was played, or refused with [error]. */
    data class PropPlayed(val info: GSVoice.PlayPropInfo?, val error: String? = null) : GSVoiceRoomResult()

    /** The room's new name. */
    data class Renamed(val rename: GSVoiceSocket.RoomRename) : GSVoiceRoomResult()

    /** A prop played on a seat of the room. */
    data class Prop(val prop: GSVoice.PropManager) : GSVoiceRoomResult()

    /** The user left the room. */
    object Left : GSVoiceRoomResult()

    /** The owner closes the room's live. */
    object Closed : GSVoiceRoomResult()
}
