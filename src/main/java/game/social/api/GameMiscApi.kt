/*
 * Collects the remaining Retrofit endpoints of the mini-game module: gift wall resources, IM tab
 * state, invitations, payment, convening friends, sharing, sign-in and pop-up checks, heartbeat,
 * follow relations, match groups, AldaTec state, ID card certification, family config and the H5
 * package. Each method is a cold RxJava Single that sends one HTTP request per subscription. Most
 * results are wrapped in GSBaseResponse, but sendOnlineHeartbeat, startAldaTec and closeAldaTec
 * return a bare BaseModel. Retrofit leaves out any @Query whose argument is null, which lets
 * getConveneFriendsList omit game_type and game_mode. Each entry of getShareInfo's map becomes one
 * more query parameter.
 */
package game.social.api

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.CheckServiceCloseModel
import com.melvabex.gs.repository.source.api.CheckServiceRequest
import com.melvabex.gs.repository.source.api.TormeRelFirendList
import com.melvabex.gs.repository.source.api.GSResListModel
import com.melvabex.gs.repository.source.api.GSShareData
import com.melvabex.gs.repository.source.api.InviteResponse
import com.melvabex.gs.repository.source.api.InviteUser
import com.melvabex.gs.repository.source.api.RqGetOrder
import com.melvabex.gs.repository.source.api.SGCertificationUserRequest
import com.melvabex.gs.repository.source.api.SGCertificationUserResponse
import com.melvabex.gs.repository.source.api.SGFollowRelationItemModel
import com.melvabex.gs.repository.source.api.SGGameInvitationRequest
import com.melvabex.gs.repository.source.api.SGGameInvitationResponse
import com.melvabex.gs.repository.source.api.SGGroupCheckResponse
import com.melvabex.gs.repository.source.api.SGHallPopWindowModel
import com.melvabex.gs.repository.source.api.SGH5Package
import com.melvabex.gs.repository.source.api.SGShareToUserRequest
import com.melvabex.gs.repository.source.api.SGShareUserListResponse
import com.melvabex.gscommoncomponent.service.api.SignCheckModel
import com.melvabex.gs.repository.source.api.UserConvene
import com.melvabex.gs.repository.source.api.UserStateData
import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.melvabex.gs.repository.source.api.AldaTecModel
import com.melvabex.gs.repository.source.api.YouthPassWordRequest
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gs.repository.data.common.SGFamilyConfig
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 小游戏模块统一 API 接口
 */
interface GameMiscApi {

    // ==================== 礼物/礼物墙 ====================

    @GET("SG_GIFTWALL_RESOURCES_BY_VERSION")
    fun getGiftWallResources(@Query("version") version: String): Single<GSBaseResponse<GSResListModel>>

    // ==================== IM Tab ====================

    @GET("SG_IM_MESSAGE_TAB_INFO")
    fun getImTabInfo(@Query("target_id") targetId: Long): Single<GSBaseResponse<UserStateData>>

    // ==================== 邀请 ====================

    @POST("SG_GAME_INVITATION_USER")
    fun inviteUserToGame(@Body data: InviteUser): Single<GSBaseResponse<InviteResponse>>

    /**
     * Posts to the same SG_GAME_INVITATION_USER path as inviteUserToGame above. This method
     * serializes an SGGameInvitationRequest and parses the reply as SGGameInvitationResponse, so
     * the JSON sent and the fields read back depend on which of the two methods the caller picks.
     */
    @POST("SG_GAME_INVITATION_USER")
    fun sendGameInvitation(@Body data: SGGameInvitationRequest): Single<GSBaseResponse<SGGameInvitationResponse>>

    // ==================== 支付 ====================

    @POST("SG_FINANCE_PAY")
    fun payOrder(@Body data: RqGetOrder): Single<GSBaseResponse<WechatOrderModel>>

    // ==================== 组局 ====================

    @GET("SG_GAME_CONVENE_FRIENDS_LIST")
    fun getConveneFriendsList(
        @Query("page_token") token: String,
        @Query("source") source: Int,
        @Query("game_type") gameType: Int?,
        @Query("game_mode") gameMode: Int?
    ): Single<GSBaseResponse<TormeRelFirendList>>

    /**
     * Posts the UserConvene body and gets back only a BaseModel payload, with no convene-specific
     * model. The friends offered for a convene come from getConveneFriendsList, which pages by a
     * page_token string.
     */
    @POST("SG_GAME_USER_CONVENE")
    fun createUserConvene(@Body data: UserConvene): Single<GSBaseResponse<BaseModel>>

    // ==================== 分享 ====================

    @GET("SOCIALGAME_OPER_SHARE_INFO_GET")
    fun getShareInfo(
        @Query("target") target: Int,
        @Query("share_type") roomType: Int,
        @QueryMap paramsMap: HashMap<String, String>
    ): Single<GSBaseResponse<GSShareData>>

