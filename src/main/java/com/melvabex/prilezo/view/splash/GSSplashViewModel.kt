/*
 * Drives the splash screen by turning intents for a server check, channel lookup, splash delay,
 * session check and authority tip into FamilyRequests actions. Results come back through a
 * stateless Reducer that derives each new GSSplashViewState from the previous one. For every
 * handled result family, InFlight sets the Loading effect and keeps the data. Failure sets
 * LoadingError and stores the error message in msgString, and Success sets a step-specific effect
 * along with that step's data. Results of any other type leave the state unchanged.
 */
package com.melvabex.prilezo.view.splash

import com.melvabex.gs.repository.data.common.SGChannel
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.main.GSMainIntent
import com.melvabex.prilezo.R
import io.reactivex.functions.BiFunction

class GSSplashViewModel : MviBaseViewModel<GSSplashViewState>() {
    override fun reducerDefault(): GSSplashViewState {
        return GSSplashViewState.initial()
    }

    /**
     * Only the six splash intents below map to actions; every other intent, including the
     * main-screen ones, returns null.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GSMainIntent.CheckServerIntent -> {
                FamilyRequests.GetGameState
            }

            is GSMainIntent.CheckChannelIntent -> {
                FamilyRequests.ChannelEvent
            }

            is GSMainIntent.SplashDelayIntent -> {
                // The time carried by the intent is passed through unchanged to GetFamilyIncome.
                FamilyRequests.GetFamilyIncome(intent.time)
            }

            is GSMainIntent.CheckSessionIntent -> {
                FamilyRequests.CheckSessionJump
            }

            is GSMainIntent.CheckAuthorityIntent -> {

                // Both authority intents use the same key "key_sg_authority_tip".
                // CheckAuthorityIntent passes 0 for both numeric arguments.
                FamilyRequests.AuthorityTipRequest("key_sg_authority_tip", 0, 0)

            }

            is GSMainIntent.SaveAuthorityIntent -> {

                // Same key as CheckAuthorityIntent, but with 1 for both numeric arguments, so the
                // two requests differ only in those values.
                FamilyRequests.AuthorityTipRequest("key_sg_authority_tip", 1, 1)

            }

            else -> null
        }
    }

    override fun reducer(): BiFunction<GSSplashViewState, MviResult, GSSplashViewState> {
        return reducer
    }

    private object Reducer : BiFunction<GSSplashViewState, MviResult, GSSplashViewState> {
        /**
         * s is the previous state and r the result. Each result family has InFlight, Failure and
         * Success branches, and else returns s untouched.
         */
        override fun apply(s: GSSplashViewState, r: MviResult): GSSplashViewState {
            return when (r) {

                is GuardStatusResults.CheckServerResult -> {
                    when (r) {
                        is GuardStatusResults.CheckServerResult.Success -> {
                            // The server payload's onoff and info fields are copied into onOff and
                            // endTime, and all other viewData fields carry over from s.
                            s.copy(GSSplashViewState.EffectState.CheckServer,
                                s.viewData.copy(onOff = r.data.onoff,
                                    endTime = r.data.info))
                        }
                        is GuardStatusResults.CheckServerResult.Failure -> {
                            // Inside with(s.viewData), the bare copy call is viewData.copy, so
                            // only msgString changes; it takes whatever error.message holds.
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.LoadingError,
                                    copy(msgString = r.error.message)
                                )
                            }
                        }
                        is GuardStatusResults.CheckServerResult.InFlight -> {
                            // Only the effect changes to Loading. The with block alters nothing,
                            // and s.copy keeps viewData as is.
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.Loading
                                )
                            }
                        }
                    }
                }

                is GuardStatusResults.ChannelResult -> {
                    when (r) {
                        is GuardStatusResults.ChannelResult.Success -> {
                            // HW and DEFAULT both pick the same splash drawable. Because this when
                            // is used as a value, any further SGChannel value needs its own branch
                            // for this to compile.
                            when (val channel = r.data) {
                                SGChannel.HW,
                                SGChannel.DEFAULT -> with(s.viewData) {
                                    s.copy(GSSplashViewState.EffectState.Channel,
                                        copy(splashIconRes = R.drawable.splash_screen_background))
                                }
                            }
                        }
                        is GuardStatusResults.ChannelResult.Failure -> {
                            with(s.viewData) {
                                s.copy(GSSplashViewState.EffectState.LoadingError,
                                    copy(msgString = r.error.message)
                                )
                            }
                        }
                        is GuardStatusResults.ChannelResult.InFlight -> {
                            with(s.viewData) {
                                s.copy(GSSplashViewState.EffectState.Loading)
                            }
                        }
                    }
                }


                is GuardStatusResults.SplashDelayResult -> {
                    when (r) {
                        is GuardStatusResults.SplashDelayResult.Success -> {
                            // splashAutoWaitTimeLong receives the delay carried by the result.
                            s.copy(GSSplashViewState.EffectState.SplashDelay,
                                s.viewData.copy(splashAutoWaitTimeLong = r.data))
                        }
                        is GuardStatusResults.SplashDelayResult.Failure -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.LoadingError,
                                    copy(msgString = r.error.message)
                                )
                            }
                        }
                        is GuardStatusResults.SplashDelayResult.InFlight -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.Loading
                                )
                            }
                        }
                    }
                }

                is GuardStatusResults.CheckSessionResult -> {
                    when (r) {
                        is GuardStatusResults.CheckSessionResult.Success -> {
                            // A session-check success stores checkSet but sets effect NONE, so
                            // unlike the other successes it signals no step-specific effect.
                            s.copy(GSSplashViewState.EffectState.NONE,
                                s.viewData.copy(checkSet = r.data))
                        }
                        is GuardStatusResults.CheckSessionResult.Failure -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.LoadingError,
                                    copy(msgString = r.error.message)
                                )
                            }
                        }
                        is GuardStatusResults.CheckSessionResult.InFlight -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.Loading
                                )
                            }
                        }
                    }
                }

                is GuardStatusResults.PreferencesStateResult -> {
                    when (r) {
                        is GuardStatusResults.PreferencesStateResult.Success -> {
                            // r.value is cast to Int for tips. A value of any other type throws
                            // ClassCastException inside the reducer instead of reaching the
                            // Failure branch.
                            s.copy(GSSplashViewState.EffectState.Authority,
                                s.viewData.copy(tips = r.value as Int))
                        }
                        is GuardStatusResults.PreferencesStateResult.Failure -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.LoadingError,
                                    copy(msgString = r.error.message)
                                )
                            }
                        }
                        is GuardStatusResults.PreferencesStateResult.InFlight -> {
                            with(s.viewData) {
                                s.copy(
                                    GSSplashViewState.EffectState.Loading
                                )
                            }
                        }
                    }
                }


                else -> s
            }
        }
    }

    companion object {
        /**
         * Holds the Reducer singleton as the BiFunction that reducer() returns, so each call gets
         * the same instance.
         */
        private val reducer = Reducer as BiFunction<GSSplashViewState, MviResult, GSSplashViewState>
    }
}
