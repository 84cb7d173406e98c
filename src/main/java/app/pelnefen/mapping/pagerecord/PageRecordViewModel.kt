/*
 * Turns page-record and user-setting intents into one fetch action and reduces that fetch's
 * loading, success and failure results into PelneFenViewState. A single stateless Reducer instance
 * is shared through the companion objects. Each handled result sets effectState so the view knows
 * which effect to show.
 */
package app.pelnefen.mapping.pagerecord

import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult
import app.tracking.PelneFenIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

class PageRecordViewModel : MviBaseViewModel<PelneFenViewState>() {

    /**
     * Both intents build the same GetPageRecordAction with 5 as the last argument. PageRecordIntent
     * passes an empty name and UserSettingIntent passes its userName. Any other intent throws
     * NotImplementedError.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? =
            when (intent) {
                is PelneFenIntent.PageRecordIntent -> PelneFenAction.GetPageRecordAction(intent.userId, intent.refresh, "", 5)
                is PelneFenIntent.UserSettingIntent -> PelneFenAction.GetPageRecordAction(intent.userId,intent.refresh, intent.userName, 5)
                else -> throw NotImplementedError()
            }

    /**
     * Every instance returns the same shared reducer, since Reducer keeps no state between calls.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        return Companion.reducer
    }

    /**
     * The reducer starts from this state.
     */
    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initialState()
    }

    private class Reducer : BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {

        override fun apply(oldState: PelneFenViewState, result: MviResult): PelneFenViewState {
            // Results other than GetPageRecordResult match no branch of the when, which has no
            // else, so the old state object itself is returned.
            var newState = oldState
            when (result) {
                is PelneFenResult.GetPageRecordResult -> {
                    newState = when (result) {
                        is PelneFenResult.GetPageRecordResult.Loading -> {
                            // Loading sets only the effect and leaves the cached page data as it
                            // was.
                            oldState.copy(effectState = PelneFenViewState.EffectState.Loading)
                        }
                        is PelneFenResult.GetPageRecordResult.Success -> {
                            // Success replaces pageCacheData with the fetched data as a whole; it
                            // is not merged with earlier pages held in state.
                            oldState.copy(
                                effectState = PelneFenViewState.EffectState.PageRecord,
                                data = oldState.data.copy(
                                    pageCacheData = result.data
                                )
                            )
                        }
                        is PelneFenResult.GetPageRecordResult.Failure -> {
                            // The failure's message is stored for the LoadingError effect, and
                            // pageCacheData keeps its last successful value.
                            oldState.copy(
                                effectState = PelneFenViewState.EffectState.LoadingError,
                                data = oldState.data.copy(
                                    loadingErrorMessage = result.error.message
                                )
                            )
                        }
                    }
                }
            }
            return newState
        }

        companion object {
            /**
             * Created once when the companion object is initialised.
             */
            val instance = Reducer()
        }
    }

    companion object {
        /**
         * The class-level companion exposes the nested companion's instance so that reducer() can
         * return it.
         */
        private val reducer = Reducer.instance
    }
}
