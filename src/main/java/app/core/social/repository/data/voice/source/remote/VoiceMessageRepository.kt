/*
 * Serves VoiceApi requests as Rx Singles and Observables drawn from three kinds of source.
 * GameFleetApi and UserRelationApi calls pass through ResponseTransformers.transformer and are
 * then mapped into GSVoice types. Live-SDK and link-mic SDK calls are looked up in ServiceLocator,
 * and their callbacks complete a Single.create emitter. RoomService carries messages on the long
 * link. Nothing is cached between calls apart from the lazily resolved relation API, and the
 * signed-in uid is read from UserManager each time a request runs. sendRoomText and leaveRoom name
 * no room of their own; they act on the room RoomService holds when they run.
 */
package app.core.social.repository.data.voice.source.remote

import app.gs.voice.message.PrepareLiveCallback
import app.gs.voice.message.RoomEntryMapper
import app.gs.voice.message.RoomJoinCallback
import app.gs.voice.message.RoomTextEntity
import app.gs.voice.message.StartLiveCallback
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity
import com.melvabex.gs.repository.source.api.RoomMemberList
import com.melvabex.gs.repository.source.api.VoiceContent
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.roomcomponent.api.ConnMessageEntity
import com.obronix.common.roomcomponent.api.RoomCallback
import com.obronix.common.roomcomponent.api.RoomService
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity
import org.json.JSONObject
import app.gs.voice.message.VoicePageMapper
import app.gs.voice.message.FleetWhiteListMapper
import app.gs.voice.message.FleetInfoMapper
import app.gs.voice.message.PlayPropMapper
import app.gs.voice.message.FleetTeamInfoMapper
import app.msg.LongConnectManager
import app.service.ServiceLocator
import app.user.UserManager
import app.voice.api.VoiceApi
import com.google.gson.Gson
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSDK
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.source.api.GSVoicePage
import com.melvabex.gs.repository.source.api.StartFleetGameRequest
import com.melvabex.gs.repository.source.api.StartFleetGameResponse
import com.melvabex.gs.repository.source.api.rx.transformer.ResponseTransformers
import com.obronix.common.livesdkcomponent.api.LiveSdkService
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl
import game.social.api.GameFleetApi
import game.social.api.UserRelationApi
import org.koin.java.KoinJavaComponent
import io.reactivex.Observable
import io.reactivex.Single
import app.sytato.sdk.impl.callback.ResultCallback
import app.voice.mic.MicResponse
import app.voice.mic.VoiceMicRequest
import com.melvabex.gs.repository.source.api.CloseFleetRequest
import com.melvabex.gs.repository.source.api.CreateFleetRequest
import com.melvabex.gs.repository.source.api.FleetListResponse
import com.melvabex.gs.repository.source.api.FleetOpResponse
import com.melvabex.gs.repository.source.api.ForbidRequest
import com.melvabex.gs.repository.source.api.JoinFleetRequest
import com.melvabex.gs.repository.source.api.PlayPropData
import com.melvabex.gs.repository.source.api.PlayPropRequest
import com.melvabex.gs.repository.source.api.QuiteFleetRequest
import com.melvabex.gs.repository.source.api.HomeOwnerMuteRequest
import com.melvabex.gs.repository.source.api.MySelfMuteRequest
import com.melvabex.gs.repository.source.api.SetRoomNameRequest
import com.melvabex.gs.repository.source.api.SetRoomNoticeRequest
import com.obronix.common.sytato.api.SytaToSdkService
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorEntity
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorRequest
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorEntity
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest

/**
 * The voice rooms' remote source: the server's voice API (GameFleetApi) and the live SDK.
 * Requests that no server call answers here fail with [notServed].
 */
