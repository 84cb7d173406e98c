/*
 * Drives the voice-room list screen through an intent, action and result cycle. actionFromIntent
 * maps each supported intent to a GSVoiceAction. reducer() supplies Reducer, which derives the
 * next GSVoiceViewState from the previous state and an MviResult, starting from
 * GSVoiceViewState.initial(). Each handled result yields a copy carrying an EffectState that tells
 * the view what just happened, plus updated data fields.
 */
package app.ui.voiceview

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.middleware.result.GSVoiceResult.GameFleetResult
import com.melvabex.gs.repository.middleware.result.GSVoiceResult.PrepareLiveResult
import com.melvabex.gs.repository.middleware.result.GSVoiceResult.VoiceListResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gsvoiceroomcomponent.intent.CheckGameFleetIntent
import com.melvabex.gsvoiceroomcomponent.intent.LoadMoreIntent
import com.melvabex.gsvoiceroomcomponent.intent.PrepareLiveIntent
import com.melvabex.gsvoiceroomcomponent.intent.RefreshIntent
import com.melvabex.gsvoiceroomcomponent.view.GSVoiceViewState
import com.melvabex.gsvoiceroomcomponent.view.GSVoiceViewState.EffectState

import io.reactivex.functions.BiFunction

class LantarenViewModel : MviBaseViewModel<GSVoiceViewState>() {
    override fun reducerDefault(): GSVoiceViewState = GSVoiceViewState.initial()
    /**
     * This returns the companion's single Reducer instance, so every call hands out the same
     * stateless object.
     */
    override fun reducer(): BiFunction<GSVoiceViewState, MviResult, GSVoiceViewState> = reducer

    /**
     * Refresh always asks for page 1 with an empty lastId. LoadMore asks for intent.page + 1, so
     * page 3 requests page 4, and a null lastId becomes "". Any other intent throws
     * NotImplementedError, so a new intent type must be added here before it is sent.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is RefreshIntent -> GSVoiceAction.LoadList(1, "")
        is LoadMoreIntent -> GSVoiceAction.LoadList(intent.page + 1, intent.lastId ?: "")
        is PrepareLiveIntent -> GSVoiceAction.PrepareLive(intent.isPrivate, intent.isGEModel)
        is CheckGameFleetIntent -> GSVoiceAction.CheckGameFleet
        else -> throw NotImplementedError()
    }

    /**
     * Reducer keeps no state of its own and never mutates the incoming state; each branch returns
     * a copy. Results outside the three handled families come back unchanged.
     */
    object Reducer : BiFunction<GSVoiceViewState, MviResult, GSVoiceViewState> {
        override fun apply(state: GSVoiceViewState, result: MviResult): GSVoiceViewState {
            return when (result) {
                is VoiceListResult -> {
                    when (result) {
                        is VoiceListResult.Loading -> state.copy(EffectState.Loading)
                        is VoiceListResult.Success -> {
                            // An empty page sets hasNext to false. A non-empty page takes
                            // result.page.hasMore whatever type its last item is.
                            val hasNext = if (result.page.list.isEmpty()) {
                                false
                            } else {
                                val voice = result.page.list[result.page.list.size - 1]
                                when (voice) {
                                    is GSVoice.VoiceItem -> {
                                        result.page.hasMore
                                    }
                                    else -> {
                                        result.page.hasMore
                                    }
                                }
                            }
                            // The list is replaced by this page's items rather than appended to,
                            // and the page number and size are taken from the result.
                            state.copy(
                                EffectState.NONE,
                                state.data.copy(
                                    voiceList = result.page.list,
                                    no = result.pageNo,
                                    hasNext = hasNext,
                                    size = result.pageSize
                                )
                            )
                        }
                        is VoiceListResult.Failure -> {
                            // Only a GSRuntimeException supplies an error code; any other
                            // throwable yields code 0 and its own message. For example, an
                            // IOException with message "timeout" gives 0 and "timeout". A
                            // GSRuntimeException whose errorMessage is null also falls back to the
                            // throwable's message.
                            val error = (result.throwable as? GSRuntimeException)
                            state.copy(
                                EffectState.LoadingError, state.data
                                    .copy(
                                        loadErrorCode = error?.error?.errorCode ?: 0,
                                        loadErrorMessage = error?.error?.errorMessage
                                            ?: result.throwable.message
                                    )
                            )
                        }
                    }
                }
                is PrepareLiveResult -> {
                    // Success stores nameFlag, picFlag, the ticket and the whole liveInfo. Failure
                    // uses the result's own errorCode, and any other PrepareLiveResult leaves the
                    // state as it was.
                    when (result) {
                        is PrepareLiveResult.Loading -> state.copy(EffectState.ShowLoading)
                        is PrepareLiveResult.Success -> state.copy(
                            EffectState.PrepareLive,
                            state.data.copy(name = result.nameFlag, pic = result.picFlag, ticket = result.liveInfo.ticket, live = result.liveInfo)
                        )
                        is PrepareLiveResult.Failure -> state.copy(EffectState.PrepareLiveError, state.data
                            .copy(loadErrorCode = result.errorCode, loadErrorMessage = result.throwable.message))
                        else -> state
                    }
                }
                is GameFleetResult -> {
                    when (result) {
                        is GameFleetResult.Success -> {
                            // The success time is taken from System.currentTimeMillis when the
                            // result is reduced, not when the request was made. Loading for this
                            // family keeps the state unchanged, so no loading effect is shown.
                            state.copy(
                                EffectState.CheckGameFleetWhiteList,
                                state.data
                                    .copy(openGameFleetSuccessTime = System.currentTimeMillis(),
                                        gameFleetView = result.gameFleetView
                                    )
                            )
                        }
                        is GameFleetResult.Failure -> {
                            // Only the message is replaced here, so loadErrorCode keeps whatever
                            // value an earlier failure left.
                            state.copy(
                                EffectState.CheckGameFleetWhiteListError, state.data
                                    .copy(loadErrorMessage = result.throwable.message)
                            )
                        }
                        is GameFleetResult.Loading -> state
                    }
                }
                else -> state
            }
        }
    }

    companion object {
        private val reducer: BiFunction<GSVoiceViewState, MviResult, GSVoiceViewState> = Reducer
    }
}
