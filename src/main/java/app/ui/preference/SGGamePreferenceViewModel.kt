/*
 * Backs the game preference dialog as an MVI view model. actionFromIntent turns each incoming
 * TormeRelIntent into a repository action. The shared stateReducer folds the results that come
 * back into a new SGGamePreferenceViewState, starting from the idle state. Only family group-check
 * results change the state.
 */
package app.ui.preference

import app.gift.action.FamilyRequests
import app.gift.action.GameAction
import app.mall.result.GuardStatusResults
import app.track.TormeRelIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference.SGGamePreferenceViewState
import io.reactivex.functions.BiFunction

class SGGamePreferenceViewModel : MviBaseViewModel<SGGamePreferenceViewState>() {
    override fun reducerDefault(): SGGamePreferenceViewState = SGGamePreferenceViewState.idle()

    /**
     * Each known intent maps to exactly one action, and a UserInfoUpdate with null info asks for
     * uid 0. Any other intent type throws NotImplementedError, so a new intent must be added here
     * before it is sent.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? =
        when (intent) {
            is TormeRelIntent.MatchGroupIntent -> FamilyRequests.GetFamilyCount(intent.gameType)
            is TormeRelIntent.UserInfoIntent -> PelneFenAction.UserInfo(intent.userId, intent.source)
            is TormeRelIntent.CreateGameIntent -> GameAction.RegisterCreateGameAction
            is TormeRelIntent.EnterIntent -> GameAction.RegisterEnterAction(true)
            is TormeRelIntent.NextTipSelected -> GameAction.SetGameEveryDayDataNoMoreTipsAction
            is TormeRelIntent.MatchDone -> GameAction.GameEveryDayDataAction
            is TormeRelIntent.UserInfoUpdate -> PelneFenAction.UserInfo(intent.info?.uid ?: 0L, intent.source)
            else -> throw NotImplementedError()
        }

    override fun reducer(): BiFunction<SGGamePreferenceViewState, MviResult, SGGamePreferenceViewState> =
        stateReducer

    companion object {
        /**
         * Kept in the companion so every instance shares one stateless reducer that reads only its
         * two arguments.
         */
        private val stateReducer =
            BiFunction<SGGamePreferenceViewState, MviResult, SGGamePreferenceViewState> { previousState, result ->
                when (result) {
                    is GuardStatusResults.GroupCheckResult -> {
                        when (result) {
                            is GuardStatusResults.GroupCheckResult.Success -> {
                                // A successful check sets the GroupCheck effect and stores the
                                // count in mine and the family id in uid, keeping the other data
                                // fields.
                                previousState.copy(
                                    effect = SGGamePreferenceViewState.EffectState.GroupCheck,
                                    data = previousState.data.copy(
                                        mine = result.count,
                                        uid = result.familyId
                                    )
                                )
                            }
                            is GuardStatusResults.GroupCheckResult.Failure -> {
                                // Failure keeps the previous data except error, which takes the
                                // error's message.
                                previousState.copy(
                                    effect = SGGamePreferenceViewState.EffectState.ShowLoadingError,
                                    data = previousState.data.copy(error = result.error.message)
                                )
                            }
                            is GuardStatusResults.GroupCheckResult.InFlight -> {
                                // This is a positional argument: it sets the first constructor
                                // property to ShowLoading and keeps the rest.
                                previousState.copy(SGGamePreferenceViewState.EffectState.ShowLoading)
                            }
                        }
                    }
                    else -> {
                        // Returns an equal copy, so unrelated results still emit a state but
                        // change nothing.
                        previousState.copy()
                    }
                }
            }
    }
}
