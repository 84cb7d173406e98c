/*
 * Turns home-page intents into repository actions and folds their results back into a
 * PelneFenViewState. actionFromIntent maps each intent to one action, often fixing a flag or a
 * guide type on the way. The base view model feeds each MviResult, together with the previous
 * state, through HomePageReducer. Every reducer branch either returns the state as it is or copies
 * it with a new effect and usually one changed pageData field. states() also caches the newest
 * state in lastState, so data can be read directly between emissions.
 */
package com.melvabex.gsusercomponent.view.homepage

import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import app.gift.action.GameAction
import app.mall.result.ActionResults
import app.mall.result.GameResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.EmptyIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import com.melvabex.gs.repository.middleware.result.PelneFenResult

class GSHomePageViewModel : MviBaseViewModel<PelneFenViewState>() {

    /**
     * Starts as the reducer's default, so data can be read before any state is emitted. It changes
     * only when a subscriber to states() receives a state.
     */
    private var lastState: PelneFenViewState = reducerDefault()

    /** The data of the last state drawn; the page reads the shown user from it on a tap. */
    val data: PelneFenViewState.Data get() = lastState.data

    /**
     * The cache is refreshed inside the emission chain itself. Without an active subscription it
     * keeps whatever value it last held.
     */
    override fun states(): Observable<PelneFenViewState> = super.states().doOnNext { lastState = it }

    companion object {
        /**
         * One shared reducer object with no state of its own; reducer() hands out this same
         * instance.
         */
        val REDUCER = HomePageReducer
    }

    /**
     * Any intent not listed here throws NotImplementedError. A new intent type therefore needs a
     * branch before the page sends it.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction =
        when (intent) {
            is EmptyIntent -> {
                PelneFenAction.Empty
            }

            is PelneFenIntent.ProfileIntent -> PelneFenAction.ProfileLoad(intent.userId)


            is PelneFenIntent.GuardLoadIntent -> {
                // The guard load and the plain name load share one action. The guard passes its
                // own type and 1, while the name load passes no type and 0.
                PelneFenAction.ProfileName(intent.id, intent.type, 1)
            }
            is PelneFenIntent.ProfileNameIntent -> {
                PelneFenAction.ProfileName(intent.id, "", 0)
            }
            is PelneFenIntent.BlacklistIntent -> {
                // Blocking and unblocking share the Blacklist action; only the second argument, 1
                // or 0, tells them apart.
                PelneFenAction.Blacklist(intent.userId, 1)
            }
            is PelneFenIntent.UnblacklistIntent -> {
                PelneFenAction.Blacklist(intent.userId, 0)
            }
            is PelneFenIntent.NotifyIntent -> {
                // The notify intent fetches the game home page for its gameId.
                GameAction.GetGameHomePageAction(intent.gameId)
            }

            is PelneFenIntent.GuideIntent -> {
                FamilyRequests.GuideDataAction(intent.guideType)
            }

            is PelneFenIntent.GoImIntent -> {
                // Both switch intents send flag 1 and differ only in guide type: "4" here and "5"
                // for the game switch.
                FamilyRequests.GuideSwitchAction("4", 1)
            }

            is PelneFenIntent.GoGameIntent -> {
                FamilyRequests.GuideSwitchAction("5", 1)
            }

            is PelneFenIntent.GuideOneIntent -> {
                // The two follow intents mirror the switch pair: flag 1, with guide type "4" or
                // "5".
                FamilyRequests.GuideFollowAction("4", 1)
            }

            is PelneFenIntent.GuideTwoIntent -> {
                FamilyRequests.GuideFollowAction("5", 1)
            }

            is PelneFenIntent.GetUserRelative -> PelneFenAction.GetUserHomeAction(intent.uid)

            // The request names no greeting: the server takes the buddy alone.
            is PelneFenIntent.AddBuddy -> PelneFenAction.AddAndDeleteBuddyAction(intent.uid, 1)

            is PelneFenIntent.CheckNotifyEnable -> PelneFenAction.NotifyEnableAction(intent.context.applicationContext)

            else -> throw NotImplementedError()
        }


    /**
     * Returns the shared REDUCER rather than a new object.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> = REDUCER

    /**
     * Also seeds lastState above.
     */
    override fun reducerDefault(): PelneFenViewState = PelneFenViewState.initial()

    // Results that are not handled below leave the state unchanged.
    object HomePageReducer : BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {

