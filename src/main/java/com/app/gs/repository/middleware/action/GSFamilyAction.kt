package com.app.gs.repository.middleware.action

import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.mvi.MviAction

/**
 * Family actions: the family tabs and lists, members, settings, applications, donations, red
 * counts and the family's change events. GSFamilyRepository takes each one as its request.
 */
sealed class GSFamilyAction : MviAction {

    data class ApplyFamilyAction(val fid: Long) : GSFamilyAction()

    /** Answers [uid]'s application to family [fid], shown in row [position]: [type] 2 agree, 3 refuse. */
    data class ApplyFamilyManagerAction(val fid: Long, val uid: Long, val position: Int, val type: Int) : GSFamilyAction()

    object CheckUserFamilyAction : GSFamilyAction()

    /** Creates the family [name] with [icon] and [description] for [price] coins; [isAudit] 1: joining needs approval. */
    data class CreateFamilyAction(
        val name: String,
        val description: String,
        val icon: String,
        val price: Int,
        val isAudit: Int
    ) : GSFamilyAction()

    /** Checks before the price dialog that the user may create the family [name]. */
    data class CreateFamilyCheckAction(val name: String) : GSFamilyAction()

    object FamilyApplyChangeAction : GSFamilyAction()

    object FamilyApplyClearCountAction : GSFamilyAction()

    object FamilyApplyCountAction : GSFamilyAction()

    object FamilyBlindBoxStateAction : GSFamilyAction()

    /** Donates [coins] of the signed-in user's coins to family [fid]'s funds. */
    data class FamilyDonateAction(val fid: Long, val coins: Int) : GSFamilyAction()

    /** Buys family [fid] a refuel bag (activity) with the signed-in user's coins. */
    data class FamilyFightingAction(val fid: Long) : GSFamilyAction()

    object FamilyGetDisturbAction : GSFamilyAction()

    object FamilyIMCountAction : GSFamilyAction()

    object FamilyInfoChangeAction : GSFamilyAction()

    /** Opens family [fid]'s treasure box [boxId], shown in slot [index] of the task tab's top row. */
    data class FamilyJewelAction(val fid: Long, val boxId: Int, val index: Int) : GSFamilyAction()

    /** Reminds family [familyId]'s chief of the tip bar's state [remindType] (1 upgrade, 2 members). */
    data class FamilyOwnerRemindAction(val familyId: Long, val remindType: Int) : GSFamilyAction()

    /** Claims the reward of the done family task [taskId], shown in row [position]. */
    data class FamilyReceiveAction(val taskId: Long, val position: Int) : GSFamilyAction()

    /** The tip bar of family [fid] for the signed-in user. */
    data class FamilyRemindAction(val familyId: Long) : GSFamilyAction()

    object FamilySetDisturbAction : GSFamilyAction()

    data class FamilySetIMCountAction(val count: Int) : GSFamilyAction()

    data class FamilySetTaskCountAction(val count: Int) : GSFamilyAction()

    object FamilyTaskCountAction : GSFamilyAction()

    /** Upgrades family [id] with its funds. */
    data class FamilyUpgradeAction(val id: Long) : GSFamilyAction()

    /** What upgrading family [id] costs. */
    data class FamilyUpgradeInfoAction(val id: Long) : GSFamilyAction()

    /** The tabs of family [fid] as the signed-in user sees them. */
    data class InitAction(val fid: Long) : GSFamilyAction()

    object InitRecommendAction : GSFamilyAction()

    /** One page ([nextKey] from 1, [limit] rows from [offset]) of the list [initialKey]. */
    data class LoadFamilyHomeDataAction(
        val nextKey: Int,
        val offset: Int,
        val initialKey: FamilyRecommend,
        val limit: Int
    ) : GSFamilyAction()

    /** Page [page] (from 1, [size] rows from [offset]) of family [id]'s card and members ([role] 3: as an outsider sees them; [sort] the member list's order). */
    data class LoadFamilyInfoDataAction(val page: Int, val id: Long, val role: Int, val offset: Int, val size: Int, val sort: Int = 0) : GSFamilyAction()

    /** The settings (name, badge, notice) of family [fid]. */
    data class LoadFamilySettingDataAction(val fid: Long) : GSFamilyAction()

    object MemberChangeAction : GSFamilyAction()

    object MemberIdentityChangeAction : GSFamilyAction()

    /** The signed-in user leaves family [fid]. */
    data class OutFamilyAction(val fid: Long) : GSFamilyAction()

    /** Removes member [uid] from family [fid]. */
    data class RemoveMemberAction(val fid: Long, val uid: Long) : GSFamilyAction()

    /** Saves family [fid]'s [name], badge [icon] and [notice]. */
    data class SaveFamilySettingAction(val fid: Long, val name: String, val icon: String, val notice: String) : GSFamilyAction()

    /** Page [page] (from 1, [size] rows from [begin]) of the families whose name or id matches [familyId]. */
    data class SearchFamilyDataAction(val page: Int, val familyId: String, val begin: Int, val size: Int) : GSFamilyAction() {
        val keyword: String get() = familyId
    }

    /** Gives member [uid] of family [fid] the rank [level]. */
    data class SetLevelAction(val fid: Long, val uid: Long, val level: Level) : GSFamilyAction()
}
