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
import com.melvabex.gs.repository.source.api.SGShareToUserRequest
import com.melvabex.gs.repository.source.api.SGShareUserListResponse
import com.melvabex.gs.repository.source.api.SignCheckModel
import com.melvabex.gs.repository.source.api.UserConvene
import com.melvabex.gs.repository.source.api.UserStateData
import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.melvabex.gs.repository.source.api.AldaTecModel
import com.melvabex.gs.repository.source.api.YouthPassWordRequest
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import l.b.i0
import r.z.a_2
import r.z.f_2
import r.z.o_2
import r.z.t_2
import r.z.u_2

/**
 * 小游戏模块统一 API 接口
 */
interface GameMiscApi {

    // ==================== 礼物/礼物墙 ====================

    @f_2("SG_GIFTWALL_RESOURCES_BY_VERSION")
    fun getGiftWallResources(@t_2("version") version: String): i0<GSBaseResponse<GSResListModel>>

    // ==================== IM Tab ====================

    @f_2("SG_IM_MESSAGE_TAB_INFO")
    fun getImTabInfo(@t_2("target_id") targetId: Long): i0<GSBaseResponse<UserStateData>>

    // ==================== 邀请 ====================

    @o_2("SG_GAME_INVITATION_USER")
    fun inviteUserToGame(@a_2 data: InviteUser): i0<GSBaseResponse<InviteResponse>>

    /**
     * Posts to the same endpoint key as inviteUserToGame but with its own request and response
     * types. A key change here must be mirrored there, and the endpoint must keep accepting both
     * body types.
     */
    @o_2("SG_GAME_INVITATION_USER")
    fun sendGameInvitation(@a_2 data: SGGameInvitationRequest): i0<GSBaseResponse<SGGameInvitationResponse>>

    // ==================== 支付 ====================

    @o_2("SG_FINANCE_PAY")
    fun payOrder(@a_2 data: RqGetOrder): i0<GSBaseResponse<WechatOrderModel>>

    // ==================== 组局 ====================

    @f_2("SG_GAME_CONVENE_FRIENDS_LIST")
    fun getConveneFriendsList(
        @t_2("page_token") token: String,
        @t_2("source") source: Int,
        @t_2("game_type") gameType: Int?,
        @t_2("game_mode") gameMode: Int?
    ): i0<GSBaseResponse<TormeRelFirendList>>

    /**
     * Only the shared BaseModel comes back inside the wrapper; no convene details are typed in the
     * reply.
     */
    @o_2("SG_GAME_USER_CONVENE")
    fun createUserConvene(@a_2 data: UserConvene): i0<GSBaseResponse<BaseModel>>

    // ==================== 分享 ====================

    @f_2("SOCIALGAME_OPER_SHARE_INFO_GET")
    fun getShareInfo(
        @t_2("target") target: Int,
        @t_2("share_type") roomType: Int,
        @u_2 paramsMap: HashMap<String, String>
    ): i0<GSBaseResponse<GSShareData>>

    /**
     * Pages by start and count, while the convene friends list above pages with an opaque
     * page_token. The two cursors are not interchangeable.
     */
    @f_2("SOCIALGAME_OPER_SHARE_LIST_GET")
    fun getShareUserList(
        @t_2("uid") uid: Long,
        @t_2("start") start: Int,
        @t_2("count") count: Int
    ): i0<GSBaseResponse<SGShareUserListResponse>>

    /**
     * The reply is only BaseModel, so a send carries no typed payload beyond the wrapper.
     */
    @o_2("SOCIALGAME_OPER_SHARE_SEND")
    fun sendShareToUser(@a_2 shareToUser: SGShareToUserRequest): i0<GSBaseResponse<BaseModel>>

    // ==================== 活动签到/弹窗/服务状态 ====================

    @f_2("SG_ACTIVITY_SIGN_CHECK")
    fun checkActivitySign(): i0<GSBaseResponse<SignCheckModel>>

    @f_2("SG_HALL_POP_WINDOW_CHECK")
    fun getHallPopWindow(): i0<GSBaseResponse<SGHallPopWindowModel>>

    /**
     * Unlike the SG_ keys around it, this uses DYNCONFIG_CFG_GET. The request object is the only
     * input, so which close state comes back depends wholly on its fields.
     */
    @o_2("DYNCONFIG_CFG_GET")
    fun getServiceCloseState(@a_2 data: CheckServiceRequest): i0<GSBaseResponse<CheckServiceCloseModel>>

    // ==================== 心跳 ====================

    @f_2("USERCENATER_ONLINE_HEART")
    fun sendOnlineHeartbeat(@t_2("unit_type") unitType: String): i0<BaseModel>

    // ==================== 关注关系 ====================

    @f_2("USER_RELATIONSHIP_RELATIONS")
    fun getFollowRelations(
        @t_2("uid") uid: Int,
        @t_2("ids") ids: String,
        @t_2("full") full: Int
    ): i0<GSBaseResponse<MutableList<SGFollowRelationItemModel>>>

    // ==================== 对局 ====================

    @f_2("SG_MATCH_GROUP_SET_CHECK")
    fun checkMatchGroupSet(@t_2("match_group") matchGroup: Int): i0<GSBaseResponse<SGGroupCheckResponse>>

    // ==================== 青少年模式 ====================

    @f_2("SG_USER_YOUNG_STATE")
    fun getAldaTecState(): i0<GSBaseResponse<AldaTecModel>>

    /**
     * Returns a bare BaseModel rather than a GSBaseResponse wrapper, so success is read from
     * BaseModel itself. closeAldaTec below has the same shape and takes the same request type.
     */
    @o_2("SG_USER_YOUNG_START")
    fun startAldaTec(@a_2 data: YouthPassWordRequest): i0<BaseModel>

    @o_2("SG_USER_YOUNG_CLOSE")
    fun closeAldaTec(@a_2 data: YouthPassWordRequest): i0<BaseModel>

    // ==================== ID卡认证 ====================

    @o_2("SG_USER_ID_CARD_CERTIFICATION")
    fun submitIdCardCertification(@a_2 data: SGCertificationUserRequest): i0<GSBaseResponse<SGCertificationUserResponse>>

    /**
     * Returns the same type as submitIdCardCertification, so one parsing path serves both the
     * submit result and a later read.
     */
    @f_2("SG_USER_ID_CARD_CERTIFICATION_GET")
    fun getIdCardCertification(): i0<GSBaseResponse<SGCertificationUserResponse>>
}
