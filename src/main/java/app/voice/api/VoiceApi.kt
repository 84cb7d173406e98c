package app.voice.api

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every call takes its own GSVoiceAction subtype, so the action class alone selects the request or
 * stream.
 */
interface VoiceApi {
    // --- Commands ---
    fun confirmOperation(action: GSVoiceAction.ConfirmOperation): Single<Boolean>
    /**
     * Commands returning Boolean give only true or false as their value, with no further detail.
     */
    fun getVoice(action: GSVoiceAction.GetVoice): Single<GSVoice>
    fun getBalance(action: GSVoiceAction.GetBalance): Single<GSVoice.Balance>
    fun disableOption(action: GSVoiceAction.DisableOption): Single<Boolean>
    fun resetState(action: GSVoiceAction.ResetState): Single<Boolean>
    fun enableOption(action: GSVoiceAction.EnableOption): Single<Boolean>
    fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): Single<FleetInfo>
    fun startFleetGame(action: GSVoiceAction.StartFleetGame): Single<StartFleetGameResponse>
    fun cancelAction(action: GSVoiceAction.Cancel): Single<Boolean>
    fun updateFlag(action: GSVoiceAction.UpdateFlag): Single<Boolean>

    // --- Named Stream Observers ---

    // [Mic Streams]
    fun observeMicState(action: GSVoiceAction.ObserveMicState): Observable<GSVoice.MicState> // 麦位状态
    fun observeTalkState(action: GSVoiceAction.ObserveTalkState): Observable<GSVoice.TalkState> // 说话状态
    fun observeMuteState(action: GSVoiceAction.ObserveMuteState): Observable<GSVoice.MuteState> // 禁麦状态
    fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): Observable<GSVoice.MicQueue>

    // [Room/System Streams]
    fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): Observable<GSVoice.RoomStatus>
    /**
     * Emits a bare Int with no wrapper type.
     */
    fun observeCount(action: GSVoiceAction.ObserveCount): Observable<Int>
    fun observeRoomDestroy(action: GSVoiceAction.ObserveRoomDestroy): Observable<GSVoiceSocket.RoomDestroy> // 房间销毁
    /**
     * Emits the same GSVoiceSocket.RoomState type as observeMemberChange; subscribers tell the two
     * apart only by which method they called.
     */
    fun observeChannelState(action: GSVoiceAction.ObserveChannelState): Observable<GSVoiceSocket.RoomState>
    fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): Observable<GSVoice.RoomEvent>
    fun observeNetState(action: GSVoiceAction.ObserveNetState): Observable<GSVoice.NetState> // 网络状态变化
    fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): Observable<GSVoice.SpeakerState>
    fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): Observable<GSVoice.SeatChange>
    fun observeFlag(action: GSVoiceAction.ObserveFlag): Observable<Boolean>

    // [User Info Streams]
    fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): Observable<GSVoice.UserEvent>
    fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): Observable<GSVoiceSocket.MemberJoin> // 成员加入
    /**
     * Emits RoomState, not MemberChange; GSVoiceSocket.MemberChange values come from
     * observeMemberUpdates instead.
     */
    fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): Observable<GSVoiceSocket.RoomState> // 成员变化

    // [Game Streams]
    fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): Observable<GSVoice.GameState>

    // --- More requests and streams ---
    fun getVoiceState(): Single<GSVoice.VoiceState>
    fun getSessionId(action: GSVoiceAction.GetSessionId): Single<Long>
    fun verifyAction(action: GSVoiceAction.Verify): Single<Boolean>
    fun getMicState(action: GSVoiceAction.GetMicState): Single<GSVoice.MicState>
    fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): Single<GSVoice.RoomDetail>
    fun fetchRoomData(action: GSVoiceAction.FetchRoomData): Single<GSVoice.RoomData>
    fun getUserProfile(action: GSVoiceAction.GetUserProfile): Single<GSVoice.UserProfile>
    fun getMemberList(action: GSVoiceAction.GetMemberList): Single<GSVoice.MemberList>
    fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): Single<GSVoice.SeatInfo>
    /**
     * Returns FleetInfo, the same type as getFleetInfo and joinFleet.
     */
    fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): Single<FleetInfo>
    /**
     * Yields the same UserProfile type as getUserProfile.
     */
    fun getUserCard(action: GSVoiceAction.GetUserCard): Single<GSVoice.UserProfile>
    /**
     * Returns a single GameState, the type that observeGameEvents emits.
     */
    fun getGameRecord(action: GSVoiceAction.GetGameRecord): Single<GSVoice.GameState>
    fun joinFleet(action: GSVoiceAction.JoinFleet): Single<FleetInfo>
    fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): Observable<GSVoiceSocket.SocketEvent>
    fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOp): Observable<GSVoiceSocket.UserBeHomeOwnerOpState>
    fun getGameInfo(action: GSVoiceAction.GetGameInfo): Single<GSVoice.GameInfo>
    fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): Observable<GSVoiceSocket.MemberChange>
    fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): Observable<GSVoiceSocket.RoomReName>
    fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): Single<GSVoice.ChannelInfo>
    fun getPlayerList(action: GSVoiceAction.GetPlayerList): Single<GSVoice.PlayerList>
    fun getGameConfig(action: GSVoiceAction.GetGameConfig): Single<GSVoice.GameConfig>

    fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfig): Single<GSVoice.VoiceConfig>

    fun getRoomStatus(action: GSVoiceAction.GetRoomStatus): Single<GSVoice.RoomStatus>

    fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEvents): Observable<GSVoice.VoiceEvent>

    // --- The voice tab's create dialog ---
    fun prepareLive(action: GSVoiceAction.PrepareLive): Single<GSVoice.PrepareLiveInfo>
    fun checkGameFleet(action: GSVoiceAction.CheckGameFleet): Single<GSVoice.FleetWhiteListInfo>
    fun getGameList(action: GSVoiceAction.GetGameList): Single<RoomGameList>

    // --- The voice room ---
    /** Enter the room the action names: the room and its seats, once the long link has let the user in. */
    fun enterRoom(action: GSVoiceAction.EnterRoomAction): Single<GSVoice.RoomEntry> =
        Single.error(UnsupportedOperationException("enterRoom"))
    /** The owner's new room goes on air: the prepared live [GSVoiceAction.StartLiveAction.name] with its seat views. */
    fun startLive(action: GSVoiceAction.StartLiveAction): Single<GSVoice.StartLiveResult> =
        Single.error(UnsupportedOperationException("startLive"))
    /** The room with its seats. */
    fun roomInfo(action: GSVoiceAction.LoadRoomInfo): Single<GSVoice.RoomEntry> =
        Single.error(UnsupportedOperationException("roomInfo"))
    /** A page of the users in the room and their count. */
    fun roomMembers(action: GSVoiceAction.RoomMemberList): Single<GSVoice.MemberInfo> =
        Single.error(UnsupportedOperationException("roomMembers"))
    /** Send a chat line to the room over the long link. */
    fun sendRoomText(action: GSVoiceAction.SendRoomText): Single<Boolean> =
        Single.error(UnsupportedOperationException("sendRoomText"))
    /** Leave the room the user is in. */
    fun leaveRoom(action: GSVoiceAction.LeaveRoomAction): Single<Boolean> =
        Single.error(UnsupportedOperationException("leaveRoom"))
    /** The owner renames the room. */
    fun renameRoom(action: GSVoiceAction.RenameRoom): Single<Boolean> =
        Single.error(UnsupportedOperationException("renameRoom"))
    /** The owner sets the room's notice. */
    fun setRoomNotice(action: GSVoiceAction.RoomNoticeAction): Single<Boolean> =
        Single.error(UnsupportedOperationException("setRoomNotice"))
    /** The room of the number searched for, with its owner. */
    fun searchRoom(action: GSVoiceAction.SearchRoomAction): Single<GSVoice.SearchRoom> =
        Single.error(UnsupportedOperationException("searchRoom"))
    /** The card of a user in the room: the user, and their seat, mic and bar in the room. */
    fun userCard(action: GSVoiceAction.LoadUserCard): Single<GSVoice.UserCard> =
        Single.error(UnsupportedOperationException("userCard"))
    /** A mic operation in the room (take or leave a seat, kick a user off one, mics off and on, bar a user): what was done. */
    fun micOperation(action: GSVoiceAction.SytaToAction): Single<app.voice.mic.MicResponse> =
        Single.error(UnsupportedOperationException("micOperation"))
    /** The user plays a prop on their seat: the face it fell on. */
    fun playProp(action: GSVoiceAction.UseProp): Single<GSVoice.PlayPropInfo> =
        Single.error(UnsupportedOperationException("playProp"))
    /** The room's fleets. */
    fun fleetList(action: GSVoiceAction.FleetList): Single<List<FleetInfo>> =
        Single.error(UnsupportedOperationException("fleetList"))
    /** A fleet of the user: the fleet made. */
    fun createFleet(action: GSVoiceAction.CreateFleet): Single<FleetInfo?> =
        Single.error(UnsupportedOperationException("createFleet"))
    /** The user takes a seat of a fleet: the fleet as it is now. */
    fun joinFleet(action: GSVoiceAction.JoinFleetAction): Single<FleetInfo?> =
        Single.error(UnsupportedOperationException("joinFleet"))
    /** The user leaves a fleet: the fleet as it is now. */
    fun quitFleet(action: GSVoiceAction.QuitFleet): Single<FleetInfo?> =
        Single.error(UnsupportedOperationException("quitFleet"))
    /** A fleet closes. */
    fun closeFleet(action: GSVoiceAction.CloseFleet): Single<Boolean> =
        Single.error(UnsupportedOperationException("closeFleet"))
}
