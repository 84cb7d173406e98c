package game.social.api

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.CheckGame
import com.melvabex.gs.repository.source.api.CreateGame
import com.melvabex.gs.repository.source.api.TormeRelCheckEnter
import com.melvabex.gs.repository.source.api.TormeRelPage
import com.melvabex.gs.repository.source.api.GameInviteOperate
import com.melvabex.gs.repository.source.api.ReciveRewards
import com.melvabex.gs.repository.source.api.RepGameHomePage
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gs.repository.source.api.ReqCreateGame
import com.melvabex.gs.repository.source.api.ReqGameInviteOp
import com.melvabex.gs.repository.source.api.RequestRewards
import com.melvabex.gs.repository.source.api.SearchRoom
import com.melvabex.gs.repository.source.api.Tasks
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import l.b.i0
import r.z.a_2
import r.z.f_2
import r.z.o_2
import r.z.t_2

/**
 * 游戏大厅模块 API 接口
 */
interface GameHallApi {

    // ==================== 大厅 ====================

    @f_2("SG_HALL_RECOMMEND_V2")
    fun getHallRecommendPage(
        @t_2("start") start: Int,
        @t_2("count") count: Int
    ): i0<GSBaseResponse<TormeRelPage>>

    @f_2("SG_HALL_GAME_PAGE")
    fun getHallGamePage(@t_2("game_type") gameType: Int): i0<GSBaseResponse<RepGameHomePage>>

    @f_2("SG_HALL_AGGREGATION")
    fun getAggregationEnter(): i0<GSBaseResponse<TormeRelCheckEnter>>

    /**
     * Takes the room id as a String. UserRelationApi.searchRoomByNumericId hits a different key
     * with a Long id and returns the same SearchRoom type.
     */
    @f_2("SG_HALL_SG_ROOM_SEARCH")
    fun searchRoomById(@t_2("room_id") roomId: String): i0<GSBaseResponse<SearchRoom>>

    @f_2("SG_USER_GAME_STATUS")
    fun getUserGameStatus(): i0<GSBaseResponse<CheckGame>>

    @f_2("SOCIALGAME_HALL_FAMILY_RECOMMED")
    fun getFamilyRecommendList(@t_2("game_type") gameType: Int): i0<GSBaseResponse<RepGameHomePageList>>

    // ==================== 房间 ====================

    @o_2("SG_ROOM_CREATE")
    fun createRoom(@a_2 data: ReqCreateGame): i0<GSBaseResponse<CreateGame>>

    // ==================== 游戏邀请 ====================

    @o_2("SG_GAME_INVITATION_ACCEPT")
    fun acceptGameInvitation(@a_2 request: ReqGameInviteOp): i0<GSBaseResponse<GameInviteOperate>>

    /**
     * Cancel returns only BaseModel, whereas accept and refuse return GameInviteOperate. All three
     * take the same ReqGameInviteOp.
     */
    @o_2("SG_GAME_INVITATION_CANCEL")
    fun cancelGameInvitation(@a_2 request: ReqGameInviteOp): i0<GSBaseResponse<BaseModel>>

    @o_2("SG_GAME_INVITATION_REFUSED")
    fun refuseGameInvitation(@a_2 request: ReqGameInviteOp): i0<GSBaseResponse<GameInviteOperate>>

    /**
     * Carries no invitation id or any other argument, so it cannot target a single invitation.
     */
    @o_2("SG_GAME_INVITATION_DONT_DIS")
    fun setGameInvitationDontDisturb(): i0<GSBaseResponse<BaseModel>>

    // ==================== 任务 ====================

    @f_2("SOCIALGAME_QUEST_INFO_GET")
    fun getQuestInfo(@t_2("activity_id") activityId: Int): i0<GSBaseResponse<Tasks>>

    /**
     * The key has a V2 suffix, and RequestRewards and ReciveRewards are tied to that version.
     */
    @o_2("SOCIALGAME_QUEST_REWARD_GAIN_V2")
    fun claimQuestReward(@a_2 request: RequestRewards): i0<GSBaseResponse<ReciveRewards>>
}
