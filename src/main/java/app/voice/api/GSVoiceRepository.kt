/*
 * Serves every VoiceApi call by passing its action straight to the remote VoiceApi and returning
 * the remote Single or Observable as it is, so errors and threading are whatever remote produces.
 * The one addition is in observeHomeOwnerOp, which copies each state into a private PublishSubject
 * that observeHomeOwnerMuteUser exposes, so other listeners see home-owner operations only while
 * some caller holds that stream. Three more public PublishSubjects carry force-close and
 * close-room signals between other parts of the app; this class creates them but never emits on
 * them itself.
 */
package app.voice.api

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Takes two VoiceApi sources, but each override below goes to remote, and local is only held as a
 * public property. The class is open, so a subclass can override single calls without changing the
 * rest.
 */
open class GSVoiceRepository(val local: VoiceApi, val remote: VoiceApi) : VoiceApi {

    /**
     * Private, so only observeHomeOwnerOp feeds it. As a PublishSubject it keeps no history: a
     * subscriber that arrives after a state was pushed never gets that state, and nothing is
     * emitted until some caller subscribes to observeHomeOwnerOp.
     */
    private val homeOwnerMuteUserSubject: PublishSubject<GSVoiceSocket.UserBeHomeOwnerOpState> =
        PublishSubject.create()

    /**
     * Public, so any holder of this repository may call onNext on it;
     * observeGlobalForceCloseRoomResult hands out this same object. It is never completed or
     * errored here, so subscribers stay attached until they dispose. Under the RxJava contract,
     * calls to onNext from several threads must not overlap.
     */
    val globalForceCloseRoomResultSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Returns the subject upcast to Observable, so callers cannot reach onNext through this type
     * but still get the live stream, which does not replay earlier values.
     */
    fun observeGlobalForceCloseRoomResult(): Observable<Boolean> = globalForceCloseRoomResultSubject

    /**
     * Has no observe method of its own, so listeners subscribe to the field directly; both
     * emitting and subscribing happen outside this class.
     */
    val globalForceCloseRoomSubject: PublishSubject<Boolean> = PublishSubject.create()

    /** The voice room screen closed (true): whoever shows the room elsewhere hears it here. */
    val closeRoomSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Receives states only while a subscription to observeHomeOwnerOp is live. Because doOnNext
     * runs once per subscription, two live subscriptions to observeHomeOwnerOp push each remote
     * state here twice. Remote errors and completion do not pass through doOnNext, so this stream
     * never ends.
     */
    fun observeHomeOwnerMuteUser(): Observable<GSVoiceSocket.UserBeHomeOwnerOpState> =
        homeOwnerMuteUserSubject

    /**
     * Plain delegation: the action object is passed unchanged and the remote Single is returned
     * with no caching, retry or scheduler change. The overrides below follow the same pattern
     * unless noted.
     */
    override fun getVoice(action: GSVoiceAction.GetVoice): Single<GSVoice> = remote.getVoice(action)

