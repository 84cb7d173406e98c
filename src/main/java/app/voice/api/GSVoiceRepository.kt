package app.voice.api

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Every VoiceApi call is answered by the remote source, and its Single or Observable is handed
 * back as is, so errors and thread choices come from there. The class is open so that members can
 * be overridden.
 */
open class GSVoiceRepository(val local: VoiceApi, val remote: VoiceApi) : VoiceApi {

    /**
     * A PublishSubject keeps no history, so a subscriber only gets states pushed after it
     * subscribes. In the code here it is fed only by the consumer built in observeHomeOwnerOp.
     */
    private val homeOwnerMuteUserSubject: PublishSubject<GSVoiceSocket.UserBeHomeOwnerOpState> =
        PublishSubject.create()

    /**
     * This is public and has no initial value. Each new observer sees only the results sent after
     * it subscribes, never the last one sent before.
     */
    val globalForceCloseRoomResultSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * The subject is returned typed as Observable, so callers going through this method get no
     * onNext to call.
     */
    fun observeGlobalForceCloseRoomResult(): Observable<Boolean> = globalForceCloseRoomResultSubject

    /**
     * Unlike the result subject, this has no observe method. Readers and writers both use the
     * public field directly.
     */
    val globalForceCloseRoomSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * This stays silent until something calls observeHomeOwnerOp and states flow through the
     * consumer attached there.
     */
    fun observeHomeOwnerMuteUser(): Observable<GSVoiceSocket.UserBeHomeOwnerOpState> =
        homeOwnerMuteUserSubject

    /**
     * The one-line overrides below pass the action to remote without changing it. Nothing is
     * cached or merged from local, so each call reaches the remote source again.
     */
    override fun getVoice(action: GSVoiceAction.GetVoiceAction): Single<GSVoice> = remote.getVoice(action)

