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
import com.melvabex.gs.repository.data.action.family.EmptyAction
import com.melvabex.gs.repository.data.action.family.ErrorAction
import com.melvabex.gs.repository.data.action.family.FamilyInfoAction
import com.melvabex.gs.repository.data.action.family.FamilyJewelAction
import com.melvabex.gs.repository.data.action.family.FamilyListAction
import com.melvabex.gs.repository.data.action.family.FamilyRemindAction
import com.melvabex.gs.repository.data.action.family.FamilySettingAction
import com.melvabex.gs.repository.data.action.family.FamilySettingSaveAction
import com.melvabex.gs.repository.data.action.family.FamilyUpgradeInfoAction
import com.melvabex.gs.repository.data.action.family.RemindOwnerAction
import app.gift.action.SchemeIntentAction
import com.melvabex.gs.repository.data.result.family.FamilyInfoResult
import com.melvabex.gs.repository.data.result.family.FamilyUpgradeInfoResult
import com.melvabex.gs.repository.data.result.family.FamilyUpgradeResult
import com.melvabex.gs.repository.data.result.family.LoadResult
import com.melvabex.gs.repository.data.result.family.MemberChangeResult
import com.melvabex.gs.repository.data.result.family.RemindOwnerResult
import com.melvabex.gs.repository.data.result.family.RemindResult
import com.melvabex.gs.repository.data.result.family.RewardBoxResult
import com.melvabex.gs.repository.data.result.family.RewardResult
import com.melvabex.gs.repository.data.result.game.SchemeResult
import i.d0.b.c.rx.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import i.d0.b.c.rx.MviIntent
import i.d0.b.c.rx.MviResult
import io.reactivex.functions.BiFunction

/**
 * View model for the family task tab. It maps intents to repository actions and folds results into
 * a GSFamilyViewState.
 */
open class GSFamilyTaskViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Holds no state, so this one object is shared by every instance through REDUCER. Each call
     * returns the next state, and result types not listed here leave the state as it was.
     */
    private object TaskReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        override fun apply(viewState: GSFamilyViewState, result: MviResult): GSFamilyViewState {
            // The inner whens have no else branch, so they must stay exhaustive. Adding a subtype
            // to one of these result types stops compilation until it is handled here.
            return when (result) {
                is LoadResult -> {
                    return when (result) {
                        is LoadResult.Success -> {
                            // The member list is replaced by the members in this result, not
                            // appended to.
                            viewState.copy(GSFamilyViewState.EffectState.NONE, data = viewState.data.copy(members = result.members, total = result.total))
                        }
                        // List loads use Loading and LoadingError. The one-off operations below
                        // use ShowLoading and ShowLoadingError, so the two kinds of progress
                        // arrive as different effects. Existing data is kept in every loading
                        // state.
                        LoadResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.Loading)
                        is LoadResult.Error -> viewState.copy(GSFamilyViewState.EffectState.LoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RemindResult -> {
                    return when (result) {
                        is RemindResult.Remind -> {
                            viewState.copy(GSFamilyViewState.EffectState.Remind, data = viewState.data.copy(remindInfo = result.info))
                        }
                        is RemindResult.Ignored -> {
                            // Returning the same instance sets no new effect.
                            viewState
                        }
                        is RemindResult.Empty -> {
                            viewState
                        }
                    }
                }
                is RemindOwnerResult -> {
                    return when (result) {
                        is RemindOwnerResult.Success -> {
                            viewState.copy(GSFamilyViewState.EffectState.RemindOwner)
                        }
                        is RemindOwnerResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RemindOwnerResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is FamilyUpgradeInfoResult -> {
                    return when (result) {
                        is FamilyUpgradeInfoResult.Success -> {
                            viewState.copy(GSFamilyViewState.EffectState.FamilyUpgradeInfo, data = viewState.data.copy(upgradeInfo = result.info))
                        }
                        is FamilyUpgradeInfoResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is FamilyUpgradeInfoResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is FamilyUpgradeResult -> {
                    return when (result) {
                        is FamilyUpgradeResult.Success -> {
                            viewState.copy(GSFamilyViewState.EffectState.FamilyUpgrade)
                        }
                        is FamilyUpgradeResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is FamilyUpgradeResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RewardResult -> {
                    return when (result) {
                        is RewardResult.Success -> {
                            viewState.copy(GSFamilyViewState.EffectState.RewardOK, data = viewState.data.copy(rewardRespond = result.reward))
                        }
                        is RewardResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RewardResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is RewardBoxResult -> {
                    return when (result) {
                        is RewardBoxResult.Success -> {
                            viewState.copy(GSFamilyViewState.EffectState.RewardOKBox, data = viewState.data.copy(rewardBoxRespond = result.reward))
                        }
                        is RewardBoxResult.Loading -> viewState.copy(GSFamilyViewState.EffectState.ShowLoading)
                        is RewardBoxResult.Error -> viewState.copy(GSFamilyViewState.EffectState.ShowLoadingError, data = viewState.data.copy(errorMsg = result.error.message))
                    }
                }
                is SchemeResult -> {
                    // Any result other than Success yields an equal copy of the state, so the
                    // previous effect and data carry over.
                    when (result) {
                        is SchemeResult.Success -> viewState.copy(GSFamilyViewState.EffectState.Scheme, viewState.data.copy(intentModel = result.intent))
                        else ->
                            viewState.copy()
                    }
                }
                is FamilyInfoResult -> {
                    return when (result) {
                        is FamilyInfoResult.Changed -> viewState.copy(GSFamilyViewState.EffectState.FamilyInfoChange)
                        // Unchanged returns the current state as is, so no effect is raised.
                        FamilyInfoResult.Unchanged -> viewState
                    }
                }
                is MemberChangeResult -> {
                    return when (result) {
                        is MemberChangeResult.Changed -> viewState.copy(GSFamilyViewState.EffectState.MemberChange)
                        MemberChangeResult.Unchanged -> viewState
                    }
                }
                else -> viewState
            }
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return REDUCER
    }

    /**
     * Returns null for intents this tab does not handle.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is LoadFamilyIntent -> FamilyListAction(pageNum = 1, familyId = intent.familyId(), type = 4, offset = 0, pageSize = 20)
            is LoadMoreIntent -> FamilyListAction(pageNum = intent.page() + 1, familyId = intent.familyId(), type = 4, offset = intent.page() * 20, pageSize = 20)
            is LoadingIntent -> EmptyAction
            is FamilyInfoIntent -> FamilyInfoAction
            is ErrorIntent -> ErrorAction
            is RemindIntent2 -> FamilyRemindAction(familyId = intent.remindId())
            is RemindIntent -> RemindOwnerAction(familyId = intent.id(), remindType = intent.type())
            is FamilyUpgradeIntent -> FamilySettingAction(id = intent.upgradeId())
            is FamilyUpgradeInfoIntent -> FamilySettingSaveAction(id = intent.upgradeId())
            is MemberIntent -> FamilyUpgradeInfoAction(userId = intent.memberId(), name = intent.type())
            is RewardBoxIntent -> FamilyJewelAction(userId = intent.rewardId(), giftId = intent.type())
            is InfoIntent -> SchemeIntentAction(intent.familyId())
            else -> null
        }
    }

    /**
     * Starting state before any result has been reduced.
     */
    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.initial()

    internal companion object {
        private val REDUCER = TaskReducer
    }
}
