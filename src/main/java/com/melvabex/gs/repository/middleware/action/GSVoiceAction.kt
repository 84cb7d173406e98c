package com.melvabex.gs.repository.middleware.action

import app.voice.mic.FleetRequest
import app.voice.mic.VoiceMicRequest
import com.melvabex.gs.repository.mvi.MviAction

/**
 * Actions of the voice tab, the voice room and its dialogs. The view models build them from
 * their intents; the processor turns each one into results.
 */
sealed class GSVoiceAction : MviAction {

    /** Mic and room-owner operations on a user or a seat. */
    enum class SytaTo {
        JoinAnchor, QuitJoinAnchor, KickOut, KickOutAndForbid, Forbid, UnForbid,
        HomeOwnerMute, HomeOwnerUnMute, Mute, UnMute
    }

    /** Which fleet card a game match opens. */
    enum class GameFleetCard { CreateFleet, JoinFleet }

    // voice tab
    data class LoadList(val page: Int, val cursor: String) : GSVoiceAction()
    /** Opens a new room: a live prepared by the live SDK, private or public, game mode or not. */
    data class PrepareLive(val isPrivate: Boolean, val isGEModel: Boolean) : GSVoiceAction()
    object CheckGameFleet : GSVoiceAction()
    /** The games a fleet can be made for; [source] says which kind of room asks. */
    data class GetGameList(val source: Int) : GSVoiceAction()
    /** The room whose number is [keyword]. */
    data class SearchRoomAction(val keyword: String) : GSVoiceAction()

    // user card
    data class EnterRoom(val targetUid: Long, val roomId: String, val source: String) : GSVoiceAction()
    /** The card of user [uid] in room [roomId] (live [liveId]). */
    data class LoadUserCard(val uid: Long, val roomId: String, val liveId: String) : GSVoiceAction()
    object OpenSytaTo : GSVoiceAction()
    object CloseSytaTo : GSVoiceAction()

