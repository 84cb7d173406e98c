/*
 * Turns password confirmation intents into family requests and reduces Verify and Close results
 * into the confirm view state. Both result families follow the same pattern. Loading sets
 * ShowLoading and Error sets ShowLoadingError, both keeping the current info. Success stores the
 * returned data and sets OPEN for Verify or CLOSE for Close.
 */
package app.aldatec.viewmodel

import app.gift.action.FamilyRequests
import app.main.GSMainIntent
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.prilezo.view.aldatec.mvi.GSAldaTecPWConfirmViewState
import io.reactivex.functions.BiFunction

class GSAldaTecPWConfirmViewModel: MviBaseViewModel<GSAldaTecPWConfirmViewState>() {
    /**
     * The on and off intents both forward the password the user entered; the popup intent sends
     * the fixed arguments 2 and 0 instead.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? =
        when(intent) {
            is GSMainIntent.AldaTecOnIntent -> FamilyRequests.IsFamilyWaiting(intent.password)
            is GSMainIntent.AldaTecOffIntent -> FamilyRequests.UpdateFamilyInfo(intent.password)
            is GSMainIntent.ChangesYouthOpenPopWindowIntent -> FamilyRequests.IsFamilyOwner(2,0)
            else -> null
        }

    override fun reducer(): BiFunction<GSAldaTecPWConfirmViewState, MviResult, GSAldaTecPWConfirmViewState> {
        return reducer
    }

    override fun reducerDefault(): GSAldaTecPWConfirmViewState {
        return GSAldaTecPWConfirmViewState.initialState()
    }

    companion object {
        val reducer: BiFunction<GSAldaTecPWConfirmViewState, MviResult, GSAldaTecPWConfirmViewState> = BiFunction { state, result ->
            var previous = state

            if(result is GuardStatusResults.Verify) {
                // This when has no else branch, so it compiles only while these three cases cover
                // every Verify subtype; a new subtype needs its own branch here, and the same
                // holds for Close below.
                previous = when(result) {
                    is GuardStatusResults.Verify.Success -> previous.update(GSAldaTecPWConfirmViewState.Info(result.data), GSAldaTecPWConfirmViewState.EffectState.OPEN)
                    is GuardStatusResults.Verify.Loading -> previous.update(uiMode = GSAldaTecPWConfirmViewState.EffectState.ShowLoading)
                    is GuardStatusResults.Verify.Error -> previous.update(uiMode = GSAldaTecPWConfirmViewState.EffectState.ShowLoadingError)
                }
            } else if(result is GuardStatusResults.Close) {
                previous = when(result) {
                    is GuardStatusResults.Close.Success -> previous.update(GSAldaTecPWConfirmViewState.Info(closeResult = result.data), GSAldaTecPWConfirmViewState.EffectState.CLOSE)
                    is GuardStatusResults.Close.Loading -> previous.update(uiMode = GSAldaTecPWConfirmViewState.EffectState.ShowLoading)
                    is GuardStatusResults.Close.Error -> previous.update(uiMode = GSAldaTecPWConfirmViewState.EffectState.ShowLoadingError)
                }

            }
            // Results that are neither Verify nor Close pass through unchanged.
            previous
        }

    }
}
