/*
 * Adapts the voice-room API to request objects: each method of VoiceApi takes one GSVoiceAction
 * subtype naming the request and hands back an RxJava type. One-off requests such as room details,
 * balances, seat info or fleet joins return a Single, which emits one value or an error.
 * Push-style feeds such as mic, mute, seat, member and socket events return an Observable, which
 * may emit many values over time. Callers pick the method that matches their action type, and the
 * action instance carries the request's parameters.
 */
package app.voice.action

import app.user.UserManager
import app.voice.api.VoiceApi
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Built with a UserManager; it is the class's only constructor dependency, and the methods take
 * their inputs from the action argument.
 */
class VoiceActionRepository(private val userSDK: UserManager) : VoiceApi {
    override fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfig): Single<GSVoice.VoiceConfig> {
        TODO("not implemented")
    }
    /**
     * Observable, and of the same RoomState type that observeMemberChange emits, so subscribers to
     * either stream can handle the values the same way.
     */
    override fun observeChannelState(action: GSVoiceAction.ObserveChannelState): Observable<GSVoiceSocket.RoomState> {
        TODO("Not yet implemented")
    }
    override fun getBalance(action: GSVoiceAction.GetBalance): Single<GSVoice.Balance> {
        TODO("not implemented")
    }
    override fun cancelAction(action: GSVoiceAction.Cancel): Single<Boolean> {
        TODO("not implemented")
    }
    override fun getVoice(action: GSVoiceAction.GetVoice): Single<GSVoice> {
        TODO("not implemented")
    }

    override fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): Single<GSVoice.RoomDetail> {
        TODO("Not yet implemented")
    }

    override fun getMemberList(action: GSVoiceAction.GetMemberList): Single<GSVoice.MemberList> {
        TODO("Not yet implemented")
    }

    override fun getRoomStatus(action: GSVoiceAction.GetRoomStatus): Single<GSVoice.RoomStatus> {
        TODO("Not yet implemented")
    }

    /**
     * The only method here that takes no action argument, so it has no request parameters to read.
     */
    override fun getVoiceState(): Single<GSVoice.VoiceState> {
        TODO("Not yet implemented")
    }

    override fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEvents): Observable<GSVoice.VoiceEvent> {
        TODO("Not yet implemented")
    }

    override fun enableOption(action: GSVoiceAction.EnableOption): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): Observable<GSVoice.UserEvent> {
        TODO("Not yet implemented")
    }

    override fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): Observable<GSVoice.RoomStatus> {
        TODO("Not yet implemented")
    }

    override fun observeFlag(action: GSVoiceAction.ObserveFlag): Observable<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeTalkState(action: GSVoiceAction.ObserveTalkState): Observable<GSVoice.TalkState> {
        TODO("Not yet implemented")
    }

    override fun getPlayerList(action: GSVoiceAction.GetPlayerList): Single<GSVoice.PlayerList> {
        TODO("Not yet implemented")
    }

    override fun disableOption(action: GSVoiceAction.DisableOption): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): Observable<GSVoiceSocket.SocketEvent> {
        TODO("Not yet implemented")
    }

    override fun confirmOperation(action: GSVoiceAction.ConfirmOperation): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOp): Observable<GSVoiceSocket.UserBeHomeOwnerOpState> {
        TODO("not implemented")
    }

    /**
     * Returns the same UserProfile type as getUserCard, so either result can be passed to code
     * that expects a profile.
     */
    override fun getUserProfile(action: GSVoiceAction.GetUserProfile): Single<GSVoice.UserProfile> {
        TODO("Not yet implemented")
    }

    override fun observeMuteState(action: GSVoiceAction.ObserveMuteState): Observable<GSVoice.MuteState> {
        TODO("not implemented")
    }

    override fun observeMicState(action: GSVoiceAction.ObserveMicState): Observable<GSVoice.MicState> {
        TODO("not implemented")
    }

    override fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): Observable<GSVoice.RoomEvent> {
        TODO("Not yet implemented")
    }

    override fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): Observable<GSVoiceSocket.MemberChange> {
        TODO("Not yet implemented")
    }

    override fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): Observable<GSVoice.SpeakerState> {
        TODO("Not yet implemented")
    }

    override fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): Observable<GSVoice.MicQueue> {
        TODO("not implemented")
    }

    override fun getGameInfo(action: GSVoiceAction.GetGameInfo): Single<GSVoice.GameInfo> {
        TODO("Not yet implemented")
    }

    override fun updateFlag(action: GSVoiceAction.UpdateFlag): Single<Boolean> {
        TODO("not implemented")
    }

    override fun getMicState(action: GSVoiceAction.GetMicState): Single<GSVoice.MicState> {
        TODO("not implemented")
    }

    /**
     * Single snapshot of GameState, the same type observeGameEvents streams, so a one-time record
     * and live updates can share one handler.
     */
    override fun getGameRecord(action: GSVoiceAction.GetGameRecord): Single<GSVoice.GameState> {
        TODO("Not yet implemented")
    }

    /**
     * getFleetInfo, getFleetDetail and joinFleet all resolve to FleetInfo, so a join hands back
     * fleet data in the same shape as a lookup.
     */
    override fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): Single<FleetInfo> {
        TODO("Not yet implemented")
    }

    override fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): Observable<GSVoiceSocket.RoomState> {
        TODO("Not yet implemented")
    }

    override fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): Observable<GSVoice.SeatChange> {
        TODO("not implemented")
    }

    override fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): Single<GSVoice.SeatInfo> {
        TODO("Not yet implemented")
    }

    override fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): Single<GSVoice.ChannelInfo> {
        TODO("Not yet implemented")
    }

    override fun observeCount(action: GSVoiceAction.ObserveCount): Observable<Int> {
        TODO("Not yet implemented")
    }

    override fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): Single<FleetInfo> {
        TODO("Not yet implemented")
    }

    override fun joinFleet(action: GSVoiceAction.JoinFleet): Single<FleetInfo> {
        TODO("Not yet implemented")
    }

    /**
     * Unlike the other fleet calls, this one resolves to StartFleetGameResponse rather than
     * FleetInfo.
     */
    override fun startFleetGame(action: GSVoiceAction.StartFleetGame): Single<StartFleetGameResponse> {
        TODO("Not yet implemented")
    }

    override fun getUserCard(action: GSVoiceAction.GetUserCard): Single<GSVoice.UserProfile> {
        TODO("Not yet implemented")
    }

    override fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): Observable<GSVoice.GameState> {
        TODO("Not yet implemented")
    }

    override fun observeNetState(action: GSVoiceAction.ObserveNetState): Observable<GSVoice.NetState> {
        TODO("not implemented")
    }

    /**
     * The session id is emitted as a Long in a Single, so it arrives once rather than as a stream.
     */
    override fun getSessionId(action: GSVoiceAction.GetSessionId): Single<Long> {
        TODO("Not yet implemented")
    }

    override fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): Observable<GSVoiceSocket.MemberJoin> {
        TODO("Not yet implemented")
    }

    override fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): Observable<GSVoiceSocket.RoomReName> {
        TODO("Not yet implemented")
    }

    override fun resetState(action: GSVoiceAction.ResetState): Single<Boolean> {
        TODO("not implemented")
    }

    override fun verifyAction(action: GSVoiceAction.Verify): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun fetchRoomData(action: GSVoiceAction.FetchRoomData): Single<GSVoice.RoomData> {
        TODO("Not yet implemented")
    }

    override fun observeRoomDestroy(action: GSVoiceAction.ObserveRoomDestroy): Observable<GSVoiceSocket.RoomDestroy> {
        TODO("Not yet implemented")
    }

    override fun getGameConfig(action: GSVoiceAction.GetGameConfig): Single<GSVoice.GameConfig> {
        TODO("Not yet implemented")
    }

    override fun prepareLive(action: GSVoiceAction.PrepareLive): Single<GSVoice.PrepareLiveInfo> {
        TODO("Not yet implemented")
    }

    override fun checkGameFleet(action: GSVoiceAction.CheckGameFleet): Single<GSVoice.FleetWhiteListInfo> {
        TODO("Not yet implemented")
    }

    /**
     * Resolves to RoomGameList, one of the types taken from the source.api package rather than
     * from GSVoice.
     */
    override fun getGameList(action: GSVoiceAction.GetGameList): Single<RoomGameList> {
        TODO("Not yet implemented")
    }
}
