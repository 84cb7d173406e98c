/*
 * Holds one immutable snapshot of a voice room screen, made of an effect plus two data holders:
 * [DataState] and [RoomData]. A reducer builds the next state by copying, setting the effect
 * together with the fields that effect reads. The other fields stay as they were, so a field may
 * hold a value from an earlier effect. The nested RoomGames and FleetList wrap server lists. Their
 * lists may be null, so readers have to handle both null and empty.
 */
package com.melvabex.gsvoiceroomcomponent.view.room

import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.RoomGameInfo
import com.melvabex.gs.repository.source.api.StartFleetGameResponse
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

/**
 * State of a voice room: [eventState] is the effect the screen runs once, [dataState] the room
 * data that effect reads.
 */
data class GSLantaRenViewState(
    val eventState: EffectState,
    val dataState: DataState,
    val roomData: RoomData = RoomData()
) : MviViewState {

    /** The effect the room screen runs (the screen reads it under this name). */
    val effectState: EffectState get() = eventState

    /**
     * The values after the marker comment are the room screen's effects. Several of them repeat an
     * earlier value under a new name, such as JoinRoom and EnterRoom, or PUBTEXT and Messages. An
     * effect set here only has an effect where the screen's handling of effects matches that
     * value.
     */
    enum class EffectState {
        NONE, Loading, LoadingError, ShowLoading, ShowLoadingError, JoinRoom, GerRoomInfo, OutRoom, StartLive, CloseLive,
        SytaToManager, RoomMember, KickOutJoinAnchor, SytaToState, RoomMemberCount, LiveStatus,
        BehaviorStatus, SlotStateChange, PUBTEXT, PUBGIFT, PUBSYSTEM, PUBHISTORY, AddBuddy, GoIM,
        UserReport, RoomReName, RoomReNameError, RoomNameChange, RoomNotice, RoomNoticeError,
        GetRoomNotice, PlayPropSuccess, PlayPropError, BeHomeOwnerMute, PropMsg, GetRoomGameList,
        GetRoomFleetList, GetRoomFleetListError, CreateFleet, CreateFleetError, CloseFleet,
        CloseFleetError, JoinFleet, JoinFleetError, QuiteFleet, QuiteFleetError,
        GameMatchingStrategy, GameStart, StartFleetGame, StartFleetGameError, FleetUpdateMsg,
        FleetCloseMsg, FleetRecordMsg, ClosePage,
        // the room screen's effects
        ShowError, AddBuddySuccess, Messages, NoticeMessages, GiftMessages, HistoryMessages, AddBuddyUpdate,
        ReportSuccess, RenameRoomSuccess, RenameRoomFail, RoomNoticeSuccess, RoomNoticeFail, RoomRename,
        RoomNoticeUpdate, GameList, FleetListSuccess, FleetListFail, CreateFleetSuccess, CreateFleetFail,
        CloseFleetSuccess, CloseFleetFail, JoinFleetSuccess, JoinFleetFail, QuitFleetSuccess, QuitFleetFail,
        StartGameSuccess, StartGameFail, FleetRefreshMessage, FleetCloseMessage, FleetRecordMessage, RoomInfo,
        EnterRoom, QuitRoom, RoomMembers, MemberCount, SlotsUpdate, RoomStatus, RoomAction, HomeOwnerOperation,
        CloseRoomAndFinish, UnBindMic, SytaTo, SlotsChange, PropPlaying, PropFail, PropAnimation,
        FleetMicPermission, GotoGame
    }

    /**
     * The room as the room screen reads it: whether the user owns the live ([isAnchor]) and which
     * seat the user holds ([slotIndex], -1 none), the seats, the room, the chat lines of the last
     * effect, and what the last failure said.
     */
    data class RoomData(
        val isAnchor: Boolean = false,
        val slotIndex: Int = -1,
        val errorMsg: String? = null,
        val errorCode: Int = 0,
        val tipParams: ChatComeParams? = null,
        val messages: List<GSVoice>? = null,
        val noticeMessages: List<GSVoice>? = null,
        val giftMessages: List<GSVoice>? = null,
        val historyMessages: List<GSVoice>? = null,
        val addBuddyPosition: Int = -1,
        val addBuddyGroupPosition: Int = -1,
        val startLiveResult: GSVoice.StartLiveResult? = null,
        val roomStatus: GSVoiceSocket.RoomStatusState? = null,
        val needFinish: Boolean? = null,
        val roomRename: GSVoiceSocket.RoomRename? = null,
        val roomNoticeUpdate: GSVoiceSocket.RoomNoticeUpdate? = null,
        val gameList: RoomGames? = null,
        val fleetList: FleetList? = null,
        val closedFleetId: Long? = null,
        val joinedFleet: FleetInfo? = null,
        val quitFleet: FleetInfo? = null,
        val startGameResponse: StartFleetGameResponse? = null,
        val fleetRefresh: GSVoice.FleetNotice? = null,
        val fleetClose: GSVoice.FleetNotice? = null,
        val fleetRecord: GSVoice.FleetRecordMsg? = null,
        val roomInfo: GSVoice.EnteredRoom? = null,
        val roomMembers: List<GSVoice.LantaRenMember>? = null,
        val memberCount: Int = 0,
        val slots: List<GSVoiceSocket.SlotPositionState>? = null,
        val roomAction: GSVoiceSocket.RoomAction? = null,
        val homeOwnerOpState: GSVoiceSocket.HomeOwnerOpState? = null,
        val sytaToResult: GSVoice.SytaToResult? = null,
        val propManager: GSVoice.PropManager? = null,
        val showGameDialog: Boolean? = null,
        val nextScheme: String? = null,
        val fleetCardRequest: FleetRequest? = null
    )

    /** The games a fleet can be made for. */
    data class RoomGames(val games: List<RoomGameInfo>?)
    /** The room's fleets. */
    data class FleetList(val fleets: List<FleetInfo>?)

    /**
     * The room data under its earlier field names. Its defaults mean nothing received yet: null
     * objects and lists, 0 for counts, codes and times, false for flags, and -1 for micSlot. Most
     * of its fleet and message fields have a counterpart in [RoomData] of a different type. An
     * example is fleetList, a list of GSVoice.Fleet here and a FleetList of FleetInfo there, so
     * the two are not interchangeable.
     */
    data class DataState(
        val isLive: Boolean = false,
        val micSlot: Int = -1,
        val roomInfo: GSVoice.RoomInfo? = null,
        val memberList: List<GSVoice.Seat>? = null,
        val loadingMsg: String? = null,
        val loadingCode: Int = 0,
        val quitReason: String? = null,
        val liveInfo: GSVoice.LiveInfo? = null,
        val lastTime: Long = 0,
        val updateTime: Long = 0,
        val request: GSVoice.MicOperation? = null,
        val memberInfoList: List<GSVoice.LantaRenMember>? = null,
        val memberCount: Int = 0,
        val liveStatus: GSVoiceSocket.LiveStatus? = null,
        val behavior: GSVoiceSocket.Behavior? = null,
        val textList: List<GSVoice.PubTextInfo>? = null,
        val giftList: List<GSVoice.GiftInfo>? = null,
        val systemList: List<GSVoice.SysTextInfo>? = null,
        val historyList: List<GSVoice>? = null,
        val total: Int = 0,
        val face: Int = 0,
        val imUrl: String? = null,
        val imType: Boolean = false,
        val roomName: String? = null,
        val notice: String? = null,
        val mute: Boolean = false,
        val propMsg: GSVoice.PlayPropInfo? = null,
        val gameList: List<GSVoice.GameInfo>? = null,
        val fleetList: List<GSVoice.Fleet>? = null,
        val currentFleet: GSVoice.Fleet? = null,
        val currentFleetId: String? = null,
        val joinFleet: GSVoice.Fleet? = null,
        val quiteFleet: GSVoice.Fleet? = null,
        val autoMatch: Boolean = false,
        val matchingCard: GSVoiceAction.GameFleetCard? = null,
        val matchingFleetRequest: FleetRequest? = null,
        val game: GSVoice.GameInfo? = null,
        val fleetGame: GSVoice.FleetGame? = null,
        val fleetUpdate: GSVoice.FleetUpdateMsg? = null,
        val fleetClose: GSVoice.FleetCloseMsg? = null,
        val fleetRecord: GSVoice.FleetRecordMsg? = null
    )

    /**
     * The starting state has no effect and all defaults in both [DataState] and [RoomData]. The
     * user is not the anchor, holds no seat (slotIndex -1), and has no messages or fleet data
     * until the first effect arrives.
     */
    companion object {
        fun initialState() = GSLantaRenViewState(EffectState.NONE, DataState())
    }
}
