/*
 * Declares the Retrofit endpoints behind the game hall: recommendation and game pages, room search
 * and creation, replies to game invitations, and quest rewards. Retrofit implements the interface
 * at runtime. It resolves each relative path against the client's base URL, turns @Query arguments
 * into URL parameters and serializes @Body objects with the configured converter. Each method
 * returns a cold RxJava Single, so no request is sent until it is subscribed, and every new
 * subscription sends the request again. Every result arrives wrapped in GSBaseResponse.
 */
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
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 游戏大厅模块 API 接口
 */
interface GameHallApi {

    // ==================== 大厅 ====================

    @GET("SG_HALL_RECOMMEND_V2")
    fun getHallRecommendPage(
        @Query("start") start: Int,
        @Query("count") count: Int
    ): Single<GSBaseResponse<TormeRelPage>>

    /**
     * Fetches the page for one game type, sent as the game_type query parameter;
     * getFamilyRecommendList below takes the same parameter.
     */
    @GET("SG_HALL_GAME_PAGE")
    fun getHallGamePage(@Query("game_type") gameType: Int): Single<GSBaseResponse<RepGameHomePage>>

    @GET("SG_HALL_AGGREGATION")
    fun getAggregationEnter(): Single<GSBaseResponse<TormeRelCheckEnter>>

    /**
     * Sends the room ID as a String, while UserRelationApi.searchRoomByNumericId uses a different
     * path with a Long ID; both return the same SearchRoom model.
     */
    @GET("SG_HALL_SG_ROOM_SEARCH")
    fun searchRoomById(@Query("room_id") roomId: String): Single<GSBaseResponse<SearchRoom>>

    /**
     * Takes no parameters, so the request itself does not name the user whose status comes back.
     */
    @GET("SG_USER_GAME_STATUS")
    fun getUserGameStatus(): Single<GSBaseResponse<CheckGame>>

    @GET("SOCIALGAME_HALL_FAMILY_RECOMMED")
    fun getFamilyRecommendList(@Query("game_type") gameType: Int): Single<GSBaseResponse<RepGameHomePageList>>

    // ==================== 房间 ====================

    @POST("SG_ROOM_CREATE")
    fun createRoom(@Body data: ReqCreateGame): Single<GSBaseResponse<CreateGame>>

    // ==================== 游戏邀请 ====================

    @POST("SG_GAME_INVITATION_ACCEPT")
    fun acceptGameInvitation(@Body request: ReqGameInviteOp): Single<GSBaseResponse<GameInviteOperate>>

    /**
     * All three replies send the same ReqGameInviteOp body. Cancelling returns only a BaseModel
     * payload, while accepting and refusing return GameInviteOperate.
     */
    @POST("SG_GAME_INVITATION_CANCEL")
    fun cancelGameInvitation(@Body request: ReqGameInviteOp): Single<GSBaseResponse<BaseModel>>

    @POST("SG_GAME_INVITATION_REFUSED")
    fun refuseGameInvitation(@Body request: ReqGameInviteOp): Single<GSBaseResponse<GameInviteOperate>>

    /**
     * Sends neither a body nor parameters, so the POST to this path is the whole request.
     */
    @POST("SG_GAME_INVITATION_DONT_DIS")
    fun setGameInvitationDontDisturb(): Single<GSBaseResponse<BaseModel>>

    // ==================== 任务 ====================

    @GET("SOCIALGAME_QUEST_INFO_GET")
    fun getQuestInfo(@Query("activity_id") activityId: Int): Single<GSBaseResponse<Tasks>>

    /**
     * Posts a RequestRewards body to the V2 reward path, and the result is parsed as
     * ReciveRewards.
     */
    @POST("SOCIALGAME_QUEST_REWARD_GAIN_V2")
    fun claimQuestReward(@Body request: RequestRewards): Single<GSBaseResponse<ReciveRewards>>
}