    // room
    /** Enter room [roomId]; [views] are the seat views, by seat, the live's streams play in. */
    data class EnterRoomAction(val roomId: String, val name: String, val views: Map<Int, android.view.ViewGroup>?) : GSVoiceAction()
    data class RoomFlagAction(val roomId: String, val name: String, val flag: Int) : GSVoiceAction()
    data class StartLiveAction(
        val name: String,
        val views: Map<Int, android.view.ViewGroup>,
        val isLive: Boolean,
        val extra: com.melvabex.gs.repository.data.voice.GSVoice.VoiceStartLiveExtra
    ) : GSVoiceAction()
    data class RoomNameAction(val name: String, val flag: Int) : GSVoiceAction()
    data class SytaToAction(val mic: SytaTo, val request: VoiceMicRequest) : GSVoiceAction()
    data class UserAction(val userId: Long, val name: String) : GSVoiceAction()
    object CloseRoomAction : GSVoiceAction()
    object LeaveRoomAction : GSVoiceAction()
    /** An action that carries the time its answer stands for. */
    interface TimeAction {
        fun time(): Long
    }
    object RefreshAction : GSVoiceAction()
    object GetMemberAction : GSVoiceAction()
    object GetRoomInfoAction : GSVoiceAction()
    object StartGameAction : GSVoiceAction()
    object MemberListAction : GSVoiceAction()
    object MemberCountAction : GSVoiceAction()
    object LiveStatusAction : GSVoiceAction()
    object LoadingAction : GSVoiceAction()
    object ShowPageAction : GSVoiceAction()
    object GameListAction : GSVoiceAction()
    object MsgAction : GSVoiceAction()
    object KickAction : GSVoiceAction()
    object ShowMemberAction : GSVoiceAction()
    object MuteAction : GSVoiceAction()
    data class ChangeNameAction(val name: String, val notice: String, val remark: String) : GSVoiceAction()
    object PlayPropAction : GSVoiceAction()
    object SystemMsgAction : GSVoiceAction()
    data class NoticeAction(val title: String, val content: String) : GSVoiceAction()
    object CancelAction : GSVoiceAction()
    object HistoryAction : GSVoiceAction()
    object GiftAction : GSVoiceAction()
    data class PubTextAction(val entry: String, val text: String, val sender: Long, val extra: String) : GSVoiceAction()
    data class PubSystemAction(val entry: String, val text: String, val sender: Long, val extra: String) : GSVoiceAction()
    /** The owner sets the notice of room [roomId] (live [liveId]) to [text]. */
    data class RoomNoticeAction(val text: String, val roomId: String = "", val liveId: String = "") : GSVoiceAction()
    /** The owner renames room [roomId] (live [liveId]) to [name]. */
    data class RenameRoom(val roomId: String, val liveId: String, val name: String) : GSVoiceAction()
    data class ShowIndexAction(val index: Int) : GSVoiceAction()
    data class PlayGameAction(val gameId: Int, val gameName: String) : GSVoiceAction()
    data class PropAction(val propId: Int, val receiverId: Long, val senderId: Long, val count: Int) : GSVoiceAction()
    data class FleetAction(val roomId: String, val liveId: String, val status: Int, val slot: Int) : GSVoiceAction()
    data class ReportAction(val roomId: String, val liveId: String, val content: String, val time: Long) : GSVoiceAction()
    data class JoinFleetAction(val roomId: String, val liveId: String, val time: Long, val fleetId: String, val index: Int) : GSVoiceAction()
    data class PubGiftAction(val roomId: String, val liveId: String, val content: String, val time: Long) : GSVoiceAction()
    data class FleetMsgAction(val roomId: String, val liveId: String, val time: Long, val content: String) : GSVoiceAction()
    object ExitFleetAction : GSVoiceAction()
    /** The room's chat lines and gifts as the long link brings them. */
    object ObserveRoomMessages : GSVoiceAction()
    /** The gifts sent in the room, as the long link brings them. */
    object ObserveRoomGifts : GSVoiceAction()
    /** The room [roomId] with its seats, as it is now. */
    data class LoadRoomInfo(val roomId: String) : GSVoiceAction()
    /** A chat line [text] the user sends in room [roomId]. */
    data class SendRoomText(val text: String, val roomId: String, val liveId: String) : GSVoiceAction()
    /** The fleets of room [roomId] (live [liveId]). */
    data class FleetList(val roomId: String, val liveId: String) : GSVoiceAction()
    /** The room's fleets changing, and closed, as the long link tells it. */
    object ObserveFleets : GSVoiceAction()
    /** The user asks to create or join a fleet ([card]) with [request]: the mic is needed first. */
    data class FleetCard(val card: GameFleetCard, val request: FleetRequest) : GSVoiceAction()
    /** A fleet of the user for game [gameType] in mode [gameMode] in room [roomId] (live [liveId]). */
    data class CreateFleet(val roomId: String, val liveId: String, val gameType: Int, val gameMode: Int) : GSVoiceAction()
    /** The user leaves fleet [fleetId] of creator [createId]. */
    data class QuitFleet(val roomId: String, val liveId: String, val fleetId: String, val createId: Long) : GSVoiceAction()
    /** The creator or the room's owner closes fleet [fleetId] of creator [createId]. */
    data class CloseFleet(val roomId: String, val liveId: String, val fleetId: String, val createId: Long) : GSVoiceAction()
    /** The user on seat [position] of room [roomId] (live [liveId]) plays prop [propId]. */
    data class UseProp(val propId: Int, val roomId: String, val liveId: String, val position: Int) : GSVoiceAction()
    /** The props played in the room, as the long link brings them. */
    object ObserveProps : GSVoiceAction()
    /** What the room screen watches that no source serves yet: it yields nothing. */
    data class RoomWatch(val name: String) : GSVoiceAction()
    /** Page [page] of [count] members of room [roomId]; [isLink] only those on a mic link. */
    data class RoomMemberList(val isLink: Boolean, val roomId: String, val count: Int, val page: Int) : GSVoiceAction()

