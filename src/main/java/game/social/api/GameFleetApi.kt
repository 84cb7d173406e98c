package game.social.api

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.CheckGameFleetWhiteList
import com.melvabex.gs.repository.source.api.CloseFleetRequest
import com.melvabex.gs.repository.source.api.CreateFleetRequest
import com.melvabex.gs.repository.source.api.FleetListResponse
import com.melvabex.gs.repository.source.api.FleetOpResponse
import com.melvabex.gs.repository.source.api.ForbidRequest
import com.melvabex.gs.repository.source.api.GSVoicePage
import com.melvabex.gs.repository.source.api.HomeOwnerMuteRequest
import com.melvabex.gs.repository.source.api.JoinFleetRequest
import com.melvabex.gs.repository.source.api.MySelfMuteRequest
import com.melvabex.gs.repository.source.api.PlayPropData
import com.melvabex.gs.repository.source.api.PlayPropRequest
import com.melvabex.gs.repository.source.api.PropList
import com.melvabex.gs.repository.source.api.QuiteFleetRequest
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.source.api.RoomMemberList
import com.melvabex.gs.repository.source.api.RoomNotice
import com.melvabex.gs.repository.source.api.SetRoomNameRequest
import com.melvabex.gs.repository.source.api.SetRoomNoticeRequest
import com.melvabex.gs.repository.source.api.StartFleetGameRequest
import com.melvabex.gs.repository.source.api.StartFleetGameResponse
import com.melvabex.gs.repository.source.api.VoiceContent
import com.melvabex.gs.repository.source.api.VoiceUserHalfScreen
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.connection.entity.HistoryMessageEntity
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @desc: 游戏队伍接口
 */
interface GameFleetApi {
    /**
     * 获取语音房道具列表
     */
    @GET("SG_LIVE_VOICE_PROP_LIST")
    fun getVoicePropList(): Single<GSBaseResponse<PropList>>

    /**
     * 选择队伍游戏列表
     */
    @GET("SG_GAME_LIST")
    fun getGameList(@Query("source") source: Int): Single<GSBaseResponse<RoomGameList>>

    /**
     * 获取语音房用户信息
     * @param id 用户id
     * @param roomId 房间id
     * @param liveId 场景id
     */
    @GET("SG_LIVE_VOICE_USERINFO")
    fun getVoiceUserInfo(@Query("id") id: Long,
                         @Query("room_id") roomId: String,
                         @Query("live_id") liveId: String): Single<GSBaseResponse<VoiceUserHalfScreen>>

    /**
     * 关闭队伍接口
     */
    @POST("SG_LIVE_GAME_TEAM_CLOSE")
    fun closeFleet(@Body data: CloseFleetRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 创建队伍接口
     */
    @POST("SG_LIVE_CREATE_GAME_TEAM")
    fun createFleet(@Body data: CreateFleetRequest): Single<GSBaseResponse<FleetOpResponse>>

    /**
     * 禁言房间指定用户
     */
    @POST("SG_LIVE_VOICE_ROOM_BANNED_OP")
    fun forbidRoomMember(@Body data: ForbidRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 房主 设置是否禁言自己
     */
    @POST("SG_LIVE_VOICE_OWNER_SET_SILENCE")
    fun setHomeOwnerMute(@Body data: HomeOwnerMuteRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 加入队伍接口
     */
    @POST("SG_LIVE_GAME_TEAM_JOIN")
    fun joinFleet(@Body data: JoinFleetRequest): Single<GSBaseResponse<FleetOpResponse>>

    /**
     * 设置自己是否静音
     */
    @POST("SG_LIVE_VOICE_SET_SILENCE")
    fun setSelfMute(@Body data: MySelfMuteRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 使用整蛊道具接口
     */
    @POST("SG_LIVE_VOICE_PROP_PLAY")
    fun playProp(@Body data: PlayPropRequest): Single<GSBaseResponse<PlayPropData>>

    /**
     * 队员退出队伍/踢人
     */
    @POST("SG_LIVE_GAME_TEAM_OUT")
    fun quitFleet(@Body data: QuiteFleetRequest): Single<GSBaseResponse<FleetOpResponse>>

    /**
     * 修改房间名称
     */
    @POST("SG_LIVE_VOICE_SET_ROOM_TITLE")
    fun setRoomName(@Body data: SetRoomNameRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 修改房间公告接口
     */
    @POST("SG_LIVE_VOICE_SET_ROOM_ANNOUNCEMENT")
    fun setRoomNotice(@Body data: SetRoomNoticeRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * 开始游戏接口
     */
    @POST("SG_LIVE_GAME_TEAM_START_GAME")
    fun startFleetGame(@Body data: StartFleetGameRequest): Single<GSBaseResponse<StartFleetGameResponse>>

    /**
     * 获取房间详情
     */
    @GET("SG_LIVE_GET_ROOM_INFO")
    fun getRoomInfo(@Query("room_id") roomId: String): Single<GSBaseResponse<VoiceContent>>

    /**
     * 获取房间历史消息
     *
     * @param roomId 房间号
     * @param liveId 场景id
     */
    @GET("SG_LIVE_VOICE_HISTORY_MESSAGE")
    fun getVoiceHistoryMessage(@Query("room_id") roomId: String,
                               @Query("live_id") liveId: String): Single<GSBaseResponse<HistoryMessageEntity>>


    /**
     * 房间用户列表
     *
     * @param isLink 是否连麦列表
     * @param roomId 房间id
     */
    @GET("SG_LIVE_ROOM_USER_LIST")
    fun getRoomUserList(@Query("is_link") isLink: Boolean,
                        @Query("room_id") roomId: String,
                        @Query("page_size") pageSize: Int,
                        @Query("page_num") pageNum: Int): Single<GSBaseResponse<RoomMemberList>>

    /**
     * 房间列表获取接口V2
     */
    @GET("SG_LIVE_GET_ROOM_LIST_V2")
    fun getRoomListV2(@Query("page_token") page_token: String): Single<GSBaseResponse<GSVoicePage?>>

    /**
     * 房间队伍列表接口
     * @param roomId 房间id
     * @param liveId 场景id
     */
    @GET("SG_LIVE_GAME_TEAM_LIST")
    fun getFleetList(@Query("room_id") roomId: String,
                     @Query("live_id") liveId: String): Single<GSBaseResponse<FleetListResponse>>

    /**
     * 获取游戏队伍白名单接口
     */
    @GET("SG_GAME_TEAM_WHITE_INFO")
    fun getFleetWhiteInfo(): Observable<GSBaseResponse<CheckGameFleetWhiteList>>

    /**
     * 获取房间公告接口
     */
    @GET("SG_LIVE_VOICE_GET_ROOM_ANNOUNCEMENT")
    fun getRoomNotice(@Query("room_id") roomId: String): Single<GSBaseResponse<RoomNotice>>

}
