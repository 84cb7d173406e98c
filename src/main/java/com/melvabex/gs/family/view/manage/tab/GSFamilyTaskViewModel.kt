/*
 * Turns user intents from the family task tab into repository actions and folds the results those
 * actions produce back into one GSFamilyViewState. The view model supplies three things to
 * MviBaseViewModel: an intent-to-action mapping, a reducer and a starting state. Each result
 * family is reduced separately. Its Success case sets an effect and usually stores a payload in
 * data, its Loading case shows progress and its Failure case records the error message. Several
 * imports are aliased under other names, so the mapping below must be read against the import list
 * rather than the alias names.
 */
package com.melvabex.gs.family.view.manage.tab

import family.config.GSFamilyIntent.ErrorIntent
import family.config.GSFamilyIntent.FamilyInfoIntent
import family.config.GSFamilyIntent.FamilyUpgradeInfoIntent
import family.config.GSFamilyIntent.FamilyUpgradeIntent
import family.config.GSFamilyIntent.InfoIntent
import family.config.GSFamilyIntent.LoadFamilyIntent
import family.config.GSFamilyIntent.LoadMoreIntent
import family.config.GSFamilyIntent.LoadingIntent
import family.config.GSFamilyIntent.MemberIntent
import family.config.GSFamilyIntent.RemindIntent
import family.config.GSFamilyIntent.RemindIntent2
import family.config.GSFamilyIntent.RewardBoxIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.repository.source.action.family.EmptyAction
import com.melvabex.gs.repository.source.action.family.ErrorAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyInfoChangeAction as FamilyInfoAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyJewelAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction as FamilyListAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyRemindAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyUpgradeInfoAction as FamilySettingAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyUpgradeAction as FamilySettingSaveAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyReceiveAction as FamilyUpgradeInfoAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyOwnerRemindAction as RemindOwnerAction
import app.gift.action.GameAction.SchemeIntentAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyInfoChangeResult as FamilyInfoResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyUpgradeInfoResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyUpgradeResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.LoadFamilyInfoDataResult as LoadResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.MemberChangeResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyOwnerRemindResult as RemindOwnerResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyRemindResult as RemindResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyJewelResult as RewardBoxResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.FamilyReceiveResult as RewardResult
import app.mall.result.GameResults.TaskSchemeResults as SchemeResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

/**
 * Declared open so other view models can extend it. All behaviour comes from the three overrides
 * and the shared reducer singleton.
 */
