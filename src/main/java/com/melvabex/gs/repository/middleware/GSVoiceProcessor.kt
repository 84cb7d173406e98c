package com.melvabex.gs.repository.middleware

import app.client.repository.core.middleware.result.VoiceResults
import app.mall.result.SearchResult
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.middleware.result.GSVoiceResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.ObservableTransformer

/**
 * Turns the voice actions that have a voice repository call into results: the voice tab's room
 * list, a new room, the game fleet check and the room search. The voice home page is the repository's voice data
 * mapped by GSVoiceProcessorGetVoiceHomeDataMapper.
 */
class GSVoiceProcessor(
    private val repository: GSVoiceRepository,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Loading first, then Success with the home data, or Failure with the error. A newer action
     * cancels the pending request.
     */
    private val getVoiceHomeDataAction =
        ObservableTransformer<GSVoiceAction.GetVoiceHomeDataAction, VoiceResults.VoiceHome> { actions ->
            actions.switchMap { action ->
                repository.getVoice(GSVoiceAction.GetVoice(action.page(), "")).toObservable()
                    .map(GSVoiceProcessorGetVoiceHomeDataMapper(action))
                    .ofType(VoiceResults.VoiceHome::class.java)
                    .onErrorReturn { VoiceResults.VoiceHome.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(VoiceResults.VoiceHome.Loading)
            }
        }

    /**
     * The voice tab's room list: Loading, then the page asked for (the repository's answer is a
     * VoicePageData), or Failure. A newer request cancels the pending one.
     */
    private val loadListAction =
        ObservableTransformer<GSVoiceAction.LoadList, GSVoiceResult.VoiceListResult> { actions ->
            actions.switchMap { action ->
                repository.getVoice(GSVoiceAction.GetVoice(action.page, action.cursor)).toObservable()
                    .map<GSVoiceResult.VoiceListResult> {
                        val page = it as GSVoice.VoicePageData
                        GSVoiceResult.VoiceListResult.Success(page, action.page, page.items.size)
                    }
                    .onErrorReturn { GSVoiceResult.VoiceListResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSVoiceResult.VoiceListResult.Loading)
            }
        }

    /** A new room: the prepared live, with the privacy and game mode the user chose. */
    private val prepareLiveAction =
        ObservableTransformer<GSVoiceAction.PrepareLive, GSVoiceResult.PrepareLiveResult> { actions ->
            actions.switchMap { action ->
                repository.prepareLive(action).toObservable()
                    .map<GSVoiceResult.PrepareLiveResult> {
                        GSVoiceResult.PrepareLiveResult.Success("", "",
                            GSVoice.LiveInfo(it.liveId, it.liveId, action.isPrivate, action.isGEModel))
                    }
                    .onErrorReturn {
                        GSVoiceResult.PrepareLiveResult.Failure((it as? GSRuntimeException)?.error?.errorCode ?: 0, it)
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSVoiceResult.PrepareLiveResult.Loading)
            }
        }

    /** Whether the create dialog may offer the game fleet mode. */
    private val checkGameFleetAction =
        ObservableTransformer<GSVoiceAction.CheckGameFleet, GSVoiceResult.GameFleetResult> { actions ->
            actions.switchMap { action ->
                repository.checkGameFleet(action).toObservable()
                    .map<GSVoiceResult.GameFleetResult> { GSVoiceResult.GameFleetResult.Success(it) }
                    .onErrorReturn { GSVoiceResult.GameFleetResult.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GSVoiceResult.GameFleetResult.Loading)
            }
        }

    /** The choose-game dialog's game list: Pending, then the list or Failure. */
    private val getGameListAction =
        ObservableTransformer<GSVoiceAction.GetGameList, SearchResult.Outcome> { actions ->
            actions.switchMap { action ->
                repository.getGameList(action).toObservable()
                    .map<SearchResult.Outcome> { SearchResult.Outcome.Success(it) }
                    .onErrorReturn { SearchResult.Outcome.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(SearchResult.Outcome.Pending)
            }
        }

    /** The room search: Loading, then the room found, or the refusal. */
    private val searchRoomAction =
        ObservableTransformer<GSVoiceAction.SearchRoomAction, SearchResult.Status> { actions ->
            actions.switchMap { action ->
                repository.searchRoom(action).toObservable()
                    .map<SearchResult.Status> { SearchResult.Status.Success(listOf(it)) }
                    .onErrorReturn { SearchResult.Status.Error(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(SearchResult.Status.Loading)
            }
        }

    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        connectionsBuilder.connect(GSVoiceAction.GetGameList::class.java, getGameListAction)
        connectionsBuilder.connect(GSVoiceAction.GetVoiceHomeDataAction::class.java, getVoiceHomeDataAction)
        connectionsBuilder.connect(GSVoiceAction.LoadList::class.java, loadListAction)
        connectionsBuilder.connect(GSVoiceAction.PrepareLive::class.java, prepareLiveAction)
        connectionsBuilder.connect(GSVoiceAction.CheckGameFleet::class.java, checkGameFleetAction)
        connectionsBuilder.connect(GSVoiceAction.SearchRoomAction::class.java, searchRoomAction)
        GSVoiceRoomProcessor(repository, schedulerProvider).connections(connectionsBuilder)
    }
}
