/*
 * Declares the Retrofit endpoints for user relations: profile and user-center info, blocking and
 * reporting, friends, lovers and proposals, guard and gift records, and game records. Every method
 * returns a cold RxJava Single whose payload is wrapped in GSBaseResponse, and each subscription
 * sends one request. Listing calls page in two ways: some take an offset with a count (start,
 * offset or index), others take an opaque page_token string. getLoverPageV2 carries two tokens at
 * once.
 */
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
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime, and its paths are relative to the client's base
 * URL, so no host appears here.
 */
interface UserRelationApi {

    /**
     * A POST that sends neither a body nor query parameters.
     */
    @POST("SG_USER_NORMAL_INFO")
    fun getNormalUserInfo(): Single<GSBaseResponse<PelneFenNormal>>

    /**
     * Takes the room ID as a Long, where GameHallApi.searchRoomById sends it as a String; both
     * paths return the same SearchRoom model.
     */
    @GET("SG_HALL_lRS_ROOM_SEARCH")
    fun searchRoomByNumericId(@Query("room_id") roomId: Long): Single<GSBaseResponse<SearchRoom>>

    /**
     * Blocking and unblocking post the same PullBlack body, so only the path decides which of the
     * two happens.
     */
    @POST("SG_FEEDBACK_USER_UNBLOCK")
    fun unblockUser(@Body data: PullBlack): Single<GSBaseResponse<BaseModel>>

    @POST("SG_FEEDBACK_USER_BLOCK")
    fun blockUser(@Body data: PullBlack): Single<GSBaseResponse<BaseModel>>

    /**
     * Shares the AddAndRemoveFriend body with addFriend below. Deleting goes to a follow path,
     * while adding goes to a friend path.
     */
    @POST("SG_USER_FOLLOW_DEL")
    fun deleteFriend(@Body data: AddAndRemoveFriend): Single<GSBaseResponse<BaseModel>>

    @POST("SG_FEEDBACK_USER_REPORT")
    fun reportUser(@Body data: UserReportRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * Pages by an opaque page_token string rather than a numeric offset.
     */
    @GET("SG_USR_LOVER_GUARD_LIST")
    fun getLoverGuardList(@Query("page_token") pageToken: String): Single<GSBaseResponse<GSCoupleGuardInfoResponse>>

    /**
     * Sends the peer ID and a Long index. getGiftRecords uses the same two query names and adds
     * count and scene.
     */
    @GET("SOCIALGAME_USER_GUARD_PAGE")
    fun getGuardPage(@Query("peer_id") peerId: Long, @Query("index") index: Long): Single<GSBaseResponse<GSGuardResponse>>

    @POST("SG_USER_FRIENDADD")
    fun addFriend(@Body data: AddAndRemoveFriend): Single<GSBaseResponse<BaseModel>>

    /**
     * Breaking up and proposing each post their own request type, and both return only a
     * BaseModel.
     */
    @POST("SOCIALGAME_LOVERS_BREAK_UP")
    fun breakUpLovers(@Body data: BreakUpRequest): Single<GSBaseResponse<BaseModel>>

    @POST("SOCIALGAME_LOVERS_PROPOSAL")
    fun proposeLovers(@Body data: ProposalRequest): Single<GSBaseResponse<BaseModel>>

    /** The couple requests (confession letters) the caller received: [count] from [offset]. */
    @GET("SOCIALGAME_LOVERS_PROPOSAL_LIST")
    fun getProposalList(@Query("offset") offset: Int, @Query("count") count: Int): Single<GSBaseResponse<GSCoupleRequestResponse>>

    @POST("SG_USER_LOVER_RING_WEAR")
    fun wearLoverRing(@Body data: WearRingRequest): Single<GSBaseResponse<BaseModel>>

    /**
     * The index here is a Long, while getGameRecords sends its index as a String, so the two lists
     * do not share one cursor type.
     */
    @GET("SOCIALGAME_USER_GIFTRECORD")
    fun getGiftRecords(@Query("peer_id") peerId: Long, @Query("index") index: Long, @Query("count") count: Int, @Query("scene") scene: String): Single<GSBaseResponse<GSGuardRecordResponse>>

    /**
     * Carries two cursors in one request, gift_record_page_token and guard_list_page_token, so the
     * gift-record and guard lists of the V2 lover page advance separately within one call.
     */
    @GET("SOCIALGAME_USR_LOVER_PAGE_V2")
    fun getLoverPageV2(@Query("target_uid") targetUid: Long, @Query("gift_record_page_token") giftRecordPageToken: String, @Query("guard_list_page_token") guardListPageToken: String): Single<GSBaseResponse<GSCoupleV2Response>>

    /**
     * Pages by start and count, whereas getLoverPageV2 above pages by tokens and also takes a
     * target_uid.
     */
    @GET("SOCIALGAME_USR_LOVER_PAGE")
    fun getLoverPage(@Query("start") start: Int, @Query("count") count: Int): Single<GSBaseResponse<GSCoupleResponse>>

    /**
     * Sends both uid and id as Long query parameters.
     */
    @GET("SG_USER_INFO")
    fun getUserCenterInfo(@Query("uid") uid: Long, @Query("id") id: Long): Single<GSBaseResponse<PelneFenCenterInfo>>

    /**
     * The index travels as a String and count as an Int. For example, peer_id 5, index "0" and
     * count 20 are sent in parameter order as peer_id=5&index=0&count=20.
     */
    @GET("SG_USER_GAME_RECORD")
    fun getGameRecords(@Query("peer_id") peerId: Long, @Query("index") index: String, @Query("count") count: Int): Single<GSBaseResponse<TormeRelRecordResponse>>

}
