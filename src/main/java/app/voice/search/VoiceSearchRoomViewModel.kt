/*
 * Drives room search through an MVI flow. Intents become actions, and results are folded into
 * VoiceSearchViewState by the reducer, starting from VoiceSearchViewState.initial(). Only
 * RoomSearchIntent is mapped, to GSVoiceAction.SearchRoomAction carrying its keyword. The reducer
 * keeps no state of its own and returns a copy of the previous state for every result.
 */
package app.voice.search

import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import app.mall.result.SearchResult
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.voice.intent.RoomSearchIntent
import io.reactivex.functions.BiFunction

class VoiceSearchRoomViewModel : MviBaseViewModel<VoiceSearchViewState>() {

    /**
     * Any intent other than RoomSearchIntent throws NotImplementedError, so callers must send only
     * that intent to this model.
     */
    override fun actionFromIntent(intent: MviIntent): GSVoiceAction {
        return when (intent) {
            is RoomSearchIntent -> GSVoiceAction.SearchRoomAction(intent.keyword)
            else -> throw NotImplementedError()
        }
    }

    override fun reducer(): BiFunction<VoiceSearchViewState, MviResult, VoiceSearchViewState> =
        VoiceSearchReducer

    override fun reducerDefault(): VoiceSearchViewState = VoiceSearchViewState.initial()

    /**
     * Because the reducer is a singleton object with no fields, every piece of state arrives
     * through the viewState argument.
     */
    object VoiceSearchReducer : BiFunction<VoiceSearchViewState, MviResult, VoiceSearchViewState> {
        override fun apply(viewState: VoiceSearchViewState, result: MviResult): VoiceSearchViewState {
            // A result that is not a SearchResult.Status yields an unchanged copy of the state.
            return when (result) {
                is SearchResult.Status -> {
                    // The inner `when` handles the Success, Error and Loading subtypes of
                    // SearchResult.Status.
                    when (result) {
                        // 加载成功
                        is SearchResult.Status.Success -> {
                            // Success replaces the list with result.items and clears the loading
                            // and load-more error flags. For example, a keyword that returns 3
                            // rooms leaves 3 items with isLoading false.
                            viewState.copy(
                                isLoading = false,
                                isLoadMoreError = false,
                                isLoadMoreEnd = false,
                                items = result.items
                            )
                        }
                        // 加载失败
                        is SearchResult.Status.Error -> {
                            // Error keeps the current items so the list stays on screen, sets
                            // isLoadMoreError and stores the message taken from result.error.
                            viewState.copy(
                                isLoading = false,
                                isLoadMoreError = true,
                                isLoadMoreEnd = false,
                                errorMessage = result.error.message,
                                items = viewState.items
                            )
                        }
                        // 加载中
                        is SearchResult.Status.Loading -> {
                            // Loading keeps both the items and the earlier error message, and only
                            // switches isLoading to true.
                            viewState.copy(
                                isLoading = true,
                                isLoadMoreError = false,
                                isLoadMoreEnd = false,
                                errorMessage = viewState.errorMessage,
                                items = viewState.items
                            )
                        }
                    }
                }
                else -> viewState.copy()
            }
        }
    }
}
