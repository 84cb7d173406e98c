package com.app.gs.repository.middleware.action

import i.d0.b.c.rx.MviAction

/**
 * Family actions: the family tabs and lists, members, settings, applications, donations, red
 * counts and the family's change events. GSFamilyRepository takes each one as its request.
 */
sealed class GSFamilyAction : MviAction {

    data class ApplyFamilyAction(val fid: Long) : GSFamilyAction()

    data class ApplyFamilyManagerAction(val type: Int) : GSFamilyAction()

    object CheckUserFamilyAction : GSFamilyAction()

    object CreateFamilyAction : GSFamilyAction()

    object CreateFamilyCheckAction : GSFamilyAction()

    object FamilyApplyChangeAction : GSFamilyAction()

    object FamilyApplyClearCountAction : GSFamilyAction()

    object FamilyApplyCountAction : GSFamilyAction()

    object FamilyBlindBoxStateAction : GSFamilyAction()

    object FamilyDonateAction : GSFamilyAction()

    object FamilyFightingAction : GSFamilyAction()

    object FamilyGetDisturbAction : GSFamilyAction()

    object FamilyIMCountAction : GSFamilyAction()

    object FamilyInfoChangeAction : GSFamilyAction()

    object FamilyJewelAction : GSFamilyAction()

    object FamilyOwnerRemindAction : GSFamilyAction()

    object FamilyReceiveAction : GSFamilyAction()

    object FamilyRemindAction : GSFamilyAction()

    object FamilySetDisturbAction : GSFamilyAction()

    data class FamilySetIMCountAction(val count: Int) : GSFamilyAction()

    data class FamilySetTaskCountAction(val count: Int) : GSFamilyAction()

    object FamilyTaskCountAction : GSFamilyAction()

    object FamilyUpgradeAction : GSFamilyAction()

    object FamilyUpgradeInfoAction : GSFamilyAction()

    object InitAction : GSFamilyAction()

    object InitRecommendAction : GSFamilyAction()

    object LoadFamilyHomeDataAction : GSFamilyAction()

    object LoadFamilyInfoDataAction : GSFamilyAction()

    object LoadFamilySettingDataAction : GSFamilyAction()

    object MemberChangeAction : GSFamilyAction()

    object MemberIdentityChangeAction : GSFamilyAction()

    object OutFamilyAction : GSFamilyAction()

    object RemoveMemberAction : GSFamilyAction()

    object SaveFamilySettingAction : GSFamilyAction()

    object SearchFamilyDataAction : GSFamilyAction()

    object SetLevelAction : GSFamilyAction()
}
