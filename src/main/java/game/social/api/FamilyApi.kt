package game.social.api

import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The family calls of the app's API (FamilyRemoteDataSource): create a family, search, the
 * recommended and ranking lists, apply to join. Bodies and replies are named as the server sends them.
 */
interface FamilyApi {

    @POST("SG_FAMILY_CREATE_CHECK")
    fun createCheck(@Body data: FamilyCreateCheck): Single<GSBaseResponse<FamilyCreated>>

    @POST("SG_FAMILY_CREATE")
    fun create(@Body data: FamilyCreate): Single<GSBaseResponse<FamilyCreated>>

    @GET("SG_FAMILY_SEARCH")
    fun search(@Query("keyword") keyword: String, @Query("page") page: Int): Single<GSBaseResponse<FamilyList>>

    /** [limit] rows from [offset] of the list [type]: 0 recommended, 1 this week's ranking, 2 the all-time ranking. */
    @GET("SG_FAMILY_RECOMMEND_LIST")
    fun recommend(@Query("type") type: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<GSBaseResponse<FamilyList>>

    /** Family [family_id]'s card and [limit] of its members from [offset], the chief first. */
    @GET("SG_FAMILY_INFO")
    fun info(@Query("family_id") family_id: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<GSBaseResponse<FamilyInfo>>

    /** [limit] of the applications to family [family_id] from [offset], for its chief, deputies and elders. */
    @GET("SG_FAMILY_APPLY_LIST")
    fun applications(@Query("family_id") family_id: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<GSBaseResponse<FamilyApplications>>

    /** Agrees to ([type] 2) or refuses ([type] 3) [FamilyApplyAnswer.target_uid]'s application to family [family_id]. */
    @POST("SG_FAMILY_APPLY_ANSWER")
    fun answer(@Body data: FamilyApplyAnswer): Single<GSBaseResponse<FamilyAnswered>>

    @POST("SG_FAMILY_APPLY")
    fun apply(@Body data: FamilyApply): Single<GSBaseResponse<FamilyCreated>>

    /** Saves family [FamilySettingSave.family_id]'s name, badge and notice, for its chief and deputies. */
    @POST("SG_FAMILY_SETTING_SAVE")
    fun saveSetting(@Body data: FamilySettingSave): Single<GSBaseResponse<FamilyCreated>>

    /** Gives [coins] of the caller's coins to family [family_id]'s funds. */
    @POST("SG_FAMILY_DONATE")
    fun donate(@Body data: FamilyDonate): Single<GSBaseResponse<FamilyCreated>>

    data class FamilyDonate(val family_id: Long, val coins: Int)

    /** Family [family_id]'s task tab for the caller: the day's top row (funds, activity, boxes) and the tasks. */
    @GET("SG_FAMILY_TASK_LIST")
    fun tasks(@Query("family_id") family_id: Long): Single<GSBaseResponse<FamilyTasks>>

    /** Claims the reward of the caller's done task [FamilyTaskClaim.task_id]. */
    @POST("SG_FAMILY_TASK_RECEIVE")
    fun receive(@Body data: FamilyTaskClaim): Single<GSBaseResponse<FamilyReward>>

    /** Opens box [FamilyBoxOpen.box_id] of family [FamilyBoxOpen.family_id] for the caller. */
    @POST("SG_FAMILY_BOX_OPEN")
    fun openBox(@Body data: FamilyBoxOpen): Single<GSBaseResponse<FamilyReward>>

    /** The chief, then [limit] of family [family_id]'s other members from [offset], by this week's activity ([sort] 0) or donations (1). */
    @GET("SG_FAMILY_MEMBER_LIST")
    fun members(
        @Query("family_id") family_id: Long,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: Int
    ): Single<GSBaseResponse<FamilyMembers>>

    /** Removes [FamilyMemberChange.target_uid] from family [FamilyMemberChange.family_id]. */
    @POST("SG_FAMILY_MEMBER_REMOVE")
    fun removeMember(@Body data: FamilyMemberChange): Single<GSBaseResponse<FamilyCreated>>

    /** Gives member [FamilyMemberChange.target_uid] the rank [FamilyMemberChange.identity]. */
    @POST("SG_FAMILY_MEMBER_LEVEL")
    fun setLevel(@Body data: FamilyMemberChange): Single<GSBaseResponse<FamilyMemberChange>>

    /** The tip bar of family [family_id] for the caller. */
    @GET("SG_FAMILY_REMIND")
    fun remind(@Query("family_id") family_id: Long): Single<GSBaseResponse<FamilyTip>>

    /** Tells the chief of family [FamilyOwnerRemind.family_id] of the tip [FamilyOwnerRemind.type]. */
    @POST("SG_FAMILY_REMIND_OWNER")
    fun remindOwner(@Body data: FamilyOwnerRemind): Single<GSBaseResponse<FamilyCreated>>

    /** What family [family_id]'s next level costs. */
    @GET("SG_FAMILY_UPGRADE_INFO")
    fun upgradeInfo(@Query("family_id") family_id: Long): Single<GSBaseResponse<FamilyUpgrade>>

    @POST("SG_FAMILY_UPGRADE")
    fun upgrade(@Body data: FamilyId): Single<GSBaseResponse<FamilyCreated>>

    /** Buys family [FamilyId.family_id] a refuel bag with the caller's coins. */
    @POST("SG_FAMILY_FIGHTING")
    fun fighting(@Body data: FamilyId): Single<GSBaseResponse<FamilyAnswered>>

    /** Switches whether joining family [FamilyAuditSwitch.family_id] needs approval, from the [FamilyAuditSwitch.state] the caller shows (1 on, 2 off). */
    @POST("SG_FAMILY_AUDIT_SWITCH")
    fun switchAudit(@Body data: FamilyAuditSwitch): Single<GSBaseResponse<FamilyCreated>>

    data class FamilyAuditSwitch(val family_id: Long, val state: Int)
    data class FamilyId(val family_id: Long)
    data class FamilyOwnerRemind(val family_id: Long, val type: Int)
    data class FamilyMemberChange(val family_id: Long = 0L, val target_uid: Long = 0L, val identity: Int = 0)
    /** [state] 0 no tip, 1 the family may rise a level, 2 the family is full; [level] the caller's rank. */
    data class FamilyTip(val state: Int = 0, val title: String? = null, val sub_title: String? = null, val level: Int = 0)
    /** The next level [name], the activity it needs and the funds ([capital]) it costs. */
    data class FamilyUpgrade(val name: String? = null, val active: Int = 0, val capital: Int = 0)
    data class FamilyMembers(
        val chief: FamilyMember? = null,
        val total: Int = 0,
        val member_limit: Int = 0,
        val has_more: Boolean = false,
        val list: List<FamilyMember>? = null
    )

    data class FamilyTaskClaim(val task_id: Long)
    data class FamilyBoxOpen(val family_id: Long, val box_id: Int)
    /** What a claim gave: [active] to the family's activity, [capital] to its funds. */
    data class FamilyReward(val active: Int = 0, val capital: Int = 0)
    data class FamilyTasks(val top: FamilyTaskTop? = null, val list: List<FamilyTaskItem>? = null)
    /** The day's row: the family's funds and activity, today's activity, and its boxes ([FamilyBox.status] 0 closed, 1 to open, 2 opened). */
    data class FamilyTaskTop(
        val money: Int = 0,
        val active: Int = 0,
        val today_active: Int = 0,
        val max_active: Int = 0,
        val boxes: List<FamilyBox>? = null
    )
    /** A box: today's activity [count] opens it, and it gives [capital] to the family's funds. */
    data class FamilyBox(val id: Int = 0, val count: Int = 0, val status: Int = 0, val capital: Int = 0)
    /** A task; [status] 1 to do, 3 done (to claim), 2 claimed. */
    data class FamilyTaskItem(
        val id: Long = 0L,
        val title: String? = null,
        val subtitle: String? = null,
        val schema: String? = null,
        val status: Int = 1,
        val rewards: List<FamilyTaskReward>? = null
    )
    data class FamilyTaskReward(val type: Int = 0, val url: String? = null, val name: String? = null, val num: Int = 0)

    data class FamilySettingSave(val family_id: Long, val name: String, val icon: String, val introduction: String)

    data class FamilyCreateCheck(val uid: Long, val name: String)

    data class FamilyCreate(
        val uid: Long,
        val name: String,
        val icon: String,
        val introduction: String,
        val price: Int,
        val is_audit: Int
    )

    data class FamilyApply(val uid: Long, val family_id: Long)

    data class FamilyApplyAnswer(val family_id: Long, val target_uid: Long, val type: Int)

    /** [code] 0: done; [tip] what to tell the user. */
    data class FamilyAnswered(val code: Int = 0, val tip: String? = null)

    /** [is_audit] 1: joining needs approval. */
    data class FamilyApplications(val is_audit: Int = 0, val has_more: Boolean = false, val list: List<FamilyApplicant>? = null)

    data class FamilyApplicant(
        val uid: Long = 0L,
        val nick: String? = null,
        val portrait: String? = null,
        val gender: Int = 0,
        val sign: String? = null,
        val time: String? = null,
        val charm: Int = 0
    )

    /** The family a call made or touched; [state] 1: joined, 2: waiting for approval. */
    data class FamilyCreated(val family_id: Long = 0L, val state: Int = 0)

    data class FamilyList(val has_more: Boolean = false, val list: List<FamilyItem>? = null)

    /** [family] is the card; [applied]: the caller waits for approval to join it. */
    data class FamilyInfo(
        val family: FamilyItem? = null,
        val applied: Boolean = false,
        val has_more: Boolean = false,
        val members: List<FamilyMember>? = null
    )

    /** A member; [identity] 1 member, 2 deputy, 3 chief, 4 elder. */
    data class FamilyMember(
        val uid: Long = 0L,
        val nick: String? = null,
        val portrait: String? = null,
        val gender: Int = 0,
        val sign: String? = null,
        val identity: Int = 1,
        /** The member list's: 1 signed in, else the last time seen; this week's and all-time activity and donations. */
        val online: Int = 0,
        val time: String? = null,
        val weekly_active: Int = 0,
        val active: Int = 0,
        val weekly_donate: Int = 0,
        val donate: Int = 0
    )

    data class FamilyItem(
        val id: Long = 0L,
        val icon: String? = null,
        val name: String? = null,
        val patriarch: String? = null,
        val member_count: Int = 0,
        val member_limit: Int = 0,
        val level: Int = 0,
        val introduction: String? = null,
        val level_url: String? = null,
        val weekly_rank: Int = 0,
        val rank: Int = 0,
        val weekly_active: Int = 0,
        val active: Int = 0,
        /** The family's funds, and the activity its next level needs (-1: the top level). */
        val money: Int = 0,
        val level_active: Int = -1
    )
}
