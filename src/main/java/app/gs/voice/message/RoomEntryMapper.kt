package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.source.api.VoiceContent
import io.reactivex.functions.Function

/**
 * A room as the server answers it, as the room screen shows it: the room with its owner, and its
 * [SEATS] seats in order, each taken by the user the server seats there or empty. Seat 0 is the
 * owner's seat (type 1), the others guests' seats (type 2).
 */
object RoomEntryMapper : Function<VoiceContent, GSVoice.RoomEntry> {

    const val SEATS = 9

    override fun apply(content: VoiceContent): GSVoice.RoomEntry {
        val owner = content.owner
        val room = GSVoice.EnteredRoom(
            owner?.uid ?: 0L,
            content.live_id ?: "",
            content.room_id ?: "",
            content.room_title ?: "",
            content.room_number ?: "",
            owner?.portrait ?: "",
            owner?.portrait_frame ?: "",
            owner?.nick ?: "",
            content.announcement ?: ""
        )
        val seated = content.seats.orEmpty().associateBy { it.slot_id ?: -1 }
        val slots = (0 until SEATS).map { position ->
            val type = if (position == 0) 1 else 2
            val user = seated[position]
            if (user == null) {
                GSVoiceSocket.SlotPositionState(position, 0, type, 0, null)
            } else {
                GSVoiceSocket.SlotPositionState(
                    position, 1, type, user.mute ?: 0,
                    GSVoiceSocket.SlotUser(user.uid, user.nick, user.portrait, user.portrait_frame)
                )
            }
        }
        return GSVoice.RoomEntry(room, slots)
    }
}
