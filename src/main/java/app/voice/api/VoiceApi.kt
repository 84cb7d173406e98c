package app.voice.api

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import l.b.i0
import l.b.z_2

/**
 * Every call takes its own GSVoiceAction subtype, so the action class alone selects the request or
 * stream.
 */
interface VoiceApi {
    // --- Commands ---
    fun confirmOperation(action: GSVoiceAction.ConfirmOperation): i0<Boolean>
    /**
     * Commands returning Boolean give only true or false as their value, with no further detail.
     */
    fun getVoice(action: GSVoiceAction.GetVoice): i0<GSVoice>
    fun getBalance(action: GSVoiceAction.GetBalance): i0<GSVoice.Balance>
    fun disableOption(action: GSVoiceAction.DisableOption): i0<Boolean>
    fun resetState(action: GSVoiceAction.ResetState): i0<Boolean>
    fun enableOption(action: GSVoiceAction.EnableOption): i0<Boolean>
    fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): i0<FleetInfo>
    fun startFleetGame(action: GSVoiceAction.StartFleetGame): i0<StartFleetGameResponse>
    fun cancelAction(action: GSVoiceAction.Cancel): i0<Boolean>
    fun updateFlag(action: GSVoiceAction.UpdateFlag): i0<Boolean>

    // --- Named Stream Observers ---

    // [Mic Streams]
    fun observeMicState(action: GSVoiceAction.ObserveMicState): z_2<GSVoice.MicState> // 麦位状态
    fun observeTalkState(action: GSVoiceAction.ObserveTalkState): z_2<GSVoice.TalkState> // 说话状态
    fun observeMuteState(action: GSVoiceAction.ObserveMuteState): z_2<GSVoice.MuteState> // 禁麦状态
    fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): z_2<GSVoice.MicQueue>

    // [Room/System Streams]
    fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): z_2<GSVoice.RoomStatus>
    /**
     * Emits a bare Int with no wrapper type.
     */
    fun observeCount(action: GSVoiceAction.ObserveCount): z_2<Int>
    fun observeRoomDestroy(action: GSVoiceAction.ObserveRoomDestroy): z_2<GSVoiceSocket.RoomDestroy> // 房间销毁
    /**
     * Emits the same GSVoiceSocket.RoomState type as observeMemberChange; subscribers tell the two
     * apart only by which method they called.
     */
    fun observeChannelState(action: GSVoiceAction.ObserveChannelState): z_2<GSVoiceSocket.RoomState>
    fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): z_2<GSVoice.RoomEvent>
    fun observeNetState(action: GSVoiceAction.ObserveNetState): z_2<GSVoice.NetState> // 网络状态变化
    fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): z_2<GSVoice.SpeakerState>
    fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): z_2<GSVoice.SeatChange>
    fun observeFlag(action: GSVoiceAction.ObserveFlag): z_2<Boolean>

    // [User Info Streams]
    fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): z_2<GSVoice.UserEvent>
    fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): z_2<GSVoiceSocket.MemberJoin> // 成员加入
    /**
     * Emits RoomState, not MemberChange; GSVoiceSocket.MemberChange values come from
     * observeMemberUpdates instead.
     */
    fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): z_2<GSVoiceSocket.RoomState> // 成员变化

    // [Game Streams]
    fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): z_2<GSVoice.GameState>

    // --- More requests and streams ---
    fun getVoiceState(): i0<GSVoice.VoiceState>
    fun getSessionId(action: GSVoiceAction.GetSessionId): i0<Long>
    fun verifyAction(action: GSVoiceAction.Verify): i0<Boolean>
    fun getMicState(action: GSVoiceAction.GetMicState): i0<GSVoice.MicState>
    fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): i0<GSVoice.RoomDetail>
    fun fetchRoomData(action: GSVoiceAction.FetchRoomData): i0<GSVoice.RoomData>
    fun getUserProfile(action: GSVoiceAction.GetUserProfile): i0<GSVoice.UserProfile>
    fun getMemberList(action: GSVoiceAction.GetMemberList): i0<GSVoice.MemberList>
    fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): i0<GSVoice.SeatInfo>
    /**
     * Returns FleetInfo, the same type as getFleetInfo and joinFleet.
     */
    fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): i0<FleetInfo>
    /**
     * Yields the same UserProfile type as getUserProfile.
     */
    fun getUserCard(action: GSVoiceAction.GetUserCard): i0<GSVoice.UserProfile>
    /**
     * Returns a single GameState, the type that observeGameEvents emits.
     */
    fun getGameRecord(action: GSVoiceAction.GetGameRecord): i0<GSVoice.GameState>
    fun joinFleet(action: GSVoiceAction.JoinFleet): i0<FleetInfo>
    fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): z_2<GSVoiceSocket.SocketEvent>
    fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOp): z_2<GSVoiceSocket.UserBeHomeOwnerOpState>
    fun getGameInfo(action: GSVoiceAction.GetGameInfo): i0<GSVoice.GameInfo>
    fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): z_2<GSVoiceSocket.MemberChange>
    fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): z_2<GSVoiceSocket.RoomReName>
    fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): i0<GSVoice.ChannelInfo>
    fun getPlayerList(action: GSVoiceAction.GetPlayerList): i0<GSVoice.PlayerList>
    fun getGameConfig(action: GSVoiceAction.GetGameConfig): i0<GSVoice.GameConfig>
}
