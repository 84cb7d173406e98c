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
import app.feature.core.data.request.family.action.ApplyFamilyAction
import app.feature.core.data.request.family.action.ApplyFamilyAction2
import app.feature.core.data.request.family.action.ApplyRecommendAction
import app.feature.core.data.request.family.action.BlindBoxAction
import app.feature.core.data.request.family.action.CreateFamilyAction
import app.feature.core.data.request.family.action.CreateFamilyCheckAction
import app.feature.core.data.request.family.action.DisturbStateRequest
import app.feature.core.data.request.family.action.DonateAction
import app.feature.core.data.request.family.action.DonateFamilyAction
import app.feature.core.data.request.family.action.FamilyBlindBoxAction
import app.feature.core.data.request.family.action.FamilyCheckUserAction
import app.feature.core.data.request.family.action.FamilyCreateAction
import app.feature.core.data.request.family.action.FamilyCreateCheckAction
import app.feature.core.data.request.family.action.FamilyDisturbStateAction
import app.feature.core.data.request.family.action.FamilyJewelAction
import app.feature.core.data.request.family.action.FamilyListAction
import app.feature.core.data.request.family.action.FamilyRecommendAction
import app.feature.core.data.request.family.action.FamilyRemindAction
import app.feature.core.data.request.family.action.FamilyRemoveMemberAction
import app.feature.core.data.request.family.action.FamilySettingAction
import app.feature.core.data.request.family.action.FamilySettingSaveAction
import app.feature.core.data.request.family.action.FamilyUpgradeInfoAction
import app.feature.core.data.request.family.action.RecommendListAction
import app.feature.core.data.request.family.action.RemindOwnerAction
import app.feature.core.data.request.family.action.RemoveMemberAction
import app.feature.core.data.request.family.action.SaveFamilySettingAction
import com.obronix.common.network.api.BaseModel
import l.b.i0

/**
 * Each call sends one request action and replies through an i0 typed by its model. The action's
 * class, not the method name, decides the reply, so pick calls by parameter type.
 */
interface GameApi {

    /**
     * With named arguments callers must write createFamilyAction, even though the type is
     * FamilyBlindBoxAction; the same holds for every parameter below.
     */
    fun createRoom(createFamilyAction: FamilyBlindBoxAction): i0<FamilyApplyManager>

    fun getRoomInfo(searchFamilyAction: FamilyCheckUserAction): i0<GSFamily.Setting>

    /**
     * listGames, listRooms and listPlayers share the ArrayList<GSFamily> reply and differ only in
     * the action sent.
     */
    fun listGames(recommendListAction: RecommendListAction): i0<ArrayList<GSFamily>>

    fun listRooms(familyListAction: FamilyListAction): i0<ArrayList<GSFamily>>

    fun listPlayers(familyRemoveMemberAction: FamilyRemoveMemberAction): i0<ArrayList<GSFamily>>

    fun getRoomDetail(familyMembersGetAction: FamilyUpgradeInfoAction): i0<GSFamilyReceive>

    /**
     * This reply is the bare BaseModel, with no feature model attached.
     */
    fun getBaseResponse(familyMemberRemoveAction: FamilyRecommendAction): i0<BaseModel>

    /**
     * Calls typed Boolean return only a yes or no and carry no detail beyond that flag.
     */
    fun isGameAllowed(familyManageAction: RemindOwnerAction): i0<Boolean>

    fun checkGameEnabled(familyDelAction: FamilyCreateAction): i0<Boolean>

    fun isGameReady(familyRemoveAction: FamilySettingSaveAction): i0<Boolean>

    fun hasJoined(familyCreateCheckAction: CreateFamilyCheckAction): i0<Boolean>

    fun getGameSettings(familyConfigAction: FamilySettingAction): i0<FamilyUpgradeInfo>

    fun getGameConfig(familyLevelAction: FamilyDisturbStateAction): i0<FamilyLevel>

    fun isReady(familyCreateCheckAction: FamilyCreateCheckAction): i0<Boolean>

    fun isAvailable(applyFamilyAction: ApplyFamilyAction): i0<Boolean>

    fun getGameSummary(applyFamilyAction: ApplyFamilyAction2): i0<TabGroup>

    fun getGameHistory(recommendAction: ApplyRecommendAction): i0<TabGroupRecommend>

    fun isRoomOpen(removeMember: RemoveMemberAction): i0<Boolean>

    fun getRoomMembers(memberRemindAction: FamilyRemindAction): i0<FamilyRemind>

    /**
     * Shares the FamilyError reply with getGameResult, yet the two take different donate actions
     * and cannot be swapped.
     */
    fun getGameStatus(donateAction: DonateAction): i0<FamilyError>

    fun isRoomFull(saveSettingAction: SaveFamilySettingAction): i0<Boolean>

    /**
     * The reply is a bare Long; this signature fixes no unit.
     */
    fun getServerTime(createAction: CreateFamilyAction): i0<Long>

    fun getGameInfo(action: DisturbStateRequest): i0<FamilyChatDisturb>

    fun getGameRecord(jewelAction: FamilyJewelAction): i0<GSFamilyJewel>

    fun getGameResult(donateAction: DonateFamilyAction): i0<FamilyError>

    fun getRoomState(blindBioAction: BlindBoxAction): i0<FamilyBlindBox>
}
