/*
 * Turns view intents into actions and folds results into the voice choose-game view state. A game
 * list intent becomes a GetGameList action carrying the intent's source. The base view model gets
 * a default initial state and one shared reducer. That reducer maps a search success to the
 * GetRoomGameList effect with the new game list, and a failure to ShowLoadingError with the error
 * message. It leaves the state unchanged for pending and any other result.
 */
package app.voice.choose

import app.build.config.GameListIntent
import app.mall.result.SearchResult
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewState
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

class VoiceChooseGameViewModel : MviBaseViewModel<SGVoiceChooseGameViewState>() {

    companion object {
        /**
         * This single companion instance is returned by every view model's reducer(), so it must
         * hold no per-screen state.
         */
        val reducer: BiFunction<SGVoiceChooseGameViewState, MviResult, SGVoiceChooseGameViewState> =
            VoiceChooseReducer()
    }


    override fun actionFromIntent(intent: MviIntent): MviAction? {
        when (intent) {
            is GameListIntent -> {
                return GSVoiceAction.GetGameList(intent.source)
            }
            else -> {

            }
        }
        TODO()
    }

    override fun reducerDefault() = SGVoiceChooseGameViewState.initial()

    override fun reducer() = reducer


    class VoiceChooseReducer :
        BiFunction<SGVoiceChooseGameViewState, MviResult, SGVoiceChooseGameViewState> {

        override fun apply(
            t1: SGVoiceChooseGameViewState,
            t2: MviResult
        ): SGVoiceChooseGameViewState {
            val result: MviResult = t2
            return when (result) {
                is SearchResult.Outcome.Success -> {
                    // This is a positional copy: the first argument sets the effect, and the
                    // second replaces the data's first field with the game list.
                    t1.copy(
                        SGVoiceChooseGameViewState.EffectState.GetRoomGameList,
                        t1.data.copy(result.gameList)
                    )
                }
                is SearchResult.Outcome.Pending -> {
                    t1
                }
                is SearchResult.Outcome.Failure -> {
                    t1.copy(
                        SGVoiceChooseGameViewState.EffectState.ShowLoadingError,
                        t1.data.copy(errorMessage = result.error.message)
                    )
                }
                else -> {
                    t1
                }
            }
        }

    }
}
