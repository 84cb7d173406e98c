package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * Requests and answers of voice rooms and their game fleets (GameFleetApi).
 */

/** The answer to a fleet operation: the fleet as it is now. */
data class FleetOpResponse(val team_info: FleetInfo?)
/** Whether the user may open game fleet rooms: [on_off] 1 lets them; [official] names who may. */
class CheckGameFleetWhiteList(val official: String?, val on_off: Int?)

/** The fleet [game_team_id] of creator [create_uid] in room [room_id] (live [live_id]) closes. */
class CloseFleetRequest(val room_id: String, val live_id: String, val game_team_id: String, val create_uid: Long)

/** A fleet for game [game_type] in mode [game_mode] in room [room_id] (live [live_id]). */
class CreateFleetRequest(val room_id: String, val live_id: String, val game_type: Int, val game_mode: Int)

/** The fleets of a room. */
class FleetListResponse(val team_list: List<FleetInfo>?)

/** The owner bars user [op_uid] from the seats of room [room_id] (live [live_id]): [op] 1 bars, 2 lets back. */
class ForbidRequest(val room_id: String, val live_id: String, val op_uid: Long, val op: Int)

/** One page of the voice tab's room list; [page_token] is where the next page starts. */
class GSVoicePage(
    val banners: List<VoiceBanner>?,
    val room_list: List<VoiceRoom>?,
    val has_more: Boolean?,
    val page_token: String?
) {
    class VoiceBanner(val img: String?, val schema: String?)

    class VoiceRoom(
        val room_title: String?,
        val room_cover: String?,
        val user_count: Int?,
        val user_img_list: List<String>?,
        val bg_color: String?,
        val room_id: String?,
        val owner_uid: Long?,
        val room_pattern: Int?,
        val schema: String?
    )
}

/** The owner turns the mic of user [op_uid] on seat [slot_id] off ([op] 1) or on (2). */
class HomeOwnerMuteRequest(val room_id: String, val live_id: String, val slot_id: Int, val op_uid: Long, val op: Int)

/** The user takes seat [location] (0: any free one) of fleet [game_team_id] of creator [create_uid]. */
class JoinFleetRequest(val room_id: String, val live_id: String, val game_team_id: String, val create_uid: Long, val location: Int)

/** The user turns the mic of its own seat [slot_id] off ([op] 1) or on (2). */
class MySelfMuteRequest(val room_id: String, val live_id: String, val slot_id: Int, val op: Int)

/** A played prop as the server answers it: the number it fell on and its picture. */
class PlayPropData(val num: Int = 0, val pic: String = "")

/** The user on seat [slot_id] of room [room_id] (live [live_id]) plays prop [prop_id]. */
class PlayPropRequest(val room_id: String, val live_id: String, val prop_id: Int, val slot_id: Int)

/** The props a user on a seat can play in a voice room. */
class PropList(val prop_list: List<VoiceProp>?)

/** A prop: [prop_id] is the code its pictures are found by and that plays it, [prop_name] what it is called. */
class VoiceProp(val prop_id: Int, val prop_name: String?)

/** The user leaves fleet [game_team_id] of creator [create_uid]. */
class QuiteFleetRequest(val room_id: String, val live_id: String, val game_team_id: String, val create_uid: Long)

/** The games a room can start a fleet for ([source] of the request says which room kind asks). */
class RoomGameList(@SerializedName("game_list") val gameList: List<RoomGameInfo>?)

/** One game of the list: its type, name, icon and the modes it can be played in. */
class RoomGameInfo(
    val game_type: Int,
    val game_name: String?,
    val game_icon: String?,
    val game_mode: List<RoomGameMode>
)

class RoomGameMode(val game_mode: Int, val game_mode_text: String?)

/** A page of a voice room's users (SG_LIVE_ROOM_USER_LIST) and how many are in the room. */
class RoomMemberList(val count: Int?, val user_list: List<VoiceRoomUser>?)

class RoomNotice

/** The owner renames room [room_id] (live [live_id]) to [title]. */
class SetRoomNameRequest(val room_id: String, val live_id: String, val title: String)

/** The owner sets the notice of room [room_id] (live [live_id]) to [announcement]. */
class SetRoomNoticeRequest(val room_id: String, val live_id: String, val announcement: String)

/** The captain [create_uid] starts the game of fleet [game_team_id] in room [room_id] (live [live_id]). */
class StartFleetGameRequest(val room_id: String, val live_id: String, val game_team_id: String, val create_uid: Long)

/** A voice room as SG_LIVE_GET_ROOM_INFO answers it: its ids, title, notice, state (2 closed), owner and seats. */
class VoiceContent(
    val room_id: String?,
    val live_id: String?,
    val room_title: String?,
    val room_number: String?,
    val announcement: String?,
    val status: Int?,
    val owner: VoiceRoomUser?,
    val seats: List<VoiceRoomUser>?
)

/** A user of a voice room: on a seat ([slot_id], [mute] 1 muted) or the room's owner. */
class VoiceRoomUser(
    val uid: Long?,
    val nick: String?,
    val portrait: String?,
    val portrait_frame: String?,
    val slot_id: Int?,
    val mute: Int?
)

/**
 * The user card of a voice room: the user; [is_follow] 1 a friend of the viewer; on the room's live
 * [on_slot] 1 on a seat, [mute] 1 its mic off, [forbidden] 1 barred from the seats.
 */
class VoiceUserHalfScreen(
    val uid: Long?,
    val nick: String?,
    val portrait: String?,
    val portrait_frame: String?,
    val gender: Int?,
    val sign: String?,
    val is_follow: Int?,
    val on_slot: Int?,
    val mute: Int?,
    val forbidden: Int?
)
