/*
 * Builds the tab layouts for the family screens in memory, from the user model held by userSDK.
 * init compares the family id in its action with the user's own family_id and picks tabs by role
 * level. initRecommend returns a fixed three-tab list. Both wrap their work in
 * Single.just(action).map, so the profile is read each time the Single is subscribed rather than
 * when the method is called. Any exception thrown inside the mapping, such as a failed cast,
 * reaches subscribers as an error.
 */
package com.melvabex.gs.repository.data.family.source.local

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.data.family.Family
import app.family.model.FamilyApplyManager
import app.family.model.FamilyBlindBox
import app.family.model.FamilyChatDisturb
import app.family.model.FamilyError
import app.family.model.FamilyLevel
import com.melvabex.gs.repository.data.family.FamilyRecommend
import app.family.model.GSFamily
import app.family.model.GSFamilyJewel
import app.family.model.GSFamilyReceive
import app.family.model.FamilyRemind as GSFamilyRemind
import app.family.model.FamilyUpgradeInfo as GSFamilyUpgradeInfo
import com.melvabex.gs.repository.data.family.Level
import app.family.model.LevelConverter
import app.family.model.Tab
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import app.family.model.TabRecommend
import com.app.gs.repository.data.family.source.GSFamilyDataSource
import com.app.gs.repository.middleware.action.GSFamilyAction.ApplyFamilyAction
import com.app.gs.repository.middleware.action.GSFamilyAction.ApplyFamilyManagerAction
import com.app.gs.repository.middleware.action.GSFamilyAction.CheckUserFamilyAction
import com.app.gs.repository.middleware.action.GSFamilyAction.CreateFamilyAction
import com.app.gs.repository.middleware.action.GSFamilyAction.CreateFamilyCheckAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyBlindBoxStateAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyDonateAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyFightingAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyGetDisturbAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyJewelAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyOwnerRemindAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyReceiveAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyRemindAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilySetDisturbAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyUpgradeAction
import com.app.gs.repository.middleware.action.GSFamilyAction.FamilyUpgradeInfoAction
import com.app.gs.repository.middleware.action.GSFamilyAction.InitAction
import com.app.gs.repository.middleware.action.GSFamilyAction.InitRecommendAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyHomeDataAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilySettingDataAction
import com.app.gs.repository.middleware.action.GSFamilyAction.OutFamilyAction
import com.app.gs.repository.middleware.action.GSFamilyAction.RemoveMemberAction
import com.app.gs.repository.middleware.action.GSFamilyAction.SaveFamilySettingAction
import com.app.gs.repository.middleware.action.GSFamilyAction.SearchFamilyDataAction
import com.app.gs.repository.middleware.action.GSFamilyAction.SetLevelAction
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Single

import java.util.ArrayList

/**
 * userSDK is the class's only state. Its userModel is read again on every subscription of init, so
 * a change to the user's family or role shows up the next time the Single is subscribed.
 */
class GSFamilyLocalDataSource(private val userSDK: PelneFenSdk) : GSFamilyDataSource {

    override fun init(action: InitAction): Single<TabGroup> {
        return Single.just(action).map {
            // The cast uses a nullable as. A null model falls back to 0L, but a non-null model of
            // another type throws ClassCastException, which map delivers as an error of the
            // Single. A missing profile or family_id also yields 0L, and 0L means no family.
            val family_id = (userSDK.userModel as PelneFenInfo?)?.profile?.family_id ?: 0L
            // identity is the raw role code passed to LevelConverter.toLevel. A missing profile or
            // identity defaults to 0.
            val identity = (userSDK.userModel as PelneFenInfo?)?.profile?.identity ?: 0
            val list = ArrayList<Tab>()
            // The family_id > 0L check stops a user with no family (0) from counting as joined
            // when the action's fid is also 0. Example: family_id 42 with fid 42 is joined, while
            // fid 7, or family_id 0 with fid 0, gets the single non-member tab.
            val hasJoin = it.fid == family_id && family_id > 0L
            if (hasJoin) {
                // Tabs shown to a member depend on the member's role in the family
                when (LevelConverter.toLevel(identity)) {
                    // ZL gets four tabs and, unlike FZZ and ZZ, no SETTING tab.
                    Level.ZL -> {
                        list.add(Tab("家族", Family.FAMILY_ZT))
                        list.add(Tab("任务", Family.TASK))
                        list.add(Tab("成员", Family.MEMBER))
                        list.add(Tab("申请", Family.APPLICATION))
                    }
                    // FZZ and ZZ share this branch, so both get the same five tabs, with SETTING
                    // inserted before APPLICATION.
                    Level.FZZ,
                    Level.ZZ -> {
                        list.add(Tab("家族", Family.FAMILY_ZT))
                        list.add(Tab("任务", Family.TASK))
                        list.add(Tab("成员", Family.MEMBER))
                        list.add(Tab("管理", Family.SETTING))
                        list.add(Tab("申请", Family.APPLICATION))
                    }
                    // CY gets only the three tabs every joined level shares, without SETTING or
                    // APPLICATION. A joined user whose level matches none of these branches falls
                    // through to the empty else and ends with an empty tab list.
                    Level.CY -> {
                        list.add(Tab("家族", Family.FAMILY_ZT))
                        list.add(Tab("任务", Family.TASK))
                        list.add(Tab("成员", Family.MEMBER))
                    }
                    else -> {}
                }
            } else {
                // Anyone not joined to the requested family gets only the FAMILY_KT tab, whatever
                // their role. This includes users who belong to a different family.
                list.add(Tab("家族", Family.FAMILY_KT))
            }
            // The second argument is 1 when joined and 0 otherwise. The first is the user's own
            // family_id, not action.fid, so a visitor's group carries the family they belong to,
            // or 0. The level is computed again from the same identity, so it matches the one used
            // to choose the tabs. With an unmatched level, the flag is still 1 while the list is
            // empty.
            TabGroup(family_id, if (hasJoin) 1 else 0, LevelConverter.toLevel(identity), list)
        }
    }

