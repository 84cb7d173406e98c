/*
 * Turns the member family tab's intents into family actions and folds their results into
 * GSFamilyViewState. actionFromIntent picks one action per intent, and the shared reducer takes
 * each result with the current state and returns the next one. Each branch sets a one-shot effect
 * and, where the result carries data, copies it into the ViewState while keeping the other fields.
 * Failures put the error text into the state, and donate and fighting answers also carry the
 * server's code, so the screen reads both under one effect.
 */
package com.melvabex.gs.family.view.manage.tab

import app.family.model.GSFamily
import app.gift.action.FamilyRequests
import app.gift.action.GameAction
import app.mall.result.GameResults
import com.melvabex.gs.repository.source.action.family.EmptyAction
import com.melvabex.gs.repository.source.action.family.ErrorAction
import app.mall.result.FamilyResults
import com.app.gs.repository.middleware.action.GSFamilyAction
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.GSFamilyViewState.EffectState
import com.melvabex.gs.repository.middleware.result.GSFamilyResult
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import family.config.GSFamilyIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

/**
 * View model of a member's family tab (GSFamilyInfoZTFragment) and its donate and fighting
 * dialogs: the family's card (role 1 of the family info: the card with the family's funds), the
 * tip bar, donations, the refuel bag, the upgrade, and the family's change events.
 */
class GSFamilyInfoZTViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Only the intents listed reach the server or the game layer; an intent of any other type maps
     * to EmptyAction, so a new intent needs its own branch here. The family load always asks with
     * ROLE_MEMBER, and a donation sends the price of the tapped option.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is GSFamilyIntent.LoadFamilyIntent -> GSFamilyAction.LoadFamilyInfoDataAction(1, intent.familyId, ROLE_MEMBER, 0, 1)
        is GSFamilyIntent.FamilyInfoIntent -> GSFamilyAction.FamilyInfoChangeAction
        is GSFamilyIntent.RemindIntent2 -> GSFamilyAction.FamilyRemindAction(intent.remindId)
        is GSFamilyIntent.RemindIntent -> GSFamilyAction.FamilyOwnerRemindAction(intent.id, intent.type)
        is GSFamilyIntent.FamilyUpgradeIntent -> GSFamilyAction.FamilyUpgradeInfoAction(intent.upgradeId)
        is GSFamilyIntent.FamilyUpgradeInfoIntent -> GSFamilyAction.FamilyUpgradeAction(intent.upgradeId)
        is GSFamilyIntent.FamilyDonateIntent -> GSFamilyAction.FamilyDonateAction(intent.fid, intent.tap.Price)
        is GSFamilyIntent.FamilyFightingIntent -> GSFamilyAction.FamilyFightingAction(intent.fid)
        is GSFamilyIntent.LoadLevelIntent -> FamilyRequests.GetDonateConfig
        // the family tasks' schemes the app hands on (donate, refuel bag)
        is GSFamilyIntent.SchemeIntent -> GameAction.ObserveExitGameAction
        is GSFamilyIntent.ErrorIntent -> ErrorAction
        // LoadingIntent, MemberSearchIntent (the page's name) ask nothing of the server
        else -> EmptyAction
    }

    /**
     * Every instance hands out the same Reducer object from the companion; it holds no fields, so
     * sharing it carries nothing between screens.
     */
    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = REDUCER

    /**
     * Before any result the state is effect NONE over an empty ViewState.
     */
    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.initial()

    private object Reducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        // Each branch passes the current ViewState on unless it names new fields, so a
        // FamilyUpgrade effect, for example, still carries the last upgradeInfo. A family load
        // returning [FamilyInfoKT, FamilyInfoZT] keeps the FamilyInfoZT card (null when none is
        // present) and sets applyState to 1. The family and donate-config loads show Loading, the
        // other calls ShowLoading. A tip failure and any result not listed return the state
        // unchanged, so the previous effect stays.
        override fun apply(state: GSFamilyViewState, result: MviResult): GSFamilyViewState = when (result) {
            is GSFamilyResult.LoadFamilyInfoDataResult.Loading -> state.update(EffectState.Loading)
            is GSFamilyResult.LoadFamilyInfoDataResult.Success -> state.update(
                EffectState.NONE,
                state.viewState.copy(
                    familyInfo = result.data.firstOrNull { it is GSFamily.FamilyInfoZT } as? GSFamily.FamilyInfoZT,
                    applyState = 1
                )
            )
            is GSFamilyResult.LoadFamilyInfoDataResult.Failure -> failed(state, EffectState.LoadingError, result.error)
            is GameResults.SchemeResult.SchemeLoaded -> state.update(EffectState.Scheme, state.viewState.copy(taskExecution = result.message))
            is GSFamilyResult.FamilyInfoChangeResult.Success -> state.update(EffectState.FamilyInfoChange)
            is GSFamilyResult.FamilyRemindResult.Success -> state.update(EffectState.Remind, state.viewState.copy(remindInfo = result.data))
            // Without a tip the bar stays as it is.
            is GSFamilyResult.FamilyRemindResult.Failure -> state
            is GSFamilyResult.FamilyOwnerRemindResult.Loading,
            is GSFamilyResult.FamilyUpgradeInfoResult.Loading,
            is GSFamilyResult.FamilyUpgradeResult.Loading,
            is GSFamilyResult.FamilyDonateResult.Loading,
            is GSFamilyResult.FamilyFightingResult.Loading -> state.update(EffectState.ShowLoading)
            is GSFamilyResult.FamilyOwnerRemindResult.Success -> state.update(EffectState.RemindOwner)
            is GSFamilyResult.FamilyUpgradeInfoResult.Success -> state.update(EffectState.FamilyUpgradeInfo, state.viewState.copy(upgradeInfo = result.data))
            is GSFamilyResult.FamilyUpgradeResult.Success -> state.update(EffectState.FamilyUpgrade)
            is GSFamilyResult.FamilyDonateResult.Success -> answered(state, EffectState.Donate, result.data.code, result.data.tip)
            is GSFamilyResult.FamilyFightingResult.Success -> answered(state, EffectState.Fighting, result.data.code, result.data.tip)
            // A refused donation or refuel bag comes back with the server's code (50002: too few coins).
            is GSFamilyResult.FamilyDonateResult.Failure -> answered(state, EffectState.Donate, code(result.error), result.error.message)
            is GSFamilyResult.FamilyFightingResult.Failure -> answered(state, EffectState.Fighting, code(result.error), result.error.message)
            is GSFamilyResult.FamilyOwnerRemindResult.Failure -> failed(state, EffectState.ShowLoadingError, result.error)
            is GSFamilyResult.FamilyUpgradeInfoResult.Failure -> failed(state, EffectState.ShowLoadingError, result.error)
            is GSFamilyResult.FamilyUpgradeResult.Failure -> failed(state, EffectState.ShowLoadingError, result.error)
            is FamilyResults.DonateConfigResult.Loading -> state.update(EffectState.Loading)
            is FamilyResults.DonateConfigResult.Success -> state.update(EffectState.NONE, state.viewState.copy(donateConfig = result.data))
            is FamilyResults.DonateConfigResult.Failure -> failed(state, EffectState.ShowLoadingError, result.error)
            else -> state
        }

        // Writes the message into both errorMessage and errorMsg: ViewState.message prefers
        // errorMessage while the manager page reads errorMsg, so both stay equal. A null message
        // clears both.
        private fun failed(state: GSFamilyViewState, effect: EffectState, error: Throwable) =
            state.update(effect, state.viewState.copy(errorMessage = error.message, errorMsg = error.message))

        private fun answered(state: GSFamilyViewState, effect: EffectState, code: Int, tip: String?) =
            state.update(effect, state.viewState.copy(errorCode = code, errorMessage = tip, errorMsg = tip))

        // Reads the server's code from a GSRuntimeException, e.g. 50002; any other throwable, or
        // one carrying no error, gives -1. answered stores it with the tip for donate and
        // fighting, on success and failure alike, so the screen tells them apart by errorCode.
        private fun code(error: Throwable): Int =
            (error as? com.melvabex.gscommoncomponent.api.GSRuntimeException)?.error?.errorCode ?: -1
    }

    companion object {
        /** The family info's role that answers the member's card (with the family's funds). */
        const val ROLE_MEMBER = 1
        /**
         * The one instance of the private Reducer, typed as the BiFunction that reducer() returns.
         */
        private val REDUCER: BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = Reducer
    }
}