    override fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfigAction): Single<GSVoice.VoiceConfig> = remote.getVoiceConfig(action)

    override fun updateFlag(action: GSVoiceAction.UpdateFlagAction): Single<Boolean> = remote.updateFlag(action)

    override fun resetState(action: GSVoiceAction.ResetStateAction): Single<Boolean> = remote.resetState(action)

    override fun observeMuteState(action: GSVoiceAction.ObserveMuteStateAction): Observable<GSVoice.MuteState> =
        remote.observeMuteState(action)

    override fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChangesAction): Observable<GSVoice.SeatChange> =
        remote.observeSeatChanges(action)

    override fun observeMicState(action: GSVoiceAction.ObserveMicStateAction): Observable<GSVoice.MicState> =
        remote.observeMicState(action)

    override fun observeNetState(action: GSVoiceAction.ObserveNetStateAction): Observable<GSVoice.NetState> =
        remote.observeNetState(action)

    override fun observeMicQueue(action: GSVoiceAction.ObserveMicQueueAction): Observable<GSVoice.MicQueue> =
        remote.observeMicQueue(action)

    override fun cancelAction(action: GSVoiceAction.CancelAction): Single<Boolean> = remote.cancelAction(action)

    override fun getMicState(action: GSVoiceAction.GetMicStateAction): Single<GSVoice.MicState> = remote.getMicState(action)

    override fun getChannelInfo(action: GSVoiceAction.GetChannelInfoAction): Single<GSVoice.ChannelInfo> =
        remote.getChannelInfo(action)

    override fun getGameInfo(action: GSVoiceAction.GetGameInfoAction): Single<GSVoice.GameInfo> = remote.getGameInfo(action)

    override fun verifyAction(action: GSVoiceAction.VerifyAction): Single<Boolean> = remote.verifyAction(action)

    override fun getUserCard(action: GSVoiceAction.GetUserCardAction): Single<GSVoice.UserProfile> = remote.getUserCard(action)

    override fun getGameRecord(action: GSVoiceAction.GetGameRecordAction): Single<GSVoice.GameRecord> = remote.getGameRecord(action)

    override fun confirmOperation(action: GSVoiceAction.ConfirmOperationAction): Single<Boolean> =
        remote.confirmOperation(action)

    override fun getUserProfile(action: GSVoiceAction.GetUserProfileAction): Single<GSVoice.UserProfile> =
        remote.getUserProfile(action)

    override fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdatesAction): Observable<GSVoiceSocket.MemberChange> =
        remote.observeMemberUpdates(action)

    override fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoinAction):
            Observable<GSVoiceSocket.MemberJoin> = remote.observeMemberJoin(action)

    override fun observeCount(action: GSVoiceAction.ObserveCountAction): Observable<Int> = remote.observeCount(action)

    override fun observeMemberChange(action: GSVoiceAction.ObserveMemberChangeAction): Observable<GSVoiceSocket.ChannelState> =
        remote.observeMemberChange(action)

    override fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEventAction): Observable<GSVoiceSocket.SocketEvent> =
        remote.observeSocketEvent(action)

    override fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEventsAction): Observable<GSVoiceSocket.RoomEvent> =
        remote.observeRoomEvents(action)

    override fun observeFlag(action: GSVoiceAction.ObserveFlagAction): Observable<Boolean> = remote.observeFlag(action)

    override fun observeGameEvents(action: GSVoiceAction.ObserveGameEventsAction):
            Observable<GSVoice.GameRecord> = remote.observeGameEvents(action)

    override fun observeChannelState(action: GSVoiceAction.ObserveChannelStateAction): Observable<GSVoiceSocket.ChannelState> =
        remote.observeChannelState(action)

    override fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOpAction):
            Observable<GSVoiceSocket.UserBeHomeOwnerOpState> =
        // Every state from the remote source is also pushed to homeOwnerMuteUserSubject
        remote.observeHomeOwnerOp(action).f(
            object : Consumer<GSVoiceSocket.UserBeHomeOwnerOpState> {
                // This runs once for each state the remote stream delivers, as the comment above
                // says, and it forwards the same object unchanged.
                override fun accept(state: GSVoiceSocket.UserBeHomeOwnerOpState) {
                    // RxJava expects onNext calls on a subject to be serialized. States arriving
                    // from several threads must not reach this line at the same time.
                    homeOwnerMuteUserSubject.onNext(state)
                }
            }
        )

    override fun getBalance(action: GSVoiceAction.GetBalanceAction): Single<GSVoice.Balance> = remote.getBalance(action)

    override fun enableOption(action: GSVoiceAction.EnableOptionAction): Single<Boolean> = remote.enableOption(action)

    override fun observeRoomRename(action: GSVoiceAction.ObserveRoomRenameAction): Observable<GSVoiceSocket.RoomReName> =
        remote.observeRoomRename(action)

    override fun disableOption(action: GSVoiceAction.DisableOptionAction): Single<Boolean> = remote.disableOption(action)

    override fun getSeatInfo(action: GSVoiceAction.GetSeatInfoAction): Single<GSVoice.SeatInfo> = remote.getSeatInfo(action)

    override fun getRoomStatus(action: GSVoiceAction.GetRoomStatusAction): Single<GSVoice.RoomStatus> = remote.getRoomStatus(action)

    override fun getRoomDetail(action: GSVoiceAction.GetRoomDetailAction): Single<GSVoice.RoomDetail> = remote.getRoomDetail(action)

    override fun getMemberList(action: GSVoiceAction.GetMemberListAction): Single<GSVoice.MemberList> = remote.getMemberList(action)

    override fun getVoiceState(): Single<GSVoice.VoiceState> = remote.getVoiceState()

    override fun getPlayerList(action: GSVoiceAction.GetPlayerListAction): Single<GSVoice.PlayerList> = remote.getPlayerList(action)

    override fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatusAction): Observable<GSVoice.RoomStatusEvent> =
        remote.observeRoomStatus(action)

    override fun getFleetInfo(action: GSVoiceAction.GetFleetInfoAction): Single<FleetInfo> = remote.getFleetInfo(action)

    override fun getSessionId(action: GSVoiceAction.GetSessionIdAction): Single<Long> = remote.getSessionId(action)

    override fun getFleetDetail(action: GSVoiceAction.GetFleetDetailAction): Single<FleetInfo> =
        remote.getFleetDetail(action)

    override fun joinFleet(action: GSVoiceAction.JoinFleetAction): Single<FleetInfo> = remote.joinFleet(action)

    override fun startFleetGame(action: GSVoiceAction.StartFleetGameAction): Single<StartFleetGameResponse> =
        remote.startFleetGame(action)

    override fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerStateAction): Observable<GSVoice.SpeakerState> =
        remote.observeSpeakerState(action)

    override fun observeUserEvents(action: GSVoiceAction.ObserveUserEventsAction): Observable<GSVoice.UserEvent> =
        remote.observeUserEvents(action)

    override fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEventsAction): Observable<GSVoice.VoiceEvent> =
        remote.observeVoiceEvents(action)

    override fun observeTalkState(action: GSVoiceAction.ObserveTalkStateAction): Observable<GSVoice.TalkState> =
        remote.observeTalkState(action)

}