    // repository requests (VoiceApi)
    object Cancel : GSVoiceAction()
    object ConfirmOperation : GSVoiceAction()
    object DisableOption : GSVoiceAction()
    object EnableOption : GSVoiceAction()
    object FetchRoomData : GSVoiceAction()
    object GetBalance : GSVoiceAction()
    object GetChannelInfo : GSVoiceAction()
    object GetFleetDetail : GSVoiceAction()
    object GetFleetInfo : GSVoiceAction()
    object GetGameConfig : GSVoiceAction()
    object GetGameInfo : GSVoiceAction()
    object GetGameRecord : GSVoiceAction()
    object GetMemberList : GSVoiceAction()
    object GetMicState : GSVoiceAction()
    object GetPlayerList : GSVoiceAction()
    object GetRoomDetail : GSVoiceAction()
    object GetRoomStatus : GSVoiceAction()
    object GetSeatInfo : GSVoiceAction()
    object GetSessionId : GSVoiceAction()
    object GetUserCard : GSVoiceAction()
    object GetUserProfile : GSVoiceAction()
    /** The room list page [page] (from 1); [cursor] is the token the page before ended with. */
    open class LoadVoicePage(val page: Int, val cursor: String) : GSVoiceAction()
    /** The room list page the voice repository asks the server for. */
    class GetVoice(page: Int, cursor: String) : LoadVoicePage(page, cursor)
    object GetVoiceConfig : GSVoiceAction()
    object JoinFleet : GSVoiceAction()
    object ObserveChannelState : GSVoiceAction()
    object ObserveCount : GSVoiceAction()
    object ObserveFlag : GSVoiceAction()
    object ObserveGameEvents : GSVoiceAction()
    object ObserveHomeOwnerOp : GSVoiceAction()
    object ObserveMemberChange : GSVoiceAction()
    object ObserveMemberJoin : GSVoiceAction()
    object ObserveMemberUpdates : GSVoiceAction()
    object ObserveMicQueue : GSVoiceAction()
    object ObserveMicState : GSVoiceAction()
    object ObserveMuteState : GSVoiceAction()
    object ObserveNetState : GSVoiceAction()
    object ObserveRoomDestroy : GSVoiceAction()
    object ObserveRoomEvents : GSVoiceAction()
    object ObserveRoomRename : GSVoiceAction()
    object ObserveRoomStatus : GSVoiceAction()
    object ObserveSeatChanges : GSVoiceAction()
    object ObserveSocketEvent : GSVoiceAction()
    object ObserveSpeakerState : GSVoiceAction()
    object ObserveTalkState : GSVoiceAction()
    object ObserveUserEvents : GSVoiceAction()
    object ObserveVoiceEvents : GSVoiceAction()
    object ResetState : GSVoiceAction()
    /** The captain [createId] starts the game of fleet [fleetId] in room [roomId] (live [liveId]). */
    data class StartFleetGame(val roomId: String, val liveId: String, val fleetId: String, val createId: Long) : GSVoiceAction()
    object UpdateFlag : GSVoiceAction()
    object Verify : GSVoiceAction()

    // processor requests with their own mapping
    class GetVoiceHomeDataAction(private val page: Int) : GSVoiceAction() {
        fun page(): Int = page
    }
    class SaveVoiceAction(private val roomId: String, private val voiceType: Int) : GSVoiceAction() {
        fun roomId(): String = roomId
        fun voiceType(): Int = voiceType
    }
    class CloseLiveAction(private val roomId: String) : GSVoiceAction() {
        fun roomId(): String = roomId
    }
    class OutRoomAction(private val roomId: String) : GSVoiceAction() {
        fun roomId(): String = roomId
    }
}
