package com.melvabex.gs.family.view.manage.tab

import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import com.melvabex.gs.family.view.GSFamilyViewState
import family.config.GSFamilyIntent
import i.d0.b.c.rx.MviAction
import i.d0.b.c.rx.MviIntent
import i.d0.b.c.rx.MviResult
import io.reactivex.functions.BiFunction

/**
 * View model of the chief's family info tab and its donate dialog. The tab shows the family's top
 * tasks, reminders and upgrade, and sends the same intents as the task tab, so it maps and reduces
 * them as [GSFamilyTaskViewModel] does. The donate dialog also loads the donation amounts.
 */
class GSFamilyInfoZTViewModel : GSFamilyTaskViewModel() {

    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is GSFamilyIntent.LoadLevelIntent -> FamilyRequests.GetDonateConfig
        else -> super.actionFromIntent(intent)
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        val tasks = super.reducer()
        return BiFunction { state, result ->
            when (result) {
                is FamilyResults.DonateConfigResult.Loading -> state.copy(effectState = GSFamilyViewState.EffectState.Loading)
                is FamilyResults.DonateConfigResult.Success -> state.copy(
                    effectState = GSFamilyViewState.EffectState.NONE,
                    viewState = state.viewState.copy(donateConfig = result.data)
                )
                is FamilyResults.DonateConfigResult.Failure -> state.copy(
                    effectState = GSFamilyViewState.EffectState.ShowLoadingError,
                    viewState = state.viewState.copy(errorMessage = result.error.message)
                )
                else -> tasks.apply(state, result)
            }
        }
    }
}
