/*
 * Loads a family's settings and saves edited settings. Two intents become a load action and a save
 * action, and a reducer folds their results into the shared GSFamilyViewState. Loading settings
 * drives the full-screen Loading, LoadingError and NONE effects, while saving drives the overlay
 * ShowLoading and ShowLoadingError effects and Save.
 */
package com.melvabex.gs.family.view.manage.tab

import family.config.GSFamilyIntent.SettingIntent
import family.config.GSFamilyIntent.SettingsUpdateIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilySettingDataAction as FamilyCheckUserAction
import com.app.gs.repository.middleware.action.GSFamilyAction.SaveFamilySettingAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.LoadFamilySettingDataResult as SettingResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.SaveFamilySettingResult as SettingSaveResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

class GSSettingViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * A stateless singleton, like the task tab's reducer. Results of any other type return the
     * state unchanged.
     */
    private object SettingReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        override fun apply(viewState: GSFamilyViewState, result: MviResult): GSFamilyViewState = when (result) {
            is SettingResult -> {
                when (result) {
                    is SettingResult.Success -> viewState.copy(GSFamilyViewState.EffectState.NONE, data = viewState.data.copy(settingInfo = result.data))
                    // Only the effect changes while loading, so any previously loaded settingInfo
                    // stays in data.
                    SettingResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.Loading)
                    is SettingResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.LoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                }
            }

            is SettingSaveResult -> {
                // A successful save stores its payload in data.saved and raises Save. A failure
                // keeps the earlier settings and records only errorMsg.
                when (result) {
                    is SettingSaveResult.Success -> viewState.copy(GSFamilyViewState.EffectState.Save, data = viewState.data.copy(saved = result.data))
                    is SettingSaveResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                    is SettingSaveResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                }
            }
            else -> viewState
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return REDUCER
    }

    /**
     * SettingIntent loads settings keyed by the intent's userId. SettingsUpdateIntent sends fid,
     * name, icon and notice together in one save action. Any other intent maps to null.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is SettingIntent -> FamilyCheckUserAction(intent.userId())
            is SettingsUpdateIntent -> SaveFamilySettingAction(fid = intent.familyId(), name = intent.name(), icon = intent.icon(), notice = intent.notice())
            else -> null
        }
    }

    /**
     * Starts from the same initial state as the task tab's view model.
     */
    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.initial()

    internal companion object {
        // A single shared reducer reference, returned unchanged by reducer().
        private val REDUCER = SettingReducer
    }
}
