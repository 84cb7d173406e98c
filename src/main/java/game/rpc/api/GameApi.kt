/*
 * Declares the asynchronous calls of a game RPC client, one method per GSFamilyAction subclass. A
 * caller builds the action, invokes the matching method and subscribes to the returned Single,
 * which emits either one reply or an error. Replies are model objects, lists of GSFamily, a
 * Boolean, a Long or a bare BaseModel. The interface itself holds no state, so calls carry no
 * required order here.
 */
package game.rpc.api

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
 * Each call sends one request action and replies through a Single typed by its model. The action's
 * class, not the method name, decides the reply, so pick calls by parameter type.
 */
interface GameApi {

    fun createRoom(createFamilyAction: GSFamilyAction.ApplyFamilyManagerAction): Single<FamilyApplyManager>

    fun getRoomInfo(searchFamilyAction: GSFamilyAction.LoadFamilySettingDataAction): Single<GSFamily.Setting>

    /**
     * listGames, listRooms and listPlayers all return ArrayList<GSFamily>; only the action type
     * tells them apart.
     */
    fun listGames(recommendListAction: GSFamilyAction.LoadFamilyHomeDataAction): Single<ArrayList<GSFamily>>

    fun listRooms(familyListAction: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>>

    fun listPlayers(familyRemoveMemberAction: GSFamilyAction.SearchFamilyDataAction): Single<ArrayList<GSFamily>>

    fun getRoomDetail(familyMembersGetAction: GSFamilyAction.FamilyReceiveAction): Single<GSFamilyReceive>

    /**
     * The only call whose reply is the bare BaseModel, with no typed payload.
     */
    fun getBaseResponse(familyMemberRemoveAction: GSFamilyAction.FamilySetDisturbAction): Single<BaseModel>

    /**
     * Eight calls, this one and seven below, reply with a bare Boolean rather than a model.
     */
    fun isGameAllowed(familyManageAction: GSFamilyAction.FamilyOwnerRemindAction): Single<Boolean>

    fun checkGameEnabled(familyDelAction: GSFamilyAction.CheckUserFamilyAction): Single<Boolean>

    fun isGameReady(familyRemoveAction: GSFamilyAction.FamilyUpgradeAction): Single<Boolean>

    fun hasJoined(familyCreateCheckAction: GSFamilyAction.CreateFamilyCheckAction): Single<Boolean>

    fun getGameSettings(familyConfigAction: GSFamilyAction.FamilyUpgradeInfoAction): Single<FamilyUpgradeInfo>

    fun getGameConfig(familyLevelAction: GSFamilyAction.SetLevelAction): Single<FamilyLevel>

    /**
     * The parameter name matches hasJoined's, but this call takes OutFamilyAction, a different
     * request.
     */
    fun isReady(familyCreateCheckAction: GSFamilyAction.OutFamilyAction): Single<Boolean>

    fun isAvailable(applyFamilyAction: GSFamilyAction.ApplyFamilyAction): Single<Boolean>

    fun getGameSummary(applyFamilyAction: GSFamilyAction.InitAction): Single<TabGroup>

    fun getGameHistory(recommendAction: GSFamilyAction.InitRecommendAction): Single<TabGroupRecommend>

    fun isRoomOpen(removeMember: GSFamilyAction.RemoveMemberAction): Single<Boolean>

    fun getRoomMembers(memberRemindAction: GSFamilyAction.FamilyRemindAction): Single<FamilyRemind>

    /**
     * getGameStatus and getGameResult both reply with FamilyError, for FamilyFightingAction and
     * FamilyDonateAction respectively.
     */
    fun getGameStatus(donateAction: GSFamilyAction.FamilyFightingAction): Single<FamilyError>

    fun isRoomFull(saveSettingAction: GSFamilyAction.SaveFamilySettingAction): Single<Boolean>

    /**
     * The only call replying with a Long, and it is driven by CreateFamilyAction.
     */
    fun getServerTime(createAction: GSFamilyAction.CreateFamilyAction): Single<Long>

    fun getGameInfo(action: GSFamilyAction.FamilyGetDisturbAction): Single<FamilyChatDisturb>

    fun getGameRecord(jewelAction: GSFamilyAction.FamilyJewelAction): Single<GSFamilyJewel>

    fun getGameResult(donateAction: GSFamilyAction.FamilyDonateAction): Single<FamilyError>

    /**
     * Takes the blind box state action and replies with its FamilyBlindBox model.
     */
    fun getRoomState(blindBioAction: GSFamilyAction.FamilyBlindBoxStateAction): Single<FamilyBlindBox>
}
