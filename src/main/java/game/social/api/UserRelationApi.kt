package game.social.api

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.AddAndRemoveFriend
import com.melvabex.gs.repository.source.api.BreakUpRequest
import com.melvabex.gs.repository.source.api.GSCoupleGuardInfoResponse
import com.melvabex.gs.repository.source.api.GSCoupleRequestResponse
import com.melvabex.gs.repository.source.api.GSCoupleResponse
import com.melvabex.gs.repository.source.api.GSCoupleV2Response
import com.melvabex.gs.repository.source.api.TormeRelRecordResponse
import com.melvabex.gs.repository.source.api.GSGuardRecordResponse
import com.melvabex.gs.repository.source.api.GSGuardResponse
import com.melvabex.gs.repository.source.api.PelneFenNormal
import com.melvabex.gs.repository.source.api.ProposalRequest
import com.melvabex.gs.repository.source.api.PullBlack
import com.melvabex.gs.repository.source.api.SearchRoom
import com.melvabex.gs.repository.source.api.UserReportRequest
import com.melvabex.gs.repository.source.api.WearRingRequest
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo
import io.reactivex.Single as i0
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

interface UserRelationApi {

    @o_2("SG_USER_NORMAL_INFO")
    fun getNormalUserInfo(): i0<GSBaseResponse<PelneFenNormal>>

    /**
     * The key contains a lowercase l and must be kept exactly as written. Unlike
     * GameHallApi.searchRoomById, the room id here is a Long.
     */
    @f_2("SG_HALL_lRS_ROOM_SEARCH")
    fun searchRoomByNumericId(@t_2("room_id") roomId: Long): i0<GSBaseResponse<SearchRoom>>

    /**
     * Block and unblock send the same PullBlack body; only the key differs.
     */
    @o_2("SG_FEEDBACK_USER_UNBLOCK")
    fun unblockUser(@a_2 data: PullBlack): i0<GSBaseResponse<BaseModel>>

    @o_2("SG_FEEDBACK_USER_BLOCK")
    fun blockUser(@a_2 data: PullBlack): i0<GSBaseResponse<BaseModel>>

    @o_2("SG_USER_FOLLOW_DEL")
    fun deleteFriend(@a_2 data: AddAndRemoveFriend): i0<GSBaseResponse<BaseModel>>

    @o_2("SG_FEEDBACK_USER_REPORT")
    fun reportUser(@a_2 data: UserReportRequest): i0<GSBaseResponse<BaseModel>>

    @f_2("SG_USR_LOVER_GUARD_LIST")
    fun getLoverGuardList(@t_2("page_token") pageToken: String): i0<GSBaseResponse<GSCoupleGuardInfoResponse>>

    @f_2("SOCIALGAME_USER_GUARD_PAGE")
    fun getGuardPage(@t_2("peer_id") peerId: Long, @t_2("index") index: Long): i0<GSBaseResponse<GSGuardResponse>>

    @o_2("SG_USER_FRIENDADD")
    fun addFriend(@a_2 data: AddAndRemoveFriend): i0<GSBaseResponse<BaseModel>>

    @o_2("SOCIALGAME_LOVERS_BREAK_UP")
    fun breakUpLovers(@a_2 data: BreakUpRequest): i0<GSBaseResponse<BaseModel>>

    @o_2("SOCIALGAME_LOVERS_PROPOSAL")
    fun proposeLovers(@a_2 data: ProposalRequest): i0<GSBaseResponse<BaseModel>>

    /** The couple requests (confession letters) the caller received: [count] from [offset]. */
    @f_2("SOCIALGAME_LOVERS_PROPOSAL_LIST")
    fun getProposalList(@t_2("offset") offset: Int, @t_2("count") count: Int): i0<GSBaseResponse<GSCoupleRequestResponse>>

    @o_2("SG_USER_LOVER_RING_WEAR")
    fun wearLoverRing(@a_2 data: WearRingRequest): i0<GSBaseResponse<BaseModel>>

    @f_2("SOCIALGAME_USER_GIFTRECORD")
    fun getGiftRecords(@t_2("peer_id") peerId: Long, @t_2("index") index: Long, @t_2("count") count: Int, @t_2("scene") scene: String): i0<GSBaseResponse<GSGuardRecordResponse>>

    /**
     * Takes two independent page tokens, one for gift records and one for the guard list, so each
     * list keeps its own cursor.
     */
    @f_2("SOCIALGAME_USR_LOVER_PAGE_V2")
    fun getLoverPageV2(@t_2("target_uid") targetUid: Long, @t_2("gift_record_page_token") giftRecordPageToken: String, @t_2("guard_list_page_token") guardListPageToken: String): i0<GSBaseResponse<GSCoupleV2Response>>

    /**
     * This key pages by start and count, unlike the token-based V2 call above.
     */
    @f_2("SOCIALGAME_USR_LOVER_PAGE")
    fun getLoverPage(@t_2("start") start: Int, @t_2("count") count: Int): i0<GSBaseResponse<GSCoupleResponse>>

    @f_2("SG_USER_INFO")
    fun getUserCenterInfo(@t_2("uid") uid: Long, @t_2("id") id: Long): i0<GSBaseResponse<PelneFenCenterInfo>>

    /**
     * Here index is a String cursor, while getGuardPage and getGiftRecords pass index as a Long.
     * The types are not interchangeable.
     */
    @f_2("SG_USER_GAME_RECORD")
    fun getGameRecords(@t_2("peer_id") peerId: Long, @t_2("index") index: String, @t_2("count") count: Int): i0<GSBaseResponse<TormeRelRecordResponse>>

}