    /**
     * Pages offset-style by start and count for the given uid. This differs from
     * getConveneFriendsList, which continues from a page_token string.
     */
    @GET("SOCIALGAME_OPER_SHARE_LIST_GET")
    fun getShareUserList(
        @Query("uid") uid: Long,
        @Query("start") start: Int,
        @Query("count") count: Int
    ): Single<GSBaseResponse<SGShareUserListResponse>>

    /**
     * Sends the SGShareToUserRequest as the JSON body and returns only a BaseModel, with no
     * share-specific payload.
     */
    @POST("SOCIALGAME_OPER_SHARE_SEND")
    fun sendShareToUser(@Body shareToUser: SGShareToUserRequest): Single<GSBaseResponse<BaseModel>>

    // ==================== 活动签到/弹窗/服务状态 ====================

    @GET("SG_ACTIVITY_SIGN_CHECK")
    fun checkActivitySign(): Single<GSBaseResponse<SignCheckModel>>

    /**
     * Takes no arguments, so everything about the pop-up comes back in SGHallPopWindowModel.
     */
    @GET("SG_HALL_POP_WINDOW_CHECK")
    fun getHallPopWindow(): Single<GSBaseResponse<SGHallPopWindowModel>>

    /**
     * Unlike the other lookups here, this read is a POST. The CheckServiceRequest travels in the
     * body rather than the query string, and the path is DYNCONFIG_CFG_GET rather than one of the
     * SG_ paths.
     */
    @POST("DYNCONFIG_CFG_GET")
    fun getServiceCloseState(@Body data: CheckServiceRequest): Single<GSBaseResponse<CheckServiceCloseModel>>

    // ==================== 心跳 ====================

    @GET("USERCENATER_ONLINE_HEART")
    fun sendOnlineHeartbeat(@Query("unit_type") unitType: String): Single<BaseModel>

    // ==================== 关注关系 ====================

    @GET("USER_RELATIONSHIP_RELATIONS")
    fun getFollowRelations(
        @Query("uid") uid: Int,
        @Query("ids") ids: String,
        @Query("full") full: Int
    ): Single<GSBaseResponse<MutableList<SGFollowRelationItemModel>>>

    // ==================== 对局 ====================

    @GET("SG_MATCH_GROUP_SET_CHECK")
    fun checkMatchGroupSet(@Query("match_group") matchGroup: Int): Single<GSBaseResponse<SGGroupCheckResponse>>

    // ==================== 青少年模式 ====================

    @GET("SG_USER_YOUNG_STATE")
    fun getAldaTecState(): Single<GSBaseResponse<AldaTecModel>>

    /**
     * Returns a bare BaseModel rather than a GSBaseResponse wrapper, so success is read from
     * BaseModel itself. closeAldaTec below has the same shape and takes the same request type.
     */
    @POST("SG_USER_YOUNG_START")
    fun startAldaTec(@Body data: YouthPassWordRequest): Single<BaseModel>

    /**
     * Takes the same YouthPassWordRequest body as startAldaTec, so only the path tells the server
     * whether to start or close.
     */
    @POST("SG_USER_YOUNG_CLOSE")
    fun closeAldaTec(@Body data: YouthPassWordRequest): Single<BaseModel>

    // ==================== ID卡认证 ====================

    @POST("SG_USER_ID_CARD_CERTIFICATION")
    fun submitIdCardCertification(@Body data: SGCertificationUserRequest): Single<GSBaseResponse<SGCertificationUserResponse>>

    /**
     * Reads certification back in the same SGCertificationUserResponse type that
     * submitIdCardCertification returns, so one model covers both the stored state and the result
     * of a fresh submission.
     */
    @GET("SG_USER_ID_CARD_CERTIFICATION_GET")
    fun getIdCardCertification(): Single<GSBaseResponse<SGCertificationUserResponse>>

    /** The price of a new family (the create dialog's price). */
    @GET("SG_FAMILY_CONFIG")
    fun getFamilyConfig(): Single<GSBaseResponse<SGFamilyConfig>>

    /** Whether families may name elders (elder 1), for the members tab's rank dialog. */
    @GET("SG_FAMILY_LEVEL_CONFIG")
    fun getSetLevelConfig(): Single<GSBaseResponse<com.melvabex.gs.repository.data.common.SGFamilySetLevelConfig>>

    /** The family donate dialog's amounts: expend {Official, Taps [{Id, Price, Type}]}. */
    @GET("SG_FAMILY_DONATE_CONFIG")
    fun getDonateConfig(): Single<GSBaseResponse<com.melvabex.gs.repository.data.common.SGFamilyDonateConfig>>

    /** The H5 package the web screens load from the device: its md5 and where to download it. */
    @GET("SG_H5_PACKAGE_CHECK")
    fun getH5Package(): Single<GSBaseResponse<SGH5Package>>
}
