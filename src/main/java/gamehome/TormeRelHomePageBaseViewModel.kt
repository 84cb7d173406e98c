/*
 * Turns the home page's user intents into repository actions and folds the results that come back
 * into a TormeRelHomePageBaseViewState. actionFromIntent is the input side. The companion reducer
 * is the output side: reducer() returns it, and reducerDefault() gives the starting state. Each
 * handled result sets an effect saying what the screen should do, plus an effectValue carrying
 * that effect's data. Results the reducer does not recognise leave the state untouched.
 */
package gamehome

import app.game.model.GameHomePage
import app.gift.action.FamilyRequests
import app.gift.action.GameAction as TormeRelAction
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import app.gift.action.GameAction.RefreshGameAction as GameHomeRefresh
import app.mall.result.ActionResults
import app.mall.result.GameResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.middleware.result.family.FamilyApplyResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.track.TormeRelIntent
import io.reactivex.functions.BiFunction

class TormeRelHomePageBaseViewModel : MviBaseViewModel<TormeRelHomePageBaseViewState>() {

    /**
     * Maps each supported intent one to one onto an action, copying ids or user fields across. The
     * user request always passes 1 as its third argument, and any intent not listed throws
     * NotImplementedError rather than being ignored.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        val action = when (intent) {
            is TormeRelIntent.GameHomePageIntent -> TormeRelAction.GameHomePageAction(intent.gameId)
            is TormeRelIntent.UserIntent -> PelneFenAction.GetUserAction(intent.age, intent.sex, 1)
            is TormeRelIntent.GameHomePageListIntent -> TormeRelAction.GameHomePageListAction(intent.gameId)
            is TormeRelIntent.RefreshIntent ->GameHomeRefresh
            is TormeRelIntent.FamilyPrivateIntent -> FamilyRequests.IsFamilyPrivate
            is TormeRelIntent.FamilyEnabledIntent -> FamilyRequests.IsFamilyEnabled
            is TormeRelIntent.FamilyLockedIntent -> FamilyRequests.IsFamilyLocked
            is TormeRelIntent.GetFamilyNumberIntent -> FamilyRequests.GetFamilyNumber(intent.familyId)
            else -> throw NotImplementedError()
        }
        return action
    }

    companion object {
        /**
         * Kept in the companion so every instance shares one function. It reads only its two
         * arguments, so the same state and result always give the same new state.
         */
        val reducer: BiFunction<TormeRelHomePageBaseViewState, MviResult, TormeRelHomePageBaseViewState> =
            BiFunction { state, result ->
                var newState = state
                // newState starts as the incoming state, so any result type not matched here, or
                // any subtype the inner whens skip, returns the previous state unchanged.
                when (result) {
                    is GameResults.GameHomeResult -> {
                        when (result) {
                            is GameResults.GameHomeResult.GameHomeSuccess -> {
                                // Builds a fresh EffectValue holding only the page model, so its
                                // other fields fall back to EffectValue's defaults instead of
                                // keeping values from an earlier effect.
                                newState = state.copy(
                                    effect = TormeRelHomePageBaseViewState.EffectState.CONTENTSUCCESS,
                                    effectValue = TormeRelHomePageBaseViewState.EffectValue(
                                        model = GameHomePage(result.game.gameRecord, result.game.gameStatus)
                                    )
                                )
                            }
                        }
                    }

                    is ActionResults.GoResults -> {
                        // exhaustive over the sealed results, so an unknown subtype throws
                        newState = when (result) {
                            is ActionResults.GoResults.GoImResult -> {
                                // Only the effect changes here, so the effectValue from the
                                // previous state stays in place.
                                newState.copy(effect = TormeRelHomePageBaseViewState.EffectState.GoIM)
                            }
                            is ActionResults.GoResults.GoImFailedResult -> {
                                // Unlike the success branches, this keeps the existing effectValue
                                // and only overwrites its error, which is null when the throwable
                                // carries no message.
                                state.copy(
                                    effect = TormeRelHomePageBaseViewState.EffectState.ShowLoadingError,
                                    effectValue = state.effectValue.copy(error = result.throwable.message)
                                )
                            }
                            is ActionResults.GoResults.GoImLoadingResult -> {
                                newState.copy(effect = TormeRelHomePageBaseViewState.EffectState.ShowLoading)
                            }
                        }
                    }

                    is GameResults.GameListResult -> {
                        when (result) {
                            is GameResults.GameListResult.GameListSuccess -> {
                                // As with the page model, the list goes into a fresh EffectValue,
                                // replacing anything the last effect stored.
                                newState = state.copy(
                                    effect = TormeRelHomePageBaseViewState.EffectState.LISTSUCCESS,
                                    effectValue = TormeRelHomePageBaseViewState.EffectValue(
                                        gameList = result.list
                                    )
                                )
                            }
                        }
                    }

                    is FamilyApplyResults -> {
                        when (result) {
                            is FamilyApplyResults.FamilyApplySuccess -> {
                                // bundle is a pair: its first value gates the effect and its
                                // second becomes familyId. If the first is false the state is
                                // returned unchanged, and other FamilyApplyResults subtypes are
                                // ignored.
                                if (result.bundle.first) {
                                    newState = state.copy(
                                        effect = TormeRelHomePageBaseViewState.EffectState.APPLYFAMILY,
                                        effectValue = TormeRelHomePageBaseViewState.EffectValue(
                                            familyId = result.bundle.second
                                        )
                                    )
                                }
                            }
                        }
                    }

                    is GuardStatusResults.AmongUsEach -> {
                        when (result) {
                            is GuardStatusResults.AmongUsEach.Success -> {
                                // Carries isShow through as showAmongUsEach; results other than
                                // Success leave the state as it was.
                                newState = state.copy(
                                    effect = TormeRelHomePageBaseViewState.EffectState.SHOWAMONGUSTEACH,
                                    effectValue = TormeRelHomePageBaseViewState.EffectValue(
                                        showAmongUsEach = result.isShow
                                    )
                                )
                            }
                        }
                    }
                }
                newState
            }
    }

    override fun reducer(): BiFunction<TormeRelHomePageBaseViewState, MviResult, TormeRelHomePageBaseViewState> {
        return reducer
    }

    /**
     * Starting state used before any result has been reduced.
     */
    override fun reducerDefault(): TormeRelHomePageBaseViewState {
        return TormeRelHomePageBaseViewState.initial()
    }
}