        // Matches on the result family first, then on its subtype. Each inner when is an
        // expression, so its branches must cover every subtype; a new subtype needs a branch here.
        override fun apply(state: PelneFenViewState, result: MviResult): PelneFenViewState =
            when (result) {
                is ActionResults.ProfileResults -> {
                    when (result) {
                        is ActionResults.ProfileResults.ProfileLoadingResult -> {
                            // The positional copy argument replaces the first constructor
                            // property, the effect, and keeps pageData. Reordering
                            // PelneFenViewState's properties would silently change what every copy
                            // here sets.
                            state.copy(PelneFenViewState.EffectState.Loading)
                        }
                        is ActionResults.ProfileResults.ProfileLoadedResult -> {
                            // On success the effect returns to NONE and profileVo takes the loaded
                            // profile; every other pageData field is kept.
                            state.copy(
                                PelneFenViewState.EffectState.NONE,
                                state.pageData.copy(profileVo = result.profile)
                            )
                        }
                        is ActionResults.ProfileResults.ProfileLoadFailedResult -> {
                            // A failed profile load sets LoadingError and writes the message into
                            // errorMessage. The user-home and buddy branches below write to
                            // errorMsg instead.
                            state.copy(
                                PelneFenViewState.EffectState.LoadingError,
                                state.pageData.copy(errorMessage = result.error.message)
                            )
                        }
                    }
                }
                is ActionResults.GoResults -> {
                    // The go-IM steps use ShowLoading and ShowLoadingError, not the Loading and
                    // LoadingError used by the profile and user-home loads.
                    when (result) {
                        is ActionResults.GoResults.GoImLoadingResult -> {
                            state.copy(PelneFenViewState.EffectState.ShowLoading)
                        }
                        is ActionResults.GoResults.GoImFailedResult -> {
                            state.copy(
                                PelneFenViewState.EffectState.ShowLoadingError,
                                state.pageData.copy(errorMessage = result.error.message)
                            )
                        }
                        is ActionResults.GoResults.GoImResult -> {
                            // isFollow is true only for status 1; a status of 0 or 2 gives false.
                            state.copy(
                                PelneFenViewState.EffectState.GoIM,
                                state.pageData.copy(isFollow = result.status == 1)
                            )
                        }
                    }
                }

                is GameResults.GameResult -> {
                    when (result) {
                        is GameResults.GameResult.GoGameLoadingResult -> {
                            state.copy(PelneFenViewState.EffectState.ShowLoading)
                        }
                        is GameResults.GameResult.GoGameFailedResult -> {
                            state.copy(
                                PelneFenViewState.EffectState.ShowLoadingError,
                                state.pageData.copy(errorMessage = result.error.message)
                            )
                        }
                        is GameResults.GameResult.GoGameResult -> {
                            // isGame and enterGameResult are set in the same copy, so the state
                            // carrying the GoGame effect holds both.
                            state.copy(
                                PelneFenViewState.EffectState.GoGame,
                                state.pageData.copy(isGame = result.game, enterGameResult = result.data)
                            )
                        }
                    }
                }

                is GuardStatusResults.NotifyStateResult -> {
                    // Only NotifyEnabledResult changes the state; every other notify result
                    // returns it unchanged.
                    when (result) {
                        is GuardStatusResults.NotifyStateResult.NotifyEnabledResult -> {
                            state.copy(
                                PelneFenViewState.EffectState.GetNotifiyEnable,
                                state.pageData.copy(isNotifiyEnable = result.enabled)
                            )
                        }
                        else -> {
                            state
                        }
                    }
                }
                is GuardStatusResults.GuideResults -> {
                    when (result) {
                        is GuardStatusResults.GuideResults.GuideDataResult -> {
                            // Example: guideType "4" with shown true gives ShGuideData and sets
                            // isShGuideData to true. Any other type, such as "5", gives
                            // FollowGuideData and sets isFollowGuideData instead.
                            if (result.guideType == "4") {

                                state.copy(
                                    PelneFenViewState.EffectState.ShGuideData,
                                    state.pageData.copy(isShGuideData = result.shown)
                                )
                            } else {
                                state.copy(
                                    PelneFenViewState.EffectState.FollowGuideData,
                                    state.pageData.copy(isFollowGuideData = result.shown)
                                )
                            }

                        }
                        else -> {
                            state
                        }
                    }
                }
                is PelneFenResult.GetUserHomeResult -> {
                    // The user-home load reports through Loading, DATA and LoadingError, and a
                    // success replaces the whole relation.
                    when (result) {
                        is PelneFenResult.GetUserHomeResult.Loading -> state.copy(PelneFenViewState.EffectState.Loading)
                        is PelneFenResult.GetUserHomeResult.Success -> state.copy(
                            PelneFenViewState.EffectState.DATA,
                            state.pageData.copy(relation = result.data)
                        )
                        is PelneFenResult.GetUserHomeResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.LoadingError,
                            state.pageData.copy(errorMsg = result.error.message)
                        )
                    }
                }
                // A buddy request that went through leaves the page's relation a buddy one: the page
                // draws it again (its buttons, the add-buddy dialog closed).
                is PelneFenResult.AddAndDeleteBuddyResult -> {
                    // Example: a success with addFlag 1 sets isBuddy to true, and one with 0 sets
                    // it to false. If relation is null it stays null, yet the effect still becomes
                    // DATA.
                    when (result) {
                        is PelneFenResult.AddAndDeleteBuddyResult.Loading -> state.copy(PelneFenViewState.EffectState.ShowLoading)
                        is PelneFenResult.AddAndDeleteBuddyResult.Success -> state.copy(
                            PelneFenViewState.EffectState.DATA,
                            state.pageData.copy(relation = state.pageData.relation?.copy(isBuddy = result.action.addFlag == 1))
                        )
                        is PelneFenResult.AddAndDeleteBuddyResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.ShowLoadingError,
                            state.pageData.copy(errorMsg = result.error.message)
                        )
                    }
                }
                else -> {
                    // Results from any other family return the same state object.
                    state
                }
            }
    }
}