    override fun initRecommend(action: InitRecommendAction): Single<TabGroupRecommend> {
        return Single.just(action).map {
            val list = ArrayList<TabRecommend>()
            // The three tabs are always added in this order: RECOMMEND, WEEKLY_LIST, TOTAL_LIST.
            // The action's contents are never read, so every subscription yields an equal list.
            list.add(TabRecommend("推荐", FamilyRecommend.RECOMMEND))
            list.add(TabRecommend("周榜", FamilyRecommend.WEEKLY_LIST))
            list.add(TabRecommend("总榜", FamilyRecommend.TOTAL_LIST))
            TabGroupRecommend(list)
        }
    }

    override fun loadFamily(action: LoadFamilyHomeDataAction): Single<ArrayList<GSFamily>> {
        TODO("Not yet implemented")
    }

    override fun searchFamily(action: SearchFamilyDataAction): Single<ArrayList<GSFamily>> {
        TODO("Not yet implemented")
    }

    override fun loadFamilyInfo(action: LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        TODO("Not yet implemented")
    }

    override fun loadFamilySettingInfo(action: LoadFamilySettingDataAction): Single<GSFamily.Setting> {
        TODO("Not yet implemented")
    }

    override fun outFamily(action: OutFamilyAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun setLevelMember(action: SetLevelAction): Single<FamilyLevel> {
        TODO("Not yet implemented")
    }

    override fun checkUserFamily(action: CheckUserFamilyAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun removeMember(action: RemoveMemberAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun saveFamilySetting(action: SaveFamilySettingAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun applyFamily(action: ApplyFamilyAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun applyFamilyManager(action: ApplyFamilyManagerAction): Single<FamilyApplyManager> {
        TODO("Not yet implemented")
    }

    override fun createFamily(action: CreateFamilyAction): Single<Long> {
        TODO("not implemented")
    }

    override fun createFamilyCheck(action: CreateFamilyCheckAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun familyFighting(action: FamilyFightingAction): Single<FamilyError> {
        TODO("Not yet implemented")
    }

    override fun familyDonate(action: FamilyDonateAction): Single<FamilyError> {
        TODO("Not yet implemented")
    }

    override fun familyRemind(action: FamilyRemindAction): Single<GSFamilyRemind> {
        TODO("Not yet implemented")
    }

    override fun familyOwnerRemind(action: FamilyOwnerRemindAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun familyUpgradeInfo(action: FamilyUpgradeInfoAction): Single<GSFamilyUpgradeInfo> {
        TODO("Not yet implemented")
    }

    override fun familyUpgrade(action: FamilyUpgradeAction): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun familyJewel(action: FamilyJewelAction): Single<GSFamilyJewel> {
        TODO("Not yet implemented")
    }

    override fun familyReceive(action: FamilyReceiveAction): Single<GSFamilyReceive> {
        TODO("Not yet implemented")
    }


    override fun setFamilyDisturb(action: FamilySetDisturbAction): Single<BaseModel> {
        TODO("not implemented")
    }

    override fun getfamilyDisturbState(action: FamilyGetDisturbAction): Single<FamilyChatDisturb>{
        TODO("not implemented")
    }

    override fun getBlindBoxFreeCount(action: FamilyBlindBoxStateAction): Single<FamilyBlindBox> {
        TODO("not implemented")
    }
}
