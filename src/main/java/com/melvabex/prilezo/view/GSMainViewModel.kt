/*
 * Translates main-screen intents into FamilyRequests or GameAction actions, then folds the results
 * that come back into an immutable GSMainViewState. actionFromIntent handles incoming intents,
 * reducerDefault supplies the starting state, and reducer hands MviBaseViewModel one stateless
 * Reducer that builds each new state from the previous one with copy. Each handled Success branch
 * sets an EffectState naming what changed and fills the matching viewData field. Failure, InFlight
 * and unrecognised results return the incoming state object untouched, so the last effect stays in
 * place.
 */
package com.melvabex.prilezo.view

import app.gift.action.FamilyRequests
import app.gift.action.GameAction
import app.mall.result.GameResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.main.GSMainIntent
import io.reactivex.functions.BiFunction

class GSMainViewModel : MviBaseViewModel<GSMainViewState>() {
    override fun reducerDefault(): GSMainViewState {
        return GSMainViewState.initial()
    }

    /**
     * Intents not listed here return null, so no action is produced for them; this includes the
     * GSMainIntent types that only GSSplashViewModel maps.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GSMainIntent.SelectTabIntent -> FamilyRequests.GetTabModel(intent.position)

            is GSMainIntent.GetReadCountIntent -> FamilyRequests.GetFamilyScore

            is GSMainIntent.RegisterIMReadCountIntent -> FamilyRequests.CountFamilyMembers(intent.switch)

            is GSMainIntent.SendHeartbeatIntent -> FamilyRequests.IsFamilyVisible()

            is GSMainIntent.RegisterUserLevelIntent -> FamilyRequests.CancelFamilyApply(intent.switch)

            is GSMainIntent.CheckSignIntent -> FamilyRequests.CheckFamilyPlaceholder

            is GSMainIntent.RegisterTaskSchemeIntent -> GameAction.ObserveExitGameAction

            is GSMainIntent.RegisterGameExitIntent -> GameAction.ObserveNewGameAction

            else -> null
        }
    }

    /**
     * Returns the companion's shared instance, so every call gives the same object and no reducer
     * is allocated per view model.
     */
    override fun reducer(): BiFunction<GSMainViewState, MviResult, GSMainViewState> {
        return reducer
    }

    private object Reducer : BiFunction<GSMainViewState, MviResult, GSMainViewState> {
        /**
         * s is the previous state and r the result being folded in. The outer when picks the
         * result family and the inner when its outcome, and else returns s for any result type
         * this screen does not handle.
         */
        override fun apply(s: GSMainViewState, r: MviResult): GSMainViewState {
            return when (r) {

                is GuardStatusResults.TabModelResult -> {
                    when (r) {
                        is GuardStatusResults.TabModelResult.Success -> {
                            // Example: a TabModelResult.Success carrying 2 yields effect SelectTab
                            // with viewData.position 2, and every other viewData field is copied
                            // from s.
                            s.copy(GSMainViewState.EffectState.SelectTab,
                                s.viewData.copy(position = r.data))
                        }
                        is GuardStatusResults.TabModelResult.Failure -> {
                            // Returning s itself rather than a copy means a failure leaves both
                            // the effect and the data exactly as they were.
                            s
                        }
                        is GuardStatusResults.TabModelResult.InFlight -> {
                            s
                        }
                    }
                }

                is GuardStatusResults.FamilyScoreResult -> {
                    when (r) {
                        is GuardStatusResults.FamilyScoreResult.Success -> {
                            // FamilyScoreResult and FamilyCountResult both write familyScore with
                            // the SetCount effect, so whichever success arrives last decides the
                            // stored value.
                            s.copy(GSMainViewState.EffectState.SetCount,
                                s.viewData.copy(familyScore = r.data))
                        }
                        is GuardStatusResults.FamilyScoreResult.Failure -> {
                            s
                        }
                        is GuardStatusResults.FamilyScoreResult.InFlight -> {
                            s
                        }
                    }
                }

                is GuardStatusResults.PopWindowResult -> {
                    when (r) {
                        is GuardStatusResults.PopWindowResult.Success -> {
                            s.copy(GSMainViewState.EffectState.PopWindow,
                                s.viewData.copy(familyTips = r.data))
                        }
                        is GuardStatusResults.PopWindowResult.Failure -> {
                            s
                        }
                    }
                }

                is GameResults.SchemeResult -> {
                    when (r) {
                        is GameResults.SchemeResult.SchemeLoaded -> {
                            // taskScheme takes the result's message field, not a data field like
                            // the other successes.
                            s.copy(GSMainViewState.EffectState.TaskScheme,
                                s.viewData.copy(taskScheme = r.message))
                        }
                        is GameResults.SchemeResult.SchemeFailed -> {
                            s
                        }
                        is GameResults.SchemeResult.SchemeLoading -> {
                            s
                        }
                    }
                }

                is GuardStatusResults.FamilyCountResult -> {
                    when (r) {
                        is GuardStatusResults.FamilyCountResult.Success -> {
                            // Same target field and effect as the FamilyScoreResult success above.
                            s.copy(GSMainViewState.EffectState.SetCount,
                                s.viewData.copy(familyScore = r.data))
                        }
                        is GuardStatusResults.FamilyCountResult.Failure -> {
                            s
                        }
                    }
                }

                is GameResults.GameExitResult -> {
                    when (r) {
                        is GameResults.GameExitResult.Success -> {
                            // exitTime is stamped with wall-clock milliseconds at reduction time,
                            // so two successive exit results carrying equal data still produce
                            // states that differ.
                            s.copy(GSMainViewState.EffectState.GlobalGameExit,
                                s.viewData.copy(globalExitGame = r.data, exitTime = System.currentTimeMillis()))
                        }
                        is GameResults.GameExitResult.Failure -> {
                            s
                        }
                    }
                }

                else -> s
            }
        }
    }

    companion object {
        /**
         * Holds the Reducer singleton typed as the BiFunction that reducer() returns.
         */
        private val reducer = Reducer as BiFunction<GSMainViewState, MviResult, GSMainViewState>
    }
}
