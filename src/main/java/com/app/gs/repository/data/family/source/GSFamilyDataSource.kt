/*
 * Declares every family operation as a method that takes one GSFamilyAction request and returns an
 * RxJava Single, which delivers one result or one error. Most methods answer with a model, while
 * changes that only succeed or fail answer with a Boolean. Only switchAudit has a body: any
 * implementation that does not override it fails every subscriber with
 * UnsupportedOperationException.
 */
package com.app.gs.repository.data.family.source

import app.family.model.FamilyApplyManager
import app.family.model.FamilyBlindBox
import app.family.model.FamilyChatDisturb
import app.family.model.FamilyError
import app.family.model.FamilyLevel
import app.family.model.FamilyRemind
import app.family.model.FamilyUpgradeInfo
import app.family.model.GSFamily
import app.family.model.GSFamilyJewel
import app.family.model.GSFamilyReceive
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import com.app.gs.repository.middleware.action.GSFamilyAction
import com.obronix.common.network.api.BaseModel
import io.reactivex.Single

/**
 * A source of family data: the local one (tabs, preferences) or the remote one (the server).
 * GSFamilyRepository sends each call to one of them.
 */
interface GSFamilyDataSource {

    fun init(action: GSFamilyAction.InitAction): Single<TabGroup>

    fun initRecommend(action: GSFamilyAction.InitRecommendAction): Single<TabGroupRecommend>

    /**
     * Paging comes from the action itself: nextKey counts pages from 1, and offset and limit pick
     * the rows of the chosen list.
     */
    fun loadFamily(action: GSFamilyAction.LoadFamilyHomeDataAction): Single<ArrayList<GSFamily>>

    fun searchFamily(action: GSFamilyAction.SearchFamilyDataAction): Single<ArrayList<GSFamily>>

    /**
     * A single family's card and members arrive as the same ArrayList<GSFamily> type that the home
     * and search lists use.
     */
    fun loadFamilyInfo(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>>

    fun loadFamilySettingInfo(action: GSFamilyAction.LoadFamilySettingDataAction): Single<GSFamily.Setting>

    fun outFamily(action: GSFamilyAction.OutFamilyAction): Single<Boolean>

    fun setLevelMember(action: GSFamilyAction.SetLevelAction): Single<FamilyLevel>

    fun checkUserFamily(action: GSFamilyAction.CheckUserFamilyAction): Single<Boolean>

    fun removeMember(action: GSFamilyAction.RemoveMemberAction): Single<Boolean>

    fun saveFamilySetting(action: GSFamilyAction.SaveFamilySettingAction): Single<Boolean>

    fun applyFamily(action: GSFamilyAction.ApplyFamilyAction): Single<Boolean>

    /**
     * The action's type picks the answer (2 agrees, 3 refuses), and the result is a
     * FamilyApplyManager rather than a Boolean.
     */
    fun applyFamilyManager(action: GSFamilyAction.ApplyFamilyManagerAction): Single<FamilyApplyManager>

    fun createFamily(action: GSFamilyAction.CreateFamilyAction): Single<Long>

    fun createFamilyCheck(action: GSFamilyAction.CreateFamilyCheckAction): Single<Boolean>

    /**
     * Buying a refuel bag and donating both report through FamilyError, not through Boolean
     * success.
     */
    fun familyFighting(action: GSFamilyAction.FamilyFightingAction): Single<FamilyError>

    fun familyDonate(action: GSFamilyAction.FamilyDonateAction): Single<FamilyError>

    fun familyRemind(action: GSFamilyAction.FamilyRemindAction): Single<FamilyRemind>

    fun familyOwnerRemind(action: GSFamilyAction.FamilyOwnerRemindAction): Single<Boolean>

    fun familyUpgradeInfo(action: GSFamilyAction.FamilyUpgradeInfoAction): Single<FamilyUpgradeInfo>

    fun familyUpgrade(action: GSFamilyAction.FamilyUpgradeAction): Single<Boolean>

    fun familyJewel(action: GSFamilyAction.FamilyJewelAction): Single<GSFamilyJewel>

    fun familyReceive(action: GSFamilyAction.FamilyReceiveAction): Single<GSFamilyReceive>

    /**
     * The action carries no fields, so the conversation and the state to set are not part of this
     * request.
     */
    fun setFamilyDisturb(action: GSFamilyAction.FamilySetDisturbAction): Single<BaseModel>

    fun getfamilyDisturbState(action: GSFamilyAction.FamilyGetDisturbAction): Single<FamilyChatDisturb>

    /**
     * The action has no fields, so the free count is read for no given family.
     */
    fun getBlindBoxFreeCount(action: GSFamilyAction.FamilyBlindBoxStateAction): Single<FamilyBlindBox>

    /** Switches whether joining family [SaveFamilySettingAction.fid] needs approval, from the state the applications tab shows ([SaveFamilySettingAction.enabled]). */
    fun switchAudit(action: com.melvabex.gs.repository.domain.action.family.SaveFamilySettingAction): Single<Boolean> =
        Single.error(UnsupportedOperationException("switchAudit: remote only"))
}