    override fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfig): Single<GSVoice.VoiceConfig> = remote.getVoiceConfig(action)

    override fun updateFlag(action: GSVoiceAction.UpdateFlag): Single<Boolean> = remote.updateFlag(action)

    override fun resetState(action: GSVoiceAction.ResetState): Single<Boolean> = remote.resetState(action)

    override fun observeMuteState(action: GSVoiceAction.ObserveMuteState): Observable<GSVoice.MuteState> =
        remote.observeMuteState(action)

    override fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): Observable<GSVoice.SeatChange> =
        remote.observeSeatChanges(action)

    override fun observeMicState(action: GSVoiceAction.ObserveMicState): Observable<GSVoice.MicState> =
        remote.observeMicState(action)

    override fun observeNetState(action: GSVoiceAction.ObserveNetState): Observable<GSVoice.NetState> =
        remote.observeNetState(action)

    override fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): Observable<GSVoice.MicQueue> =
        remote.observeMicQueue(action)

    override fun cancelAction(action: GSVoiceAction.Cancel): Single<Boolean> = remote.cancelAction(action)

    override fun getMicState(action: GSVoiceAction.GetMicState): Single<GSVoice.MicState> = remote.getMicState(action)

    override fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): Single<GSVoice.ChannelInfo> =
        remote.getChannelInfo(action)

    override fun getGameInfo(action: GSVoiceAction.GetGameInfo): Single<GSVoice.GameInfo> = remote.getGameInfo(action)

    override fun verifyAction(action: GSVoiceAction.Verify): Single<Boolean> = remote.verifyAction(action)

    override fun getUserCard(action: GSVoiceAction.GetUserCard): Single<GSVoice.UserProfile> = remote.getUserCard(action)

    override fun getGameRecord(action: GSVoiceAction.GetGameRecord): Single<GSVoice.GameState> = remote.getGameRecord(action)

    override fun confirmOperation(action: GSVoiceAction.ConfirmOperation): Single<Boolean> =
        remote.confirmOperation(action)

    override fun getUserProfile(action: GSVoiceAction.GetUserProfile): Single<GSVoice.UserProfile> =
        remote.getUserProfile(action)

    override fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): Observable<GSVoiceSocket.MemberChange> =
        remote.observeMemberUpdates(action)

    override fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): Observable<GSVoiceSocket.MemberJoin> = remote.observeMemberJoin(action)

    override fun observeCount(action: GSVoiceAction.ObserveCount): Observable<Int> = remote.observeCount(action)

    override fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): Observable<GSVoiceSocket.RoomState> =
        remote.observeMemberChange(action)

    override fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): Observable<GSVoiceSocket.SocketEvent> =
        remote.observeSocketEvent(action)

    override fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): Observable<GSVoice.RoomEvent> =
        remote.observeRoomEvents(action)

    override fun observeFlag(action: GSVoiceAction.ObserveFlag): Observable<Boolean> = remote.observeFlag(action)

    override fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): Observable<GSVoice.GameState> = remote.observeGameEvents(action)

    override fun observeChannelState(action: GSVoiceAction.ObserveChannelState): Observable<GSVoiceSocket.RoomState> =
        remote.observeChannelState(action)

    /**
     * The tap is attached before the stream is returned, so copying starts only when the caller
     * subscribes and stops when that subscription is disposed.
     */
    override fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOp): Observable<GSVoiceSocket.UserBeHomeOwnerOpState> =
        // Every state from the remote source is also pushed to homeOwnerMuteUserSubject
        remote.observeHomeOwnerOp(action).doOnNext(
            object : Consumer<GSVoiceSocket.UserBeHomeOwnerOpState> {
                // Runs on whatever thread the remote stream emits on, before the caller's own
                // observer receives the same state.
                override fun accept(state: GSVoiceSocket.UserBeHomeOwnerOpState) {
                    homeOwnerMuteUserSubject.onNext(state)
                }
            }
        )

    override fun getBalance(action: GSVoiceAction.GetBalance): Single<GSVoice.Balance> = remote.getBalance(action)

    override fun enableOption(action: GSVoiceAction.EnableOption): Single<Boolean> = remote.enableOption(action)

    override fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): Observable<GSVoiceSocket.RoomReName> =
        remote.observeRoomRename(action)

    override fun disableOption(action: GSVoiceAction.DisableOption): Single<Boolean> = remote.disableOption(action)

    override fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): Single<GSVoice.SeatInfo> = remote.getSeatInfo(action)

    override fun getRoomStatus(action: GSVoiceAction.GetRoomStatus): Single<GSVoice.RoomStatus> = remote.getRoomStatus(action)

    override fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): Single<GSVoice.RoomDetail> = remote.getRoomDetail(action)

    override fun getMemberList(action: GSVoiceAction.GetMemberList): Single<GSVoice.MemberList> = remote.getMemberList(action)

    /**
     * The only call here that takes no action argument; it still goes straight to remote.
     */
    override fun getVoiceState(): Single<GSVoice.VoiceState> = remote.getVoiceState()

    override fun getPlayerList(action: GSVoiceAction.GetPlayerList): Single<GSVoice.PlayerList> = remote.getPlayerList(action)

    override fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): Observable<GSVoice.RoomStatus> =
        remote.observeRoomStatus(action)

    override fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): Single<FleetInfo> = remote.getFleetInfo(action)

    override fun getSessionId(action: GSVoiceAction.GetSessionId): Single<Long> = remote.getSessionId(action)

    override fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): Single<FleetInfo> =
        remote.getFleetDetail(action)

    /**
     * Overloaded with the JoinFleetAction version further down, and the argument's type decides
     * which one runs. This one declares a non-null FleetInfo, while the other may emit null.
     */
    override fun joinFleet(action: GSVoiceAction.JoinFleet): Single<FleetInfo> = remote.joinFleet(action)

    override fun startFleetGame(action: GSVoiceAction.StartFleetGame): Single<StartFleetGameResponse> =
        remote.startFleetGame(action)

    override fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): Observable<GSVoice.SpeakerState> =
        remote.observeSpeakerState(action)

    override fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): Observable<GSVoice.UserEvent> =
        remote.observeUserEvents(action)

    override fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEvents): Observable<GSVoice.VoiceEvent> =
        remote.observeVoiceEvents(action)

    override fun observeTalkState(action: GSVoiceAction.ObserveTalkState): Observable<GSVoice.TalkState> =
        remote.observeTalkState(action)

    override fun fetchRoomData(action: GSVoiceAction.FetchRoomData): Single<GSVoice.RoomData> = remote.fetchRoomData(action)

    override fun observeRoomDestroy(action: GSVoiceAction.ObserveRoomDestroy): Observable<GSVoiceSocket.RoomDestroy> =
        remote.observeRoomDestroy(action)

    override fun getGameConfig(action: GSVoiceAction.GetGameConfig): Single<GSVoice.GameConfig> = remote.getGameConfig(action)

    override fun prepareLive(action: GSVoiceAction.PrepareLive): Single<GSVoice.PrepareLiveInfo> = remote.prepareLive(action)

    override fun checkGameFleet(action: GSVoiceAction.CheckGameFleet): Single<GSVoice.FleetWhiteListInfo> = remote.checkGameFleet(action)

    override fun getGameList(action: GSVoiceAction.GetGameList): Single<RoomGameList> = remote.getGameList(action)

    override fun enterRoom(action: GSVoiceAction.EnterRoomAction): Single<GSVoice.RoomEntry> = remote.enterRoom(action)

    override fun startLive(action: GSVoiceAction.StartLiveAction): Single<GSVoice.StartLiveResult> = remote.startLive(action)

    override fun roomInfo(action: GSVoiceAction.LoadRoomInfo): Single<GSVoice.RoomEntry> = remote.roomInfo(action)

    override fun roomMembers(action: GSVoiceAction.RoomMemberList): Single<GSVoice.MemberInfo> = remote.roomMembers(action)

    override fun sendRoomText(action: GSVoiceAction.SendRoomText): Single<Boolean> = remote.sendRoomText(action)

    override fun leaveRoom(action: GSVoiceAction.LeaveRoomAction): Single<Boolean> = remote.leaveRoom(action)

    override fun renameRoom(action: GSVoiceAction.RenameRoom): Single<Boolean> = remote.renameRoom(action)

    override fun setRoomNotice(action: GSVoiceAction.RoomNoticeAction): Single<Boolean> = remote.setRoomNotice(action)

    override fun searchRoom(action: GSVoiceAction.SearchRoomAction): Single<GSVoice.SearchRoom> = remote.searchRoom(action)

    override fun userCard(action: GSVoiceAction.LoadUserCard): Single<GSVoice.UserCard> = remote.userCard(action)

    /**
     * The result type is written with its full package path instead of being imported.
     */
    override fun micOperation(action: GSVoiceAction.SytaToAction): Single<app.voice.mic.MicResponse> = remote.micOperation(action)

    override fun playProp(action: GSVoiceAction.UseProp): Single<GSVoice.PlayPropInfo> = remote.playProp(action)

    override fun fleetList(action: GSVoiceAction.FleetList): Single<List<FleetInfo>> = remote.fleetList(action)

    /**
     * Along with the JoinFleetAction and quitFleet calls below, this returns FleetInfo?, so a
     * Single that succeeds can still carry null and callers must check for it before use.
     */
    override fun createFleet(action: GSVoiceAction.CreateFleet): Single<FleetInfo?> = remote.createFleet(action)

    override fun joinFleet(action: GSVoiceAction.JoinFleetAction): Single<FleetInfo?> = remote.joinFleet(action)

    override fun quitFleet(action: GSVoiceAction.QuitFleet): Single<FleetInfo?> = remote.quitFleet(action)

    /**
     * Unlike the three fleet calls above it, this returns only a Boolean, not the fleet's updated
     * FleetInfo.
     */
    override fun closeFleet(action: GSVoiceAction.CloseFleet): Single<Boolean> = remote.closeFleet(action)
}
