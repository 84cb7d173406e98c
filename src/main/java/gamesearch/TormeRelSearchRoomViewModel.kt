/*
 * Drives a game search screen: search intents become a game home page lookup action. The companion
 * reducer turns that lookup's loading, success and failure results into the loading, error and
 * empty flags and the data of TormeRelSearchViewState. Any other result yields an unchanged copy
 * of the state.
 */
package gamesearch

import app.gift.action.GameAction as TormeRelAction
import app.mall.result.GameResults
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.track.TormeRelIntent
import io.reactivex.functions.BiFunction

class TormeRelSearchRoomViewModel : MviBaseViewModel<TormeRelSearchViewState>() {
    companion object {
        val reducer: BiFunction<TormeRelSearchViewState, MviResult, TormeRelSearchViewState> =
            BiFunction { state, result ->
                val newState = when (result) {
                    is GameResults.GameResult -> {
                        when (result) {
                            is GameResults.GameResult.GoGameResult -> {
                                // Success clears all three flags and stores the data. isEmpty
                                // stays false whatever the data holds, and errorTips keeps its
                                // earlier value.
                                state.copy(isLoading = false, isError = false, isEmpty = false, data = result.data)
                            }
                            is GameResults.GameResult.GoGameFailedResult -> {
                                // Failure keeps the previous data and records the message of
                                // result.msg as errorTips.
                                state.copy(isLoading = false, isError = true, isEmpty = false, errorTips = result.msg.message)
                            }
                            is GameResults.GameResult.GoGameLoadingResult -> {
                                // Loading keeps the existing data and errorTips, so they survive
                                // until the next success or failure.
                                state.copy(isLoading = true, isError = false, isEmpty = false)
                            }
                        }
                    }
                    else -> state.copy()
                }
                newState
            }
    }

    override fun reducer(): BiFunction<TormeRelSearchViewState, MviResult, TormeRelSearchViewState> {
        return reducer
    }

    override fun reducerDefault(): TormeRelSearchViewState {
        return TormeRelSearchViewState.initial()
    }

    override fun actionFromIntent(intent: MviIntent): TormeRelAction {
        // Both search intents become the same action, one keyed by gameId and the other by scheme;
        // anything else throws NotImplementedError.
        val action = when (intent) {
            is TormeRelIntent.SearchGameIntent -> TormeRelAction.GetGameHomePageAction(intent.gameId)
            is TormeRelIntent.Search -> TormeRelAction.GetGameHomePageAction(intent.scheme)
            else -> throw NotImplementedError()
        }
        return action
    }

}
