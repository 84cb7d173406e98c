/*
 * Turns family-screen intents into repository actions and folds the results of those actions back
 * into one immutable view state. actionFromIntent picks one action for each known intent.
 * ManagerReducer takes the current state and one result and returns a new state built with copy,
 * so fields a branch does not touch keep their earlier values. reducerDefault supplies the state
 * that exists before any result is reduced.
 */
package app.family.main.switchmap

import family.config.GSFamilyIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.GSFamilyViewState.EffectState
import app.gift.action.GameAction
import com.app.gs.repository.middleware.action.GSFamilyAction.ApplyFamilyAction
import com.melvabex.gs.repository.domain.action.family.ApplyFamilyAction2
import com.melvabex.gs.repository.domain.action.family.EmptyFamilyAction
import com.melvabex.gs.repository.domain.action.family.FamilyCreateCheckAction
import com.melvabex.gs.repository.domain.action.family.FamilyRefreshAction
import com.app.gs.repository.middleware.action.GSFamilyAction.InitAction as LoadFamilyAction
import app.mall.result.SchemeResult
import com.melvabex.gs.repository.domain.result.family.ApplyCountResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.ApplyFamilyResult as ApplyResult
import com.melvabex.gs.repository.domain.result.family.ClearApplyCountResult
import com.melvabex.gs.repository.domain.result.family.ExitResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.InitResult
import com.melvabex.gs.repository.domain.result.family.TaskCountResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

class GSFamilyManagerViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Each known intent maps to exactly one action, and any other intent yields null. CloseIntent
     * and RefreshIntent map to single shared action objects, while SchemeIntent maps to a game
     * action that observes exiting a game rather than to a family action.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GSFamilyIntent.ApplyFamilyIntent -> ApplyFamilyAction(intent.fid)
            is GSFamilyIntent.ApplyFamily2Intent -> ApplyFamilyAction2(intent.fid)
            is GSFamilyIntent.CreateCheckIntent -> FamilyCreateCheckAction(intent.name)
            is GSFamilyIntent.CloseIntent -> EmptyFamilyAction
            is GSFamilyIntent.LoadIntent -> LoadFamilyAction(intent.fid)
            is GSFamilyIntent.RefreshIntent -> FamilyRefreshAction
            is GSFamilyIntent.SchemeIntent -> GameAction.ObserveExitGameAction
            else -> null
        }
    }

    /**
     * Returns the same shared reducer instance on every call; the reducer has no fields, so one
     * instance can serve every view model.
     */
    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = reducerFunction

    /**
     * Builds a fresh default state each time it is called, the seed before any result is applied.
     */
    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.defaultState()

    companion object {
        private val reducerFunction = ManagerReducer()
    }

    /**
     * Sets effectState to name the one-off effect the latest result calls for, and changes only
     * the viewState fields that result carries. Each matching result overwrites effectState, so it
     * reflects only the most recent one.
     */
    private class ManagerReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {

        override fun apply(
            state: GSFamilyViewState,
            result: MviResult
        ): GSFamilyViewState {
            // None results and unmatched results return the state as is, previous effectState
            // included. Both failure kinds copy the error message into errorMsg under
            // ShowLoadingError, and Loading results change only the effect. Example:
            // TaskCountResult.Success with count 3 sets taskDotCount to 3 and the effect to
            // TaskCount, while tabGroup and applyCount keep their values.
            return when (result) {
                is InitResult.Success -> state.copy(
                    effectState = EffectState.Initial,
                    viewState = state.viewState.copy(tabGroup = result.data)
                )
                is TaskCountResult.Success -> state.copy(
                    effectState = EffectState.TaskCount,
                    viewState = state.viewState.copy(taskDotCount = result.count)
                )
                is TaskCountResult.None -> state
                is ApplyCountResult.Success -> state.copy(
                    effectState = EffectState.ApplyCount,
                    viewState = state.viewState.copy(applyCount = result.count)
                )
                is ApplyCountResult.None -> state
                is ApplyResult.Success -> state.copy(
                    effectState = EffectState.Apply
                )
                is ApplyResult.Failure -> state.copy(
                    effectState = EffectState.ShowLoadingError,
                    viewState = state.viewState.copy(errorMsg = result.error.message)
                )
                is ApplyResult.Loading -> state.copy(
                    effectState = EffectState.ShowLoading
                )
                is ExitResult.Success -> state.copy(
                    effectState = EffectState.Out
                )
                is ExitResult.Error -> state.copy(
                    effectState = EffectState.ShowLoadingError,
                    viewState = state.viewState.copy(errorMsg = result.error.message)
                )
                is ExitResult.Loading -> state.copy(
                    effectState = EffectState.ShowLoading
                )
                is ClearApplyCountResult.Success -> state.copy(
                    effectState = EffectState.ClearApplyCount
                )
                is ClearApplyCountResult.None -> state
                is SchemeResult.Success -> state.copy(
                    effectState = EffectState.Scheme,
                    viewState = state.viewState.copy(scheme = result.scheme)
                )
                else -> state
            }
        }
    }
}