class VoiceMessageRepository(
    private val api: GameFleetApi,
    private val gson: Gson,
    private val userManager: UserManager,
    private val longConnectManager: LongConnectManager
) : VoiceApi {

    /** The room list page the action names; the server pages by the token the last page ended with. */
    override fun getVoice(action: GSVoiceAction.GetVoice): Single<GSVoice> =
        api.getRoomListV2(action.cursor)
            .compose(ResponseTransformers.transformer<GSVoicePage?>())
            .map { page -> VoicePageMapper(action).apply(page!!) }

    /** Whether the user may open game fleet rooms. */
    override fun checkGameFleet(action: GSVoiceAction.CheckGameFleet): Single<GSVoice.FleetWhiteListInfo> =
        api.getFleetWhiteInfo().firstOrError()
            .compose(ResponseTransformers.transformer())
            .map(FleetWhiteListMapper)

    /** The games a room can start a fleet for. */
    override fun getGameList(action: GSVoiceAction.GetGameList): Single<RoomGameList> =
        api.getGameList(action.source).compose(ResponseTransformers.transformer())

    /** A new voice live for the signed-in user, prepared by the live SDK (audio only, no preview). */
    override fun prepareLive(action: GSVoiceAction.PrepareLive): Single<GSVoice.PrepareLiveInfo> =
        Single.create { emitter ->
            val param = StreamLiveDefaultNetworkImpl.PrepareReqParam<Any>(VOICE_LIVE_TYPE, "", userManager.uid)
            // The prepare request is flagged audio-only. Its live type is VOICE_LIVE_TYPE, its
            // second argument is empty, and its uid is the one signed in when the Single is
            // subscribed.
            param.isAudio = true
            // Single.create runs this lambda on every subscription, so subscribing twice asks the
            // SDK to prepare two lives. PrepareLiveCallback holds the emitter and is what ends
            // this Single.
            ServiceLocator.getInstance().getService(LiveSdkService::class.java)
                .prepareLiveRoom(null, param, GSVoiceSDK.PrepareLiveResultCallBack::class.java, PrepareLiveCallback(emitter))
        }

    /**
     * The room, then entering it through the live SDK (the long link's "c.jr", refused for a
     * closed room or a user kicked out of it); the answer is the room with its seats.
     */
    override fun enterRoom(action: GSVoiceAction.EnterRoomAction): Single<GSVoice.RoomEntry> =
        api.getRoomInfo(action.roomId)
            .compose(ResponseTransformers.transformer<VoiceContent>())
            .flatMap { content ->
                Single.create<LiveRoomEntity> { emitter ->
                    val entity = ConnMessageEntity.EnterRoomEntity(
                        userManager.uid, content.owner?.uid ?: 0L, content.room_id ?: action.roomId, -1, "", true
                    )
                    // The join runs only after getRoomInfo succeeds, and it is built from the
                    // content that call returned. When the server leaves them null, the owner uid
                    // falls back to 0 and the room id to the action's, and missing views become an
                    // empty map. The LiveRoomEntity the SDK answers with is dropped. The RoomEntry
                    // is mapped from the content fetched before the join, so its seats show the
                    // room as it was at that moment.
                    ServiceLocator.getInstance().getService(LiveSdkService::class.java)
                        .audienceJoinRoom(action.views ?: emptyMap(), entity, LiveRoomEntity::class.java, RoomJoinCallback(emitter))
                }.map { RoomEntryMapper.apply(content) }
            }

    /**
     * The prepared live goes on air as a link-mic audio room (its owner's push stream on seat 0,
     * the owner entered in the room); the answer is the room's and the live's ids.
     */
    override fun startLive(action: GSVoiceAction.StartLiveAction): Single<GSVoice.StartLiveResult> =
        Single.create { emitter ->
            val uid = userManager.uid
            // The third argument comes from action.isLive: true passes 0 and false passes 1. The
            // uid is read once, just above, and given both to the request and to
            // StartLiveCallback, so both use the same value even if the signed-in user changes in
            // the meantime.
            val param = StreamLiveDefaultNetworkImpl.StartLiveReqParam<Any>(action.name, LINK_MIC_AUDIO, if (action.isLive) 0 else 1, 0, uid)
            param.isAudio = true
            // The slot count is RoomEntryMapper.SEATS rather than a number of its own, so changing
            // that constant changes the seats requested here too.
            param.slot_num = RoomEntryMapper.SEATS
            // As with prepareLive, each subscription starts a new request to the SDK.
            ServiceLocator.getInstance().getService(LiveSdkService::class.java)
                .startLive(param, action.views, StartLiveResultEntity::class.java, StartLiveCallback(emitter, uid))
        }

    /** The room and its seats as the server has them now. */
    override fun roomInfo(action: GSVoiceAction.LoadRoomInfo): Single<GSVoice.RoomEntry> =
        api.getRoomInfo(action.roomId)
            .compose(ResponseTransformers.transformer<VoiceContent>())
            .map(RoomEntryMapper)

    /** A page of the room's users and how many are in it. */
    override fun roomMembers(action: GSVoiceAction.RoomMemberList): Single<GSVoice.MemberInfo> =
        api.getRoomUserList(action.isLink, action.roomId, action.count, action.page)
            .compose(ResponseTransformers.transformer<RoomMemberList>())
            .map { page ->
                GSVoice.MemberInfo(page.user_list.orEmpty().map {
                    // Missing fields never fail the page. A null uid becomes 0, a null nick or
                    // portrait an empty string, a null user_list an empty list and a null count 0.
                    // A member sent with no data therefore shows as uid 0 with a blank name and
                    // picture.
                    GSVoice.LantaRenMember(it.uid ?: 0L, it.nick ?: "", it.portrait ?: "")
                }, page.count ?: 0)
            }

    /** A chat line of the room the user is in, sent over the long link as "c.pub". */
    override fun sendRoomText(action: GSVoiceAction.SendRoomText): Single<Boolean> =
        Single.create { emitter ->
            ServiceLocator.getInstance().getService(RoomService::class.java)
                .sendConnectionMessage("c.pub", RoomTextEntity(action.text), object : RoomCallback {
                    // The long link's reply body is not read, and every success completes with
                    // true.
                    override fun onSuccess(response: JSONObject?) {
                        emitter.onSuccess(true)
                    }

                    // Unlike onError, tryOnError drops the error quietly when the subscriber has
                    // already disposed, instead of handing it to the global RxJavaPlugins handler.
                    // The SDK's code becomes the NvwaError code, and with no cause both messages
                    // are null.
                    override fun onFail(code: Int, cause: Throwable?) {
                        emitter.tryOnError(GSRuntimeException(cause?.message, NvwaError(code, cause?.message)))
                    }
                })
        }

    /** Leaves the room the user is in ("c.lr"). */
    override fun leaveRoom(action: GSVoiceAction.LeaveRoomAction): Single<Boolean> =
        Single.create { emitter ->
            val roomId = ServiceLocator.getInstance().getService(RoomService::class.java).roomId ?: ""
            // The room id is read from RoomService when the Single is subscribed, not when
            // leaveRoom is called. With no room recorded, the leave is still sent, with an empty
            // id.
            ServiceLocator.getInstance().getService(LiveSdkService::class.java)
                .audienceLeaveRoom(ConnMessageEntity.LeaveRoomEntity(userManager.uid, 0L, roomId), object : RoomCallback {
                    override fun onSuccess(response: JSONObject?) {
                        emitter.onSuccess(true)
                    }

                    override fun onFail(code: Int, cause: Throwable?) {
                        emitter.tryOnError(GSRuntimeException(cause?.message, NvwaError(code, cause?.message)))
                    }
                })
        }

    /** The user plays a prop on their seat: the face it fell on (the room hears it over the long link). */
    override fun playProp(action: GSVoiceAction.UseProp): Single<GSVoice.PlayPropInfo> =
        api.playProp(PlayPropRequest(action.roomId, action.liveId, action.propId, action.position))
            .compose(ResponseTransformers.transformer<PlayPropData>()).map(PlayPropMapper)

    /** The room's fleets. */
    override fun fleetList(action: GSVoiceAction.FleetList): Single<List<FleetInfo>> =
        api.getFleetList(action.roomId, action.liveId)
            .compose(ResponseTransformers.transformer<FleetListResponse>()).map { it.team_list.orEmpty() }

    /** A fleet of the user for the game and mode the action names. */
    override fun createFleet(action: GSVoiceAction.CreateFleet): Single<FleetInfo?> =
        api.createFleet(CreateFleetRequest(action.roomId, action.liveId, action.gameType, action.gameMode))
            .compose(ResponseTransformers.transformer<FleetOpResponse>()).map(FleetTeamInfoMapper)

    /** The user takes seat [GSVoiceAction.JoinFleetAction.index] of the fleet of creator [GSVoiceAction.JoinFleetAction.time]. */
    override fun joinFleet(action: GSVoiceAction.JoinFleetAction): Single<FleetInfo?> =
        api.joinFleet(JoinFleetRequest(action.roomId, action.liveId, action.fleetId, action.time, action.index))
            .compose(ResponseTransformers.transformer<FleetOpResponse>()).map(FleetInfoMapper)

    /**
     * Leaves the fleet named by fleetId and its createId. The reply goes through FleetInfoMapper,
     * as joinFleet's does, while createFleet's reply uses FleetTeamInfoMapper.
     */
    override fun quitFleet(action: GSVoiceAction.QuitFleet): Single<FleetInfo?> =
        api.quitFleet(QuiteFleetRequest(action.roomId, action.liveId, action.fleetId, action.createId))
            .compose(ResponseTransformers.transformer<FleetOpResponse>()).map(FleetInfoMapper)

    /**
     * The response body is not read, so every success becomes true. A failure reaches the caller
     * only as an error from the call or from the transformer. renameRoom and setRoomNotice below
     * answer the same way.
     */
    override fun closeFleet(action: GSVoiceAction.CloseFleet): Single<Boolean> =
        api.closeFleet(CloseFleetRequest(action.roomId, action.liveId, action.fleetId, action.createId))
            .compose(ResponseTransformers.transformer()).map { true }

    /** The captain starts the fleet's game: the page that opens it. */
    override fun startFleetGame(action: GSVoiceAction.StartFleetGame): Single<StartFleetGameResponse> =
        api.startFleetGame(StartFleetGameRequest(action.roomId, action.liveId, action.fleetId, action.createId))
            .compose(ResponseTransformers.transformer<StartFleetGameResponse>())

    /**
     * The room and live ids both travel with the new name.
     */
    override fun renameRoom(action: GSVoiceAction.RenameRoom): Single<Boolean> =
        api.setRoomName(SetRoomNameRequest(action.roomId, action.liveId, action.name))
            .compose(ResponseTransformers.transformer()).map { true }

    /**
     * The notice text from the action is sent as it is; nothing here trims it or checks it for
     * emptiness.
     */
    override fun setRoomNotice(action: GSVoiceAction.RoomNoticeAction): Single<Boolean> =
        api.setRoomNotice(SetRoomNoticeRequest(action.roomId, action.liveId, action.text))
            .compose(ResponseTransformers.transformer()).map { true }

    /**
     * Resolved from Koin on first access, in searchRoom, not when the repository is built, so
     * UserRelationApi only has to be registered by the time of the first search. Kotlin's lazy is
     * synchronized by default, so concurrent first searches share one instance.
     */
    private val relationApi: UserRelationApi by lazy { KoinJavaComponent.get(UserRelationApi::class.java) }

    /** The room of the number searched for (a number that names none is refused with the server's tip), with its owner. */
    override fun searchRoom(action: GSVoiceAction.SearchRoomAction): Single<GSVoice.SearchRoom> =
        Single.defer {
            // Single.defer parses the keyword at subscription. Surrounding spaces are trimmed, so
            // " 12345 " searches 12345. Text that is not a whole number, an empty keyword, or a
            // number past Long's range such as 99999999999999999999 gives null. That case fails at
            // once with the fixed message and code -1, without any server call.
            val number = action.keyword.trim().toLongOrNull()
                ?: return@defer Single.error<GSVoice.SearchRoom>(GSRuntimeException("房间不存在", NvwaError(-1, "房间不存在")))
            // Only after the number parses does the relation API run, and its answer goes through
            // the same transformer as the voice calls.
            relationApi.searchRoomByNumericId(number)
                .compose(ResponseTransformers.transformer())
                .flatMap { found ->
                    if (!found.exist) {
                        // A number that names no room fails with the server's tip. When tip is
                        // null, the exception message is null and the NvwaError message is empty.
                        Single.error(GSRuntimeException(found.tip, NvwaError(-1, found.tip ?: "")))
                    } else {
                        // The room id from the search wins, and if it is null the searched number
                        // is used as text, so 12345 fetches room "12345". Owner portrait and nick
                        // come from this second call and stay null when it has no owner; the other
                        // SearchRoom fields come from the search.
                        api.getRoomInfo(found.room_id ?: number.toString())
                            .compose(ResponseTransformers.transformer<VoiceContent>())
                            .map { GSVoice.SearchRoom(found.create_uid, found.room_id, found.room_pattern, it.owner?.portrait, it.owner?.nick) }
                    }
                }
        }

    /** The card of a user in the room, as the server has them in the room's live. */
    override fun userCard(action: GSVoiceAction.LoadUserCard): Single<GSVoice.UserCard> =
        api.getVoiceUserInfo(action.uid, action.roomId, action.liveId)
            .compose(ResponseTransformers.transformer())
            .map {
                // Flags are true only for the value 1: is_follow, forbidden, mute and on_slot of
                // 0, 2 or null all read false. A null uid falls back to the uid that was asked
                // for, other missing text to empty strings, and gender to 0.
                GSVoice.UserCard(
                    it.uid ?: action.uid, it.nick ?: "", it.portrait ?: "", it.is_follow == 1,
                    hasForbiddenMic = it.forbidden == 1, hasForbiddenAudio = it.mute == 1,
                    frame = it.portrait_frame ?: "", gender = it.gender ?: 0, sign = it.sign ?: "", onSlot = it.on_slot == 1
                )
            }

    /**
     * A mic operation of the room. Seats are taken, left and emptied through the link-mic SDK (the
     * live the room is bound to); a taken seat pushes the user's stream there. Mics off and on and
     * barring a user go to the voice API. Every seat change reaches the room's members over the
     * long link ("live.c.lkupd").
     */
    override fun micOperation(action: GSVoiceAction.SytaToAction): Single<MicResponse> {
        // The link-mic service is looked up on every call, including the mute and forbid branches,
        // which do not use it.
        val linkMic = ServiceLocator.getInstance().getService(SytaToSdkService::class.java)
        // This is a when expression with no else, so the compiler needs its branches to cover
        // every VoiceMicRequest, and a new request type will not build without a branch. Mute and
        // UnMute hit the same endpoint with 1 and 2 as the last value, and both answer
        // MicResponse.Mute. HomeOwnerMute and HomeOwnerUnMute build the same request from
        // request.op, as do Forbid and UnForbid, so only op tells each pair apart and each pair
        // answers one response type.
        return when (val request = action.request) {
            is VoiceMicRequest.JoinAnchor -> Single.create<MicResponse> { emitter ->
                val join = NWJoinAnchorRequest<Any>()
                join.slot_id = request.slot
                linkMic.joinAnchor(join, object : ResultCallback<NWJoinAnchorEntity<Any>> {
                    override fun onNewData(data: NWJoinAnchorEntity<Any>?) {
                        // The seat the SDK reports wins over the one asked for. Asking for 3 and
                        // getting slot_id 5 answers 5, and a null answer or a null slot_id falls
                        // back to 3. The second value is always an empty list here.
                        emitter.onSuccess(MicResponse.JoinAnchor(data?.slot_id ?: request.slot, emptyList()))
                    }

                    override fun onError(error: NvwaError?) {
                        // A null error becomes code -1 with an empty message, and the exception's
                        // message is then null. The three link-mic branches all build their
                        // failure this way.
                        emitter.tryOnError(GSRuntimeException(error?.errorMessage, error ?: NvwaError(-1, "")))
                    }
                })
            }
            is VoiceMicRequest.QuitJoinAnchor -> Single.create<MicResponse> { emitter ->
                linkMic.quitJoinAnchor(NWQuitJoinAnchorRequest<Any>(), object : ResultCallback<NWQuitJoinAnchorEntity<Any>> {
                    override fun onNewData(data: NWQuitJoinAnchorEntity<Any>?) {
                        // The quit request names no seat or user, and the answer's data is
                        // ignored; success is the bare QuitJoinAnchor.
                        emitter.onSuccess(MicResponse.QuitJoinAnchor)
                    }

                    override fun onError(error: NvwaError?) {
                        emitter.tryOnError(GSRuntimeException(error?.errorMessage, error ?: NvwaError(-1, "")))
                    }
                })
            }
            is VoiceMicRequest.KickOutJoinAnchor -> Single.create<MicResponse> { emitter ->
                val kick = NWKickOutJoinAnchorRequest<Any>()
                kick.link_uid = request.uid
                kick.slot_id = request.slot
                linkMic.kickOutJoinAnchor(kick, object : ResultCallback<NWKickOutJoinAnchorEntity<Any>> {
                    override fun onNewData(data: NWKickOutJoinAnchorEntity<Any>?) {
                        // The response names the uid from the request, not any from the SDK's
                        // data, so it still answers with that uid when data is null.
                        emitter.onSuccess(MicResponse.KickOutJoinAnchor(request.uid))
                    }

                    override fun onError(error: NvwaError?) {
                        emitter.tryOnError(GSRuntimeException(error?.errorMessage, error ?: NvwaError(-1, "")))
                    }
                })
            }
            is VoiceMicRequest.Mute -> api.setSelfMute(MySelfMuteRequest(request.roomId, request.liveId, request.slot, 1))
                .compose(ResponseTransformers.transformer()).map { MicResponse.Mute }
            is VoiceMicRequest.UnMute -> api.setSelfMute(MySelfMuteRequest(request.roomId, request.liveId, request.slot, 2))
                .compose(ResponseTransformers.transformer()).map { MicResponse.Mute }
            is VoiceMicRequest.HomeOwnerMute -> api.setHomeOwnerMute(
                HomeOwnerMuteRequest(request.roomId, request.liveId, request.slot, request.opUid, request.op)
            ).compose(ResponseTransformers.transformer()).map { MicResponse.HomeOwnerMute }
            is VoiceMicRequest.HomeOwnerUnMute -> api.setHomeOwnerMute(
                HomeOwnerMuteRequest(request.roomId, request.liveId, request.slot, request.opUid, request.op)
            ).compose(ResponseTransformers.transformer()).map { MicResponse.HomeOwnerMute }
            is VoiceMicRequest.Forbid -> api.forbidRoomMember(ForbidRequest(request.roomId, request.liveId, request.opUid, request.op))
                .compose(ResponseTransformers.transformer()).map { MicResponse.Forbid }
            is VoiceMicRequest.UnForbid -> api.forbidRoomMember(ForbidRequest(request.roomId, request.liveId, request.opUid, request.op))
                .compose(ResponseTransformers.transformer()).map { MicResponse.Forbid }
        }
    }

    /**
     * Every request from here down answers with notServed's exception. Single.error and
     * Observable.error run nothing when built; each subscriber gets onError at once with no item,
     * so a retry only meets the same error.
     */
    override fun confirmOperation(action: GSVoiceAction.ConfirmOperation): Single<Boolean> = Single.error(notServed("confirmOperation"))
    override fun getBalance(action: GSVoiceAction.GetBalance): Single<GSVoice.Balance> = Single.error(notServed("getBalance"))
    override fun disableOption(action: GSVoiceAction.DisableOption): Single<Boolean> = Single.error(notServed("disableOption"))
    override fun resetState(action: GSVoiceAction.ResetState): Single<Boolean> = Single.error(notServed("resetState"))
    override fun enableOption(action: GSVoiceAction.EnableOption): Single<Boolean> = Single.error(notServed("enableOption"))
    override fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): Single<FleetInfo> = Single.error(notServed("getFleetInfo"))
    override fun cancelAction(action: GSVoiceAction.Cancel): Single<Boolean> = Single.error(notServed("cancelAction"))
    override fun updateFlag(action: GSVoiceAction.UpdateFlag): Single<Boolean> = Single.error(notServed("updateFlag"))
    /**
     * The observe streams end on the error before any event, so a subscriber waiting for events
     * only ever sees the failure.
     */
    override fun observeMicState(action: GSVoiceAction.ObserveMicState): Observable<GSVoice.MicState> = Observable.error(notServed("observeMicState"))
    override fun observeTalkState(action: GSVoiceAction.ObserveTalkState): Observable<GSVoice.TalkState> = Observable.error(notServed("observeTalkState"))
    override fun observeMuteState(action: GSVoiceAction.ObserveMuteState): Observable<GSVoice.MuteState> = Observable.error(notServed("observeMuteState"))
    override fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): Observable<GSVoice.MicQueue> = Observable.error(notServed("observeMicQueue"))
    override fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): Observable<GSVoice.RoomStatus> = Observable.error(notServed("observeRoomStatus"))
    override fun observeCount(action: GSVoiceAction.ObserveCount): Observable<Int> = Observable.error(notServed("observeCount"))
    override fun observeRoomDestroy(action: GSVoiceAction.ObserveRoomDestroy): Observable<GSVoiceSocket.RoomDestroy> = Observable.error(notServed("observeRoomDestroy"))
    override fun observeChannelState(action: GSVoiceAction.ObserveChannelState): Observable<GSVoiceSocket.RoomState> = Observable.error(notServed("observeChannelState"))
    override fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): Observable<GSVoice.RoomEvent> = Observable.error(notServed("observeRoomEvents"))
    override fun observeNetState(action: GSVoiceAction.ObserveNetState): Observable<GSVoice.NetState> = Observable.error(notServed("observeNetState"))
    override fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): Observable<GSVoice.SpeakerState> = Observable.error(notServed("observeSpeakerState"))
    override fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): Observable<GSVoice.SeatChange> = Observable.error(notServed("observeSeatChanges"))
    override fun observeFlag(action: GSVoiceAction.ObserveFlag): Observable<Boolean> = Observable.error(notServed("observeFlag"))
    override fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): Observable<GSVoice.UserEvent> = Observable.error(notServed("observeUserEvents"))
    override fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): Observable<GSVoiceSocket.MemberJoin> = Observable.error(notServed("observeMemberJoin"))
    override fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): Observable<GSVoiceSocket.RoomState> = Observable.error(notServed("observeMemberChange"))
    override fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): Observable<GSVoice.GameState> = Observable.error(notServed("observeGameEvents"))
    /**
     * Takes no action, unlike the methods around it, and fails with the same kind of exception.
     */
    override fun getVoiceState(): Single<GSVoice.VoiceState> = Single.error(notServed("getVoiceState"))
    override fun getSessionId(action: GSVoiceAction.GetSessionId): Single<Long> = Single.error(notServed("getSessionId"))
    override fun verifyAction(action: GSVoiceAction.Verify): Single<Boolean> = Single.error(notServed("verifyAction"))
    override fun getMicState(action: GSVoiceAction.GetMicState): Single<GSVoice.MicState> = Single.error(notServed("getMicState"))
    override fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): Single<GSVoice.RoomDetail> = Single.error(notServed("getRoomDetail"))
    override fun fetchRoomData(action: GSVoiceAction.FetchRoomData): Single<GSVoice.RoomData> = Single.error(notServed("fetchRoomData"))
    override fun getUserProfile(action: GSVoiceAction.GetUserProfile): Single<GSVoice.UserProfile> = Single.error(notServed("getUserProfile"))
    override fun getMemberList(action: GSVoiceAction.GetMemberList): Single<GSVoice.MemberList> = Single.error(notServed("getMemberList"))
    override fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): Single<GSVoice.SeatInfo> = Single.error(notServed("getSeatInfo"))
    override fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): Single<FleetInfo> = Single.error(notServed("getFleetDetail"))
    override fun getUserCard(action: GSVoiceAction.GetUserCard): Single<GSVoice.UserProfile> = Single.error(notServed("getUserCard"))
    override fun getGameRecord(action: GSVoiceAction.GetGameRecord): Single<GSVoice.GameState> = Single.error(notServed("getGameRecord"))
    /**
     * This overload takes GSVoiceAction.JoinFleet, not the JoinFleetAction of the served joinFleet
     * above. The call resolves by the argument's static type, so passing this action type always
     * gets the error.
     */
    override fun joinFleet(action: GSVoiceAction.JoinFleet): Single<FleetInfo> = Single.error(notServed("joinFleet"))
    override fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): Observable<GSVoiceSocket.SocketEvent> = Observable.error(notServed("observeSocketEvent"))
    override fun observeHomeOwnerOp(action: GSVoiceAction.ObserveHomeOwnerOp): Observable<GSVoiceSocket.UserBeHomeOwnerOpState> = Observable.error(notServed("observeHomeOwnerOp"))
    override fun getGameInfo(action: GSVoiceAction.GetGameInfo): Single<GSVoice.GameInfo> = Single.error(notServed("getGameInfo"))
    override fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): Observable<GSVoiceSocket.MemberChange> = Observable.error(notServed("observeMemberUpdates"))
    override fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): Observable<GSVoiceSocket.RoomReName> = Observable.error(notServed("observeRoomRename"))
    override fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): Single<GSVoice.ChannelInfo> = Single.error(notServed("getChannelInfo"))
    override fun getPlayerList(action: GSVoiceAction.GetPlayerList): Single<GSVoice.PlayerList> = Single.error(notServed("getPlayerList"))
    override fun getGameConfig(action: GSVoiceAction.GetGameConfig): Single<GSVoice.GameConfig> = Single.error(notServed("getGameConfig"))
    override fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfig): Single<GSVoice.VoiceConfig> = Single.error(notServed("getVoiceConfig"))
    override fun getRoomStatus(action: GSVoiceAction.GetRoomStatus): Single<GSVoice.RoomStatus> = Single.error(notServed("getRoomStatus"))
    override fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEvents): Observable<GSVoice.VoiceEvent> = Observable.error(notServed("observeVoiceEvents"))

    /**
     * Builds the exception each stub fails with: notServed("getBalance") gives the message "no
     * voice server call answers getBalance". A new exception is made each time a stub is called.
     */
    private fun notServed(request: String) = UnsupportedOperationException("no voice server call answers $request")

    /**
     * Constants read by prepareLive and startLive; because they are const, their values are
     * inlined where they are used.
     */
    companion object {
        // Sent as the live type of prepareLive's request, while startLive sends LINK_MIC_AUDIO
        // instead.
        const val VOICE_LIVE_TYPE = "voice"
        /** The live type of a seated audio room: the live SDK puts the owner's stream on seat 0. */
        const val LINK_MIC_AUDIO = "ja-audio"
    }
}
