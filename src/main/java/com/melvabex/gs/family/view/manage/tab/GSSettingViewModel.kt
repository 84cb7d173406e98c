package com.melvabex.gs.family.view.manage.tab

import family.config.GSFamilyIntent.SettingIntent
import family.config.GSFamilyIntent.SettingsUpdateIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.repository.data.action.family.FamilyCheckUserAction
import com.melvabex.gs.repository.data.action.family.SaveFamilySettingAction
import com.melvabex.gs.repository.data.result.family.SettingResult
import com.melvabex.gs.repository.data.result.family.SettingSaveResult
import i.d0.b.c.rx.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import i.d0.b.c.rx.MviIntent
import i.d0.b.c.rx.MviResult
import io.reactivex.functions.BiFunction

/**
 * View model for the family settings tab. It uses the same GSFamilyViewState as the task tab.
 */
class GSSettingViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Stateless, so one object serves every instance. Results other than the two settings types
     * leave the state unchanged.
     */
    private object SettingReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        override fun apply(viewState: GSFamilyViewState, result: MviResult): GSFamilyViewState = when (result) {
            is SettingResult -> {
                when (result) {
                    is SettingResult.Success -> viewState.copy(GSFamilyViewState.EffectState.NONE, data = viewState.data.copy(settingInfo = result.info))
                    SettingResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.Loading)
                    is SettingResult.Error -> viewState.copy(GSFamilyViewState.EffectState.LoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                }
            }

            is SettingSaveResult -> {
                when (result) {
                    is SettingSaveResult.Saved -> viewState.copy(GSFamilyViewState.EffectState.Save, data = viewState.data.copy(saved = result.saved))
                    is SettingSaveResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                    is SettingSaveResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                }
            }
            else -> viewState
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return REDUCER
    }

    /**
     * Only the two settings intents produce an action. Every other intent returns null.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is SettingIntent -> FamilyCheckUserAction(intent.userId())
            is SettingsUpdateIntent -> SaveFamilySettingAction(familyId = intent.familyId(), name = intent.name(), notice = intent.notice(), announceId = intent.type())
            else -> null
        }
    }

    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.initial()

    internal companion object {
        private val REDUCER = SettingReducer
    }
}