open class GSFamilyTaskViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * A stateless singleton reducer. It branches first on the result's family and then on its
     * phase. Every branch either returns a copy of the state or the same instance, and never
     * mutates the existing state.
     */
    private object TaskReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        override fun apply(viewState: GSFamilyViewState, result: MviResult): GSFamilyViewState {
            // The inner "return when" blocks exit apply directly. Only the SchemeResult branch
            // hands its value back through this outer when. Any result type not listed falls to
            // the final else and leaves the state untouched.
            return when (result) {
                is LoadResult -> {
                    return when (result) {
                        is LoadResult.Success -> {
                            // On success the list, total and page are replaced outright with what
                            // the result carries, and the effect is cleared to NONE. The reducer
                            // itself does no appending for load-more pages.
                            viewState.copy(GSFamilyViewState.EffectState.NONE, data = viewState.data.copy(list = result.list, total = result.total, page = result.page))
                        }
                        // List loading uses the Loading and LoadingError effects, while the
                        // single-shot operations below use ShowLoading and ShowLoadingError
                        // instead.
                        LoadResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.Loading)
                        is LoadResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.LoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RemindResult -> {
                    return when (result) {
                        is RemindResult.Success -> {
                            // Only success is visible for reminders. The Loading and Failure cases
                            // below return the very same state, so no effect is raised and no
                            // errorMsg is recorded.
                            viewState.copy(GSFamilyViewState.EffectState.Remind, data = viewState.data.copy(remindInfo = result.data))
                        }
                        is RemindResult.Loading -> {
                            viewState
                        }
                        is RemindResult.Failure -> {
                            viewState
                        }
                    }
                }
                is RemindOwnerResult -> {
                    return when (result) {
                        is RemindOwnerResult.Success -> {
                            // Owner-remind success raises an effect but stores no payload in data.
                            viewState.copy(GSFamilyViewState.EffectState.RemindOwner)
                        }
                        is RemindOwnerResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RemindOwnerResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is FamilyUpgradeInfoResult -> {
                    return when (result) {
                        is FamilyUpgradeInfoResult.Success -> {
                            // The upgrade info payload is kept in data.upgradeInfo for the view to
                            // read when the FamilyUpgradeInfo effect fires.
                            viewState.copy(GSFamilyViewState.EffectState.FamilyUpgradeInfo, data = viewState.data.copy(upgradeInfo = result.data))
                        }
                        is FamilyUpgradeInfoResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is FamilyUpgradeInfoResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is FamilyUpgradeResult -> {
                    return when (result) {
                        is FamilyUpgradeResult.Success -> {
                            // Like owner-remind, upgrade success only sets the effect and changes
                            // no data.
                            viewState.copy(GSFamilyViewState.EffectState.FamilyUpgrade)
                        }
                        is FamilyUpgradeResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is FamilyUpgradeResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RewardResult -> {
                    return when (result) {
                        is RewardResult.Success -> {
                            // The reward response is stored in rewardRespond, separately from the
                            // box reward handled next.
                            viewState.copy(GSFamilyViewState.EffectState.RewardOK, data = viewState.data.copy(rewardRespond = result.data))
                        }
                        is RewardResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RewardResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RewardBoxResult -> {
                    return when (result) {
                        is RewardBoxResult.Success -> {
                            // Box rewards go to rewardBoxRespond, so a box reward never overwrites
                            // a regular reward response.
                            viewState.copy(GSFamilyViewState.EffectState.RewardOKBox, data = viewState.data.copy(rewardBoxRespond = result.data))
                        }
                        is RewardBoxResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RewardBoxResult.Failure -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is SchemeResult -> {
                    // This when has no return, so its value becomes the outer when's result. Any
                    // SchemeResult other than TaskSchemeLoaded yields an equal copy, with the same
                    // effect and data.
                    when (result) {
                        is SchemeResult.TaskSchemeLoaded -> viewState.copy(GSFamilyViewState.EffectState.Scheme, viewState.data.copy(taskExecution = result.message))
                        else ->
                            viewState.copy()
                    }
                }
                is FamilyInfoResult -> {
                    // Only Success and Loading are matched, and as an expression this when must be
                    // exhaustive over them. Loading keeps the current state.
                    return when (result) {
                        is FamilyInfoResult.Success -> viewState.copy(GSFamilyViewState.EffectState.FamilyInfoChange)
                        FamilyInfoResult.Loading -> viewState
                    }
                }
                is MemberChangeResult -> {
                    // Mirrors the info-change branch. Success raises MemberChange without touching
                    // data, and Loading changes nothing.
                    return when (result) {
                        is MemberChangeResult.Success -> viewState.copy(GSFamilyViewState.EffectState.MemberChange)
                        MemberChangeResult.Loading -> viewState
                    }
                }
                else -> viewState
            }
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        // Returns the same reducer singleton on every call, held in the companion object.
        return REDUCER
    }

    /**
     * Aliases hide the real types. FamilySettingAction is FamilyUpgradeInfoAction,
     * FamilySettingSaveAction is FamilyUpgradeAction and FamilyUpgradeInfoAction is
     * FamilyReceiveAction. Intents not listed produce null.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        // Paging uses a fixed size of 20 and offset = current page × 20. For example,
        // LoadMoreIntent at page 2 yields page 3, offset 40, size 20. LoadFamilyIntent always
        // restarts at page 1 with offset 0.
        return when (intent) {
            is LoadFamilyIntent -> FamilyListAction(page = 1, id = intent.familyId(), role = 4, offset = 0, size = 20)
            is LoadMoreIntent -> FamilyListAction(page = intent.page() + 1, id = intent.familyId(), role = 4, offset = intent.page() * 20, size = 20)
            is LoadingIntent -> EmptyAction
            is FamilyInfoIntent -> FamilyInfoAction
            is ErrorIntent -> ErrorAction
            is RemindIntent2 -> FamilyRemindAction(familyId = intent.remindId())
            is RemindIntent -> RemindOwnerAction(familyId = intent.id(), remindType = intent.type())
            is FamilyUpgradeIntent -> FamilySettingAction(id = intent.upgradeId())
            is FamilyUpgradeInfoIntent -> FamilySettingSaveAction(id = intent.upgradeId())
            is MemberIntent -> FamilyUpgradeInfoAction(taskId = intent.memberId(), position = intent.type())
            is RewardBoxIntent -> FamilyJewelAction(fid = intent.fid, boxId = intent.rewardId, index = intent.type())
            is InfoIntent -> SchemeIntentAction(intent.familyId())
            else -> null
        }
    }

    /**
     * Every fresh view model starts from GSFamilyViewState.initial().
     */
    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.initial()

    internal companion object {
        // A single shared reference to the reducer object, which is safe to reuse because it holds
        // no state.
        private val REDUCER = TaskReducer
    }
}
