package com.melvabex.gsvoiceroomcomponent.view.room

import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of a voice room: [eventState] is the effect the screen runs once, [dataState] the room
 * data that effect reads.
 */
data class GSLantaRenViewState(val eventState: EffectState, val dataState: DataState) : MviViewState {

    enum class EffectState {
        NONE, Loading, LoadingError, ShowLoading, ShowLoadingError, JoinRoom, GerRoomInfo, OutRoom, StartLive, CloseLive,
        SytaToManager, RoomMember, KickOutJoinAnchor, SytaToState, RoomMemberCount, LiveStatus,
        BehaviorStatus, SlotStateChange, PUBTEXT, PUBGIFT, PUBSYSTEM, PUBHISTORY, AddBuddy, GoIM,
        UserReport, RoomReName, RoomReNameError, RoomNameChange, RoomNotice, RoomNoticeError,
        GetRoomNotice, PlayPropSuccess, PlayPropError, BeHomeOwnerMute, PropMsg, GetRoomGameList,
        GetRoomFleetList, GetRoomFleetListError, CreateFleet, CreateFleetError, CloseFleet,
        CloseFleetError, JoinFleet, JoinFleetError, QuiteFleet, QuiteFleetError,
        GameMatchingStrategy, GameStart, StartFleetGame, StartFleetGameError, FleetUpdateMsg,
        FleetCloseMsg, FleetRecordMsg, ClosePage
    }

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

    companion object {
        fun initialState() = GSLantaRenViewState(EffectState.NONE, DataState())
    }
}
