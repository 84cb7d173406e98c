package com.melvabex.gs.repository.middleware

import app.gs.voice.message.FleetCloseSource
import app.gs.voice.message.FleetRecordSource
import app.gs.voice.message.GameStartSource
import app.gs.voice.message.FleetUpdateSource
import app.gs.voice.message.GiftInfoSource
import app.gs.voice.message.HistoryMessageMapper
import app.gs.voice.message.HistorySource
import app.gs.voice.message.PropSource
import app.gs.voice.message.PubTextSource
import app.gs.voice.message.RefreshPredicate
import app.gs.voice.message.RoomRenameSource
import app.gs.voice.message.SeatChangeSource
import app.gs.voice.message.SystemInfoSource
import app.mall.result.SearchResult
import app.user.UserManager
import app.voice.mic.MicResponse
import app.voice.mic.VoiceMicRequest
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.middleware.result.GSVoiceRoomResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.rx.transformer.ResponseTransformers
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

/**
 * The voice room's actions: switching the long link's room messages on, the owner's new room
 * going on air, the room as it is now, entering the room (the room and its seats, or the refusal), its chat
 * lines, earlier lines and gifts from the long link, a chat line sent, the mic operations and the seats as they
 * change, leaving and closing. What the room screen watches that no source serves yet
 * ([GSVoiceAction.RoomWatch]) yields nothing, so the room goes on.
 */
