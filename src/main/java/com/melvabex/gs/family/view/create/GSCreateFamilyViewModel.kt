/*
 * Drives the create-family screen: actionFromIntent maps three GSFamilyIntent cases to requests
 * (loading the family config, creating a family, or checking a name), and CreateFamilyReducer
 * turns each matching result into a new GSCreateFamilyViewState whose effect state tells the view
 * what happened. Create and check results share one pattern: a loading effect, an error effect
 * with a code and message, and a success effect. Config results change state only on success,
 * where they fill in the price fields. Results of any other type pass through unchanged.
 */
package com.melvabex.gs.family.view.create

import family.config.GSFamilyIntent
import com.app.gs.repository.middleware.action.GSFamilyAction as CreateFamilyRequests
import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as CreateFamilyResults
import app.mall.result.FamilyResults
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import io.reactivex.functions.BiFunction

class GSCreateFamilyViewModel : MviBaseViewModel<GSCreateFamilyViewState>() {

    companion object {
        /**
         * A single stateless reducer object is shared by every instance through reducer().
         */
        val reducer = CreateFamilyReducer
    }

    override fun reducer(): BiFunction<GSCreateFamilyViewState, MviResult, GSCreateFamilyViewState> {
        return reducer
    }

    override fun reducerDefault(): GSCreateFamilyViewState {
        return GSCreateFamilyViewState.initial()
    }

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GSFamilyIntent.GetFamilyConfigIntent -> {
                FamilyRequests.GetFamilyConfig
            }
            is GSFamilyIntent.Create -> {
                // Creating passes name, description, icon, type and isAudit straight through in
                // that order.
                CreateFamilyRequests.CreateFamilyAction(intent.name, intent.description, intent.icon, intent.type, intent.isAudit)
            }
            is GSFamilyIntent.Save -> {
                // Save only checks the name, and the other form fields are not sent with this
                // action.
                CreateFamilyRequests.CreateFamilyCheckAction(intent.name)
            }
            else -> {
                // Unrecognised intents produce no action.
                null
            }
        }
    }

    object CreateFamilyReducer : BiFunction<GSCreateFamilyViewState, MviResult, GSCreateFamilyViewState> {
        override fun apply(state: GSCreateFamilyViewState, result: MviResult): GSCreateFamilyViewState {
            var newState = state
            // Each branch yields a full state, so newState is simply the value of this when
            // expression.
            newState = when (result) {
                is CreateFamilyResults.CreateFamilyResult -> {
                    when (result) {
                        is CreateFamilyResults.CreateFamilyResult.Loading -> {
                            // Loading swaps only the effect state, and any earlier error code,
                            // message or family id in viewData remains.
                            state.copy(GSCreateFamilyViewState.EffectState.ShowLoading)
                        }
                        is CreateFamilyResults.CreateFamilyResult.Failure -> {
                            // Errors that are not GSRuntimeException give error code 0 and fall back
                            // to the raw error message.
                            state.copy(
                                GSCreateFamilyViewState.EffectState.ShowLoadingError,
                                state.viewData.copy(
                                    errorCode = (result.error as? GSRuntimeException)?.error?.errorCode ?: 0,
                                    errorMessage = (result.error as? GSRuntimeException)?.message ?: result.error.message
                                )
                            )
                        }

                        is CreateFamilyResults.CreateFamilyResult.Success -> {
                            // The created family's id arrives as the result data and is kept in
                            // viewData.familyId for the view.
                            state.copy(GSCreateFamilyViewState.EffectState.CREATESUCCESS, state.viewData.copy(familyId = result.data))
                        }

                        else -> state
                    }
                }
                is CreateFamilyResults.CreateFamilyCheckResult -> {
                    when (result) {
                        is CreateFamilyResults.CreateFamilyCheckResult.Loading -> {
                            state.copy(GSCreateFamilyViewState.EffectState.ShowLoading)
                        }
                        is CreateFamilyResults.CreateFamilyCheckResult.Failure -> {
                            // As with creation failures, a check failure falls back to the raw
                            // error message when the error is not a GSRuntimeException.
                            state.copy(
                                GSCreateFamilyViewState.EffectState.ShowLoadingError,
                                state.viewData.copy(
                                    errorCode = (result.error as? GSRuntimeException)?.error?.errorCode ?: 0,
                                    errorMessage = (result.error as? GSRuntimeException)?.message ?: result.error.message
                                )
                            )
                        }
                        is CreateFamilyResults.CreateFamilyCheckResult.Success -> {
                            // A passed check sets the CHECK effect only and leaves viewData
                            // untouched, so any old error values remain.
                            state.copy(GSCreateFamilyViewState.EffectState.CHECK)
                        }
                        else -> state
                    }
                }
                is FamilyResults.FamilyConfigResult -> {
                    when (result) {
                        is FamilyResults.FamilyConfigResult.Success -> {
                            // Prices come from the config's expend block: cur_price, origin_price
                            // and discount map to curPrice, originPrice and discount, alongside
                            // the INITPRICE effect.
                            state.copy(GSCreateFamilyViewState.EffectState.INITPRICE, state.viewData.copy(curPrice = result.data.expend.cur_price, originPrice = result.data.expend.origin_price, discount = result.data.expend.discount))
                        }
                        is FamilyResults.FamilyConfigResult.Failure -> {

                            // A failed config load is ignored, so no error effect is shown and the
                            // state stays as it was.
                            state
                        }
                        is FamilyResults.FamilyConfigResult.Loading -> {
                            // Config loading shows no loading effect either.
                            state
                        }
                    }
                }
                else -> state

            }

            return newState
        }
    }


}
