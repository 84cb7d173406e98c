/*
 * Drives the certification screen's state in the MVI pattern: actionFromIntent turns a submitted
 * name and identity, or an EmptyIntent, into a FamilyRequests action, and CertificationReducer
 * folds each incoming MviResult into a new GSCertificationViewState. The view model holds no
 * fields of its own; it hands the base class the shared reducer object and the initial state from
 * GSCertificationViewState.initial(). Both result families follow the same Loading, Failure and
 * Success cycle and differ only in which effect state marks success.
 */
package com.melvabex.gs.certification.view

import com.melvabex.gs.certification.GSCertificationIntent
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import com.melvabex.gs.repository.mvi.EmptyIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

class GSCertificationViewModel : MviBaseViewModel<GSCertificationViewState>() {

    companion object {
        /**
         * Exposes the stateless reducer object so reducer() returns one shared instance for every
         * view model.
         */
        val reducer = CertificationReducer
    }

    override fun reducer(): BiFunction<GSCertificationViewState, MviResult, GSCertificationViewState> {
        return reducer
    }

    override fun reducerDefault(): GSCertificationViewState {
        return GSCertificationViewState.initial();
    }

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GSCertificationIntent.CertificationUserIdentityIntent -> {
                // A submitted name and identity become a GetCertificationInfo request carrying
                // both values unchanged.
                FamilyRequests.GetCertificationInfo(intent.name, intent.identity)
            }
            is EmptyIntent -> {
                // An EmptyIntent asks for the current certification status, with no parameters.
                FamilyRequests.GetCertificationStatus
            }
            else -> {
                // Any other intent yields no action.
                null
            }
        }
    }

    object CertificationReducer : BiFunction<GSCertificationViewState, MviResult, GSCertificationViewState> {
        override fun apply(state: GSCertificationViewState, result: MviResult): GSCertificationViewState {
            // Starts from the incoming state, so any result type not matched below returns it
            // unchanged.
            var newState = state
            if (result is FamilyResults.CertificationIdentityResult) {
                when (result) {
                    is FamilyResults.CertificationIdentityResult.Loading -> {
                        // Loading changes only the effect state and keeps the previous view data,
                        // including any earlier error message or data.
                        newState = state.copy(GSCertificationViewState.EffectState.ShowLoading)
                    }
                    is FamilyResults.CertificationIdentityResult.Failure -> {
                        // On failure only errorMessage is replaced, and earlier data in viewData
                        // is kept.
                        newState = state.copy(GSCertificationViewState.EffectState.ShowLoadingError, state.viewData.copy(errorMessage = result.error.message))
                    }
                    is FamilyResults.CertificationIdentityResult.Success -> {
                        newState = state.copy(GSCertificationViewState.EffectState.CertificationUserIdentity, state.viewData.copy(data = result.data))
                    }
                }
            } else if (result is FamilyResults.CertificationInfoResult) {
                when (result) {
                    is FamilyResults.CertificationInfoResult.Loading -> {
                        newState = state.copy(GSCertificationViewState.EffectState.ShowLoading)
                    }
                    is FamilyResults.CertificationInfoResult.Failure -> {
                        newState = state.copy(GSCertificationViewState.EffectState.ShowLoadingError, state.viewData.copy(errorMessage = result.error.message))
                    }
                    is FamilyResults.CertificationInfoResult.Success -> {
                        newState = state.copy(GSCertificationViewState.EffectState.CertificationUserInfo, state.viewData.copy(data = result.data))
                    }
                }
            }
            return newState
        }
    }
}
