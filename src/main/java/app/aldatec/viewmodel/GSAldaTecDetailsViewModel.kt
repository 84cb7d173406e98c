/*
 * Turns main-screen family intents into family requests and folds the resulting guard-status
 * results into the details view state. actionFromIntent picks the request, and the shared reducer
 * in the companion object applies each result to the previous state, starting from initialState.
 * Only success results change anything. All other results, including non-success Status or Toggle
 * results, return the state unchanged.
 */
package app.aldatec.viewmodel

import app.gift.action.FamilyRequests
import app.main.GSMainIntent
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.prilezo.view.aldatec.mvi.GSAldaTecDetailsViewState
import io.reactivex.functions.BiFunction

class GSAldaTecDetailsViewModel: MviBaseViewModel<GSAldaTecDetailsViewState>() {
    /**
     * Selecting requests the family info and changing requests the family points; any other intent
     * gives null, so this view model produces no action for it.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? =
        when (intent) {
            is GSMainIntent.SelectAldaTecIntent -> FamilyRequests.GetFamilyInfo

            is GSMainIntent.ChangesAldaTecIntent -> FamilyRequests.GetFamilyPoints

            else -> null
        }

    override fun reducer(): BiFunction<GSAldaTecDetailsViewState, MviResult, GSAldaTecDetailsViewState> {
        return reducer
    }

    override fun reducerDefault(): GSAldaTecDetailsViewState {
        return GSAldaTecDetailsViewState.initialState()
    }

    companion object {
        /**
         * A Status success replaces the info with result.data and sets the STATE effect, while a
         * Toggle success keeps the existing info and only switches the effect to CHANGE.
         */
        private val reducer = BiFunction<GSAldaTecDetailsViewState, MviResult, GSAldaTecDetailsViewState> { state, result ->
            var previous = state
            if (result is GuardStatusResults.Status) {
                if (result is GuardStatusResults.Status.Success) {
                    previous = previous.update(
                        GSAldaTecDetailsViewState.Info(result.data),
                        GSAldaTecDetailsViewState.EffectState.STATE
                    )
                }
            } else if (result is GuardStatusResults.Toggle) {
                if (result is GuardStatusResults.Toggle.Success) {
                    previous = previous.update(
                        uiMode = GSAldaTecDetailsViewState.EffectState.CHANGE
                    )
                }
            }
            // When no branch matched, this is the same state object that was passed in.
            previous
        }
    }
}
