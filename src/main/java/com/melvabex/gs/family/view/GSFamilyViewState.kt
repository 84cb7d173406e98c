package com.melvabex.gs.family.view

import app.family.model.FamilyBlindBox
import app.family.model.FamilyRemind
import app.game.model.TaskExecution
import app.family.model.FamilyUpgradeInfo
import app.family.model.GSFamily
import app.family.model.GSFamilyReceive
import app.family.model.GSFamilyJewel
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import com.melvabex.gs.repository.data.common.SGFamilyDonateConfig
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the family screens: the one-shot [effectState] the screen reacts to, and the [viewState]
 * it shows. The view models name the shown part by their page (data, vs, info, content); all of
 * them are [viewState].
 */
data class GSFamilyViewState(
    val effectState: EffectState,
    val viewState: ViewState
) : MviViewState {

    val data: ViewState get() = viewState
    val vs: ViewState get() = viewState
    val info: ViewState get() = viewState
    val content: ViewState get() = viewState
    val familyData: ViewState get() = viewState
    val page: ViewState get() = viewState
    val result: ViewState get() = viewState

    @JvmName("content")
    fun getContent(): ViewState = viewState

    fun withEffect(effect: EffectState, content: ViewState = viewState): GSFamilyViewState =
        copy(effectState = effect, viewState = content)

    fun update(effect: EffectState, info: ViewState = viewState): GSFamilyViewState =
        copy(effectState = effect, viewState = info)

    enum class EffectState {
        NONE,
        Initial,
        Loading,
        LoadingError,
        ShowLoading,
        ShowLoadingError,
        Apply,
        ApplyCount,
        ClearApplyCount,
        TaskCount,
        Out,
        Scheme,
        Agree,
        Refuse,
        Save,
        BlindBoxShow,
        Donate,
        Fighting,
        MemberChange,
        FamilyInfoChange,
        LevelChange,
        RemoveMember,
        SetLevel,
        ShowZLLevel,
        Remind,
        RemindOwner,
        FamilyUpgrade,
        FamilyUpgradeInfo,
        RewardOK,
        RewardOKBox
    }

    data class ViewState(
        val errorMsg: String? = null,
        val errorMessage: String? = null,
        val loadError: String? = null,
        // family home
        val taskDotCount: Int = 0,
        val applyCount: Int = 0,
        val scheme: String = "",
        // lists
        val page: Int = 0,
        val total: Int = 0,
        /** The rows of the list screens; the screens add their header or empty row to it in place. */
        var list: MutableList<GSFamily> = ArrayList(),
        val isHasNext: Boolean = false,
        val isNextPage: Boolean = false,
        val isNext: Boolean = false,
        val hasMore: Boolean = false,
        val isApply: Boolean = false,
        // search and recommend
        val recommendFamilyList: List<GSFamily> = emptyList(),
        val keyword: String = "",
        val recommendFamilyListError: String? = null,
        val recommendData: TabGroupRecommend? = null,
        // the family manager page's tabs
        val tabGroup: TabGroup? = null,
        // members and applications
        val members: List<GSFamily> = emptyList(),
        val masterMember: GSFamily.Member? = null,
        val removeMemberId: Long = 0L,
        val removeOperationType: Int = 0,
        val setLevel: Level = Level.NONE,
        val elderLevel: Int = 0,
        val uid: Long = 0L,
        /** The row an answer was about, and the server's code for it (0: done). */
        val position: Int = 0,
        val errorCode: Int = 0,
        val time: String? = null,
        // settings
        val saved: Boolean = false,
        val settingInfo: GSFamily.Setting? = null,
        // tasks
        val remindInfo: FamilyRemind? = null,
        val upgradeInfo: FamilyUpgradeInfo? = null,
        val rewardRespond: GSFamilyReceive? = null,
        val rewardBoxRespond: GSFamilyJewel? = null,
        val intentModel: String? = null,
        // donate
        val donateConfig: SGFamilyDonateConfig? = null,
        // the member's family tab: its card, and 1 when the signed-in user belongs to it
        val familyInfo: GSFamily.FamilyInfoZT? = null,
        val applyState: Int = 0,
        val taskExecution: TaskExecution? = null,
        val blindBox: FamilyBlindBox? = null
    ) {
        /** The settings tab reads its fields under this name. */
        val setting: GSFamily.Setting? get() = settingInfo
        /** The tip bar, as the info and task tabs name it. */
        val remind: FamilyRemind? get() = remindInfo
        val familyRemind: FamilyRemind? get() = remindInfo
        /** The task tab's names: the upgrade's cost, a claimed task's and an opened box's rewards. */
        val familyUpgradeInfo: FamilyUpgradeInfo? get() = upgradeInfo
        val taskReward: GSFamilyReceive? get() = rewardRespond
        val taskBoxReward: GSFamilyJewel? get() = rewardBoxRespond

        /** The recommend screen reads the tabs under this name. */
        val tabGroupRecommend: TabGroupRecommend? get() = recommendData

        /** The list screens name the rows [list] by their page. */
        var items: MutableList<GSFamily>
            get() = list
            set(value) { list = value }
        var dataList: MutableList<GSFamily>
            get() = list
            set(value) { list = value }
        var familyList: MutableList<GSFamily>
            get() = list
            set(value) { list = value }
        var familyDataList: MutableList<GSFamily>
            get() = list
            set(value) { list = value }
        val pageNumber: Int get() = page
        /** The family the shown list is about: its card, the list's first row. */
        val family: GSFamily? get() = list.firstOrNull { it is GSFamily.FamilyInfoKT || it is GSFamily.FamilyInfoZT }
        val message: String? get() = errorMessage ?: errorMsg
    }

    companion object {
        fun initial(): GSFamilyViewState = GSFamilyViewState(EffectState.NONE, ViewState())
        fun defaultState(): GSFamilyViewState = initial()
        fun default(): GSFamilyViewState = initial()
        val empty: GSFamilyViewState get() = initial()
    }
}

/** The member and recommend lists name the shown part vs. */
fun GSFamilyViewState.copy(
    effectState: GSFamilyViewState.EffectState = this.effectState,
    vs: GSFamilyViewState.ViewState
): GSFamilyViewState = GSFamilyViewState(effectState, vs)