class GSVoiceRoomProcessor(
    private val repository: GSVoiceRepository,
    private val schedulerProvider: SchedulerProvider
) {

    private val uid: Long get() = UserManager.getInstance().uid

    /** The refusal's code and text, as the server or the long link gave them. */
    private fun failure(e: Throwable): GSVoiceRoomResult =
        when (e) {
            is GSRuntimeException -> GSVoiceRoomResult.Failure(e.error?.errorCode ?: 0, e.error?.errorMessage ?: e.message)
            is ResponseTransformers.ServerException -> GSVoiceRoomResult.Failure(e.code, e.message)
            else -> GSVoiceRoomResult.Failure(0, e.message)
        }

    /** The room opens: the long link's room messages are handed to their sources from now on. */
    private val init = ObservableTransformer<GSVoiceAction.RefreshAction, GSVoiceRoomResult> { actions ->
        actions.map(RefreshPredicate).flatMap { Observable.empty<GSVoiceRoomResult>() }
    }

    /** Entering: the room, then its seats; the user is its owner or sits on the seat that holds them. */
    private val enterRoom = ObservableTransformer<GSVoiceAction.EnterRoomAction, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.enterRoom(action).toObservable()
                .flatMap { entry ->
                    val seat = entry.slots.firstOrNull { it.state == 1 && it.user?.uid == uid }?.position ?: -1
                    Observable.just<GSVoiceRoomResult>(
                        GSVoiceRoomResult.Entered(entry, entry.room.creatorId == uid, seat),
                        GSVoiceRoomResult.Seats(entry.slots)
                    )
                }
                .onErrorReturn { failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSVoiceRoomResult.Entering)
        }
    }

    /** The owner's new room goes on air. */
    private val startLive = ObservableTransformer<GSVoiceAction.StartLiveAction, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.startLive(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Started(it) }
                .onErrorReturn { failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSVoiceRoomResult.Entering)
        }
    }

    /** The room as it is now, then its seats. */
    private val roomInfo = ObservableTransformer<GSVoiceAction.LoadRoomInfo, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.roomInfo(action).toObservable()
                .flatMap { Observable.just<GSVoiceRoomResult>(GSVoiceRoomResult.RoomLoaded(it), GSVoiceRoomResult.Seats(it.slots)) }
                .onErrorReturn { failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /**
     * The room's chat and system lines. The user's own lines are left out: the room screen shows
     * each at once when it is sent.
     */
    private val observeMessages = ObservableTransformer<GSVoiceAction.ObserveRoomMessages, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.merge(Observable.create(PubTextSource), Observable.create(SystemInfoSource))
                .filter { line -> line !is GSVoice.PubTextInfo || line.profile.uid != uid }
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Lines(listOf(it)) }
                .onErrorReturn { failure(it) }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The room's earlier chat lines, handed over once the user entered. */
    private val history = ObservableTransformer<GSVoiceAction.HistoryAction, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.create(HistorySource)
                .map(HistoryMessageMapper)
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.History(it.items) }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The room's gifts. */
    private val observeGifts = ObservableTransformer<GSVoiceAction.ObserveRoomGifts, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.create(GiftInfoSource)
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.GiftLines(listOf(it)) }
                .onErrorReturn { failure(it) }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** A chat line goes out; only a refusal is told. */
    private val sendText = ObservableTransformer<GSVoiceAction.SendRoomText, GSVoiceRoomResult> { actions ->
        actions.flatMap { action ->
            repository.sendRoomText(action).toObservable()
                .flatMap { Observable.empty<GSVoiceRoomResult>() }
                .onErrorReturn { failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The user an owner's operation is on. */
    private fun target(request: VoiceMicRequest): Long? = when (request) {
        is VoiceMicRequest.KickOutJoinAnchor -> request.uid
        is VoiceMicRequest.Forbid -> request.opUid
        is VoiceMicRequest.UnForbid -> request.opUid
        is VoiceMicRequest.HomeOwnerMute -> request.opUid
        is VoiceMicRequest.HomeOwnerUnMute -> request.opUid
        else -> null
    }

    /** A mic operation; the seats it changed come in through [observeSeats]. */
    private val mic = ObservableTransformer<GSVoiceAction.SytaToAction, GSVoiceRoomResult> { actions ->
        actions.flatMap { action ->
            repository.micOperation(action)
                .doOnSuccess { target(action.request)?.let { op -> synchronized(userOps) { userOps.onNext(GSVoice.UserSytaToOp(action.mic, op)) } } }
                .toObservable()
                .map<GSVoiceRoomResult> { response ->
                    val seat = when (response) {
                        is MicResponse.JoinAnchor -> response.slot
                        is MicResponse.QuitJoinAnchor -> -1
                        else -> null
                    }
                    GSVoiceRoomResult.Mic(GSVoice.SytaToResult(action.mic, response), seat)
                }
                .onErrorReturn { failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The owner's new room name, then whether the server took it. */
    private val rename = ObservableTransformer<GSVoiceAction.RenameRoom, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.renameRoom(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Edited(false, null) }
                .onErrorReturn { GSVoiceRoomResult.Edited(false, it.message ?: "") }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The owner's new room notice, then whether the server took it. */
    private val notice = ObservableTransformer<GSVoiceAction.RoomNoticeAction, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.setRoomNotice(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Edited(true, null) }
                .onErrorReturn { GSVoiceRoomResult.Edited(true, it.message ?: "") }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The user card: Loading, then the user or the failure; then the owner's operations on that user. */
    private val userCard = ObservableTransformer<GSVoiceAction.LoadUserCard, SearchResult> { actions ->
        actions.switchMap { action ->
            repository.userCard(action).toObservable()
                .map<SearchResult.Info> { SearchResult.Info.Success(it) }
                .onErrorReturn { SearchResult.Info.Failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(SearchResult.Info.Loading)
                .cast(SearchResult::class.java)
                .mergeWith(userOps.filter { it.uid == action.uid }
                    .map<SearchResult> { SearchResult.SytaToUpdate.Success(it) }
                    .observeOn(schedulerProvider.mainThread()))
        }
    }

    /** Each time the room's seats change on the long link: the seats as they are now, and the user's own. */
    private val observeSeats = ObservableTransformer<GSVoiceAction.ObserveSeatChanges, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.create(SeatChangeSource)
                .switchMap { roomId ->
                    repository.roomInfo(GSVoiceAction.LoadRoomInfo(roomId)).toObservable()
                        .flatMap { entry ->
                            val own = entry.slots.firstOrNull { it.state == 1 && it.user?.uid == uid }
                            Observable.just<GSVoiceRoomResult>(
                                GSVoiceRoomResult.Seats(entry.slots),
                                GSVoiceRoomResult.OwnSeat(own?.position ?: -1, own?.muteState == 1)
                            )
                        }
                        .onErrorReturn { failure(it) }
                        .subscribeOn(schedulerProvider.io())
                }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** Leaving: the room screen closes whether or not the server heard it. */
    private val leaveRoom = ObservableTransformer<GSVoiceAction.LeaveRoomAction, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.leaveRoom(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Left }
                .onErrorReturn { GSVoiceRoomResult.Left }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The user plays a prop: played, or the refusal. */
    private val useProp = ObservableTransformer<GSVoiceAction.UseProp, GSVoiceRoomResult> { actions ->
        actions.flatMap { action ->
            repository.playProp(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.PropPlayed(it) }
                .onErrorReturn { GSVoiceRoomResult.PropPlayed(null, it.message ?: "") }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The props played on the room's seats. */
    private val observeProps = ObservableTransformer<GSVoiceAction.ObserveProps, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.create(PropSource)
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Prop(it) }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The room's new name, as the long link tells it. */
    private val observeRename = ObservableTransformer<GSVoiceAction.ObserveRoomRename, GSVoiceRoomResult> { actions ->
        actions.switchMap {
            Observable.create(RoomRenameSource)
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Renamed(it) }
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The room's fleets. */
    private val fleetList = ObservableTransformer<GSVoiceAction.FleetList, GSVoiceRoomResult> { actions ->
        actions.switchMap { action ->
            repository.fleetList(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.Fleets(it) }
                .onErrorReturn { GSVoiceRoomResult.Fleets(null, it.message ?: "") }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The room's fleets changing and closed, the user's fleet's game started, and a fleet's game record, as the long link tells it. */
    private val observeFleets = ObservableTransformer<GSVoiceAction.ObserveFleets, MviResult> { actions ->
        actions.switchMap {
            Observable.merge(
                Observable.create(FleetUpdateSource).map<MviResult> { GSVoiceRoomResult.FleetNews(it, false) },
                Observable.create(FleetCloseSource).map<MviResult> { GSVoiceRoomResult.FleetNews(GSVoice.FleetNotice(it.content), true) },
                Observable.create(FleetRecordSource).map<MviResult> { SearchResult.FleetRecordMsg.Success(it) },
                Observable.create(GameStartSource).map<MviResult> { SearchResult.GameStart.Success(it) }
            ).observeOn(schedulerProvider.mainThread())
        }
    }

    /** The captain starts the fleet's game: the page that opens it, or the refusal. */
    private val startFleetGame = ObservableTransformer<GSVoiceAction.StartFleetGame, GSVoiceRoomResult> { actions ->
        actions.flatMap { action ->
            repository.startFleetGame(action).toObservable()
                .map<GSVoiceRoomResult> { GSVoiceRoomResult.FleetGameStarted(it) }
                .onErrorReturn { GSVoiceRoomResult.FleetGameStarted(null, it.message ?: "") }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
        }
    }

    /** Creating or joining a fleet waits for the mic. */
    private val fleetCard = ObservableTransformer<GSVoiceAction.FleetCard, GSVoiceRoomResult> { actions ->
        actions.map { GSVoiceRoomResult.FleetCard(it.request) }
    }

    /** A fleet operation: the fleet as it is after it, or the refusal. */
    private fun <A : GSVoiceAction> fleetOp(op: GSVoiceRoomResult.FleetOp, call: (A) -> io.reactivex.Single<FleetInfo?>) =
        ObservableTransformer<A, GSVoiceRoomResult> { actions ->
            actions.flatMap { action ->
                call(action).toObservable()
                    .map<GSVoiceRoomResult> { GSVoiceRoomResult.FleetDone(op, it) }
                    .onErrorReturn { GSVoiceRoomResult.FleetDone(op, null, it.message ?: "") }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
            }
        }

    private val closeRoom = ObservableTransformer<GSVoiceAction.CloseRoomAction, GSVoiceRoomResult> { actions ->
        actions.map { GSVoiceRoomResult.Closed }
    }

    private fun <A : MviAction> nothingYet() = ObservableTransformer<A, GSVoiceRoomResult> { actions ->
        actions.flatMap { Observable.empty<GSVoiceRoomResult>() }
    }

    companion object {
        /**
         * The owner's operations on a user that went through, for that user's open card: each view
         * model gets its own processor, so the room's and the card's meet here.
         */
        private val userOps = PublishSubject.create<GSVoice.UserSytaToOp>()
    }

    fun connections(builder: MviProcessor.ConnectionsBuilder) {
        builder.connect(GSVoiceAction.RefreshAction::class.java, init)
        builder.connect(GSVoiceAction.EnterRoomAction::class.java, enterRoom)
        builder.connect(GSVoiceAction.StartLiveAction::class.java, startLive)
        builder.connect(GSVoiceAction.LoadRoomInfo::class.java, roomInfo)
        builder.connect(GSVoiceAction.ObserveRoomMessages::class.java, observeMessages)
        builder.connect(GSVoiceAction.ObserveRoomGifts::class.java, observeGifts)
        builder.connect(GSVoiceAction.SendRoomText::class.java, sendText)
        builder.connect(GSVoiceAction.LeaveRoomAction::class.java, leaveRoom)
        builder.connect(GSVoiceAction.CloseRoomAction::class.java, closeRoom)
        builder.connect(GSVoiceAction.RoomWatch::class.java, nothingYet<GSVoiceAction.RoomWatch>())
        builder.connect(GSVoiceAction.SytaToAction::class.java, mic)
        builder.connect(GSVoiceAction.ObserveSeatChanges::class.java, observeSeats)
        builder.connect(GSVoiceAction.LoadUserCard::class.java, userCard)
        builder.connect(GSVoiceAction.RenameRoom::class.java, rename)
        builder.connect(GSVoiceAction.RoomNoticeAction::class.java, notice)
        builder.connect(GSVoiceAction.ObserveRoomRename::class.java, observeRename)
        builder.connect(GSVoiceAction.UseProp::class.java, useProp)
        builder.connect(GSVoiceAction.ObserveProps::class.java, observeProps)
        builder.connect(GSVoiceAction.FleetList::class.java, fleetList)
        builder.connect(GSVoiceAction.FleetCard::class.java, fleetCard)
        builder.connect(GSVoiceAction.ObserveFleets::class.java, observeFleets)
        builder.connect(GSVoiceAction.StartFleetGame::class.java, startFleetGame)
        builder.connect(GSVoiceAction.CreateFleet::class.java, fleetOp(GSVoiceRoomResult.FleetOp.Create) { a: GSVoiceAction.CreateFleet -> repository.createFleet(a) })
        builder.connect(GSVoiceAction.JoinFleetAction::class.java, fleetOp(GSVoiceRoomResult.FleetOp.Join) { a: GSVoiceAction.JoinFleetAction -> repository.joinFleet(a) })
        builder.connect(GSVoiceAction.QuitFleet::class.java, fleetOp(GSVoiceRoomResult.FleetOp.Quit) { a: GSVoiceAction.QuitFleet -> repository.quitFleet(a) })
        builder.connect(GSVoiceAction.CloseFleet::class.java, fleetOp(GSVoiceRoomResult.FleetOp.Close) { a: GSVoiceAction.CloseFleet ->
            repository.closeFleet(a).map<FleetInfo?> { FleetInfo(game_team_id = a.fleetId, create_uid = a.createId) }
        })
        builder.connect(GSVoiceAction.HistoryAction::class.java, history)
        builder.connect(GSVoiceAction.GameListAction::class.java, nothingYet<GSVoiceAction.GameListAction>())
    }
}
