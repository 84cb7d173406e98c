/*
 * Declares the family feature's remote-call contract: each method takes one request type from
 * FamilyRequests and returns an RxJava result that the caller subscribes to. Completable methods
 * report only completion or an error, and Single methods deliver one value or an error. The two
 * Maybe methods may complete with no value, and countFamilyMembers alone returns an Observable
 * that can emit several values. The interface holds no state and sets no call order; those rules
 * rest with its implementations.
 */
package app.family.repository

import app.gift.action.FamilyRequests
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.data.common.GSShareInfo
import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.data.common.SGChannel
import com.melvabex.gs.repository.data.common.SGCheckHallPopWindowModel
import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.data.common.SGFamilyConfig
import com.melvabex.gs.repository.data.common.SGFamilyDonateConfig
import com.melvabex.gs.repository.data.common.SGFamilyPlugConfig
import com.melvabex.gs.repository.data.common.SGFamilySetLevelConfig
import com.melvabex.gs.repository.data.common.SGGameStateConfig
import com.melvabex.gs.repository.data.common.SGIsFollowMe
import com.melvabex.gs.repository.data.common.SGTabModel
import com.melvabex.gs.repository.source.api.WechatOrderModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

interface FamilyService {

    /**
     * Nothing comes back: subscribers learn only whether the cancel completed or failed.
     */
    fun cancelFamilyApply(request: FamilyRequests.CancelFamilyApply): Completable

    /**
     * Also a Completable, so the new setting is not echoed back; callers keep their own copy if
     * they need it.
     */
    fun setChatDisturb(request: FamilyRequests.SetChatDisturb): Completable

    fun getWechatOrder(request: FamilyRequests.GetWechatOrder): Single<WechatOrderModel>

    /**
     * Returns the same SGCertificationUserInfo type as getCertificationStatus.
     */
    fun getCertificationInfo(request: FamilyRequests.GetCertificationInfo): Single<SGCertificationUserInfo>

    /**
     * A one-shot count; countFamilyMembers is the variant that can emit more than once.
     */
    fun getFamilyCount(request: FamilyRequests.GetFamilyCount): Single<Int>

    fun getCertificationStatus(request: FamilyRequests.GetCertificationStatus): Single<SGCertificationUserInfo>

    fun getGameCommon(request: FamilyRequests.GetGameCommon): Single<GSCommon.GSInviteResponse>

    fun getChannel(request: FamilyRequests.ChannelEvent): Single<SGChannel>

    fun isFamilyOpen(request: FamilyRequests.IsFamilyOpen): Single<Boolean>

    fun isFamilyMember(request: FamilyRequests.IsFamilyMember): Single<Boolean>

    fun isFamilyAdmin(request: FamilyRequests.IsFamilyAdmin): Single<Boolean>

    /**
     * Typed as Any, so the payload has no fields here and any use of it needs a cast.
     */
    fun sendFamilyGift(request: FamilyRequests.AuthorityTipRequest): Single<Any>

    fun getFollowState(request: FamilyRequests.GetFollowState): Single<SGIsFollowMe>

    fun getFamilyRank(request: FamilyRequests.CLEAR): Single<Int>

    fun getGameState(request: FamilyRequests.GetGameState): Single<SGGameStateConfig>

    fun checkSessionJump(request: FamilyRequests.CheckSessionJump): Single<SGCheckSessionJump>

    fun isFamilyBlocked(request: FamilyRequests.IsFamilyBlocked): Single<Boolean>

    fun isAutoJoin(request: FamilyRequests.IsAutoJoin): Single<Boolean>

    fun isFamilyEnabled(request: FamilyRequests.IsFamilyEnabled): Single<Boolean>

    fun getFamilyIncome(request: FamilyRequests.GetFamilyIncome): Single<Int>

    fun isFamilyLocked(request: FamilyRequests.IsFamilyLocked): Single<Boolean>

    /**
     * Delivers the downloaded File as its single value, or reports a failure through onError.
     */
    fun downloadFamilyFile(request: FamilyRequests.DownloadFamilyFile): Single<File>

    fun downloadFamilyImage(request: FamilyRequests.DownloadFamilyImage): Single<File>

    fun getGameInfo(request: FamilyRequests.GetGameInfo): Single<GSCommon.GameInfo>

    fun getTabModel(request: FamilyRequests.GetTabModel): Single<SGTabModel>

    fun getGameConfig(request: FamilyRequests.GetGameConfig): Single<GSCommon.TormeRelInvite>

    fun getFamilyPoints(request: FamilyRequests.GetFamilyPoints): Single<Int>

    fun isFamilyPrivate(request: FamilyRequests.IsFamilyPrivate): Single<Boolean>

    fun isFamilyVisible(request: FamilyRequests.IsFamilyVisible): Single<Boolean>

    fun isFamilyRecommended(request: FamilyRequests.GuideDataAction): Single<Boolean>

    fun isFamilyNotice(request: FamilyRequests.GuideSwitchAction): Single<Boolean>

    fun getFamilyConfig(request: FamilyRequests.GetFamilyConfig): Single<SGFamilyConfig>

    fun isFamilyOwner(request: FamilyRequests.IsFamilyOwner): Single<Boolean>

    fun getDonateConfig(request: FamilyRequests.GetDonateConfig): Single<SGFamilyDonateConfig>

    fun getShareInfo(request: FamilyRequests.GetShareInfo): Single<GSShareInfo>

    fun getPlugConfig(request: FamilyRequests.GetPlugConfig): Single<SGFamilyPlugConfig>

    fun isFamilyJoinable(request: FamilyRequests.IsFamilyJoinable): Single<Boolean>

    /** Shares a voice room to a friend (their chat gets it); a refusal is an error. */
    fun shareToUser(request: FamilyRequests.ShareToUser): Single<BaseModel>

    fun getSetLevelConfig(request: FamilyRequests.GetSetLevelConfig): Single<SGFamilySetLevelConfig>

    /**
     * Returns the shared BaseModel wrapper, the same result type as shareToUser and
     * updateFamilyInfo.
     */
    fun postFamilyAction(request: FamilyRequests.PostFamilyAction ): Single<BaseModel>

    fun getFamilyNumber(request: FamilyRequests.GetFamilyNumber): Single<Int>

    fun getGameHall(request: FamilyRequests.GetGameHall): Single<GSCommon.GameHall>

    fun isFamilyActive(request: FamilyRequests.GuideFollowAction): Single<Boolean>

    fun updateFamilyInfo(request: FamilyRequests.UpdateFamilyInfo): Single<BaseModel>

    fun getFamilyScore(request: FamilyRequests.GetFamilyScore):Single<Int>

    fun isFamilyWaiting(request: FamilyRequests.IsFamilyWaiting): Single<Boolean>

    fun isFamilyRejected(request: FamilyRequests.IsFamilyRejected): Single<Boolean>

    /**
     * The whole list arrives as one value; an empty list is a success, not an error.
     */
    fun getGameList(request: FamilyRequests.GetGameList): Single<List<GSCommon>>

    /**
     * Because this is a Maybe, it can complete with no value, so onComplete needs handling as well
     * as onSuccess.
     */
    fun checkHallPopWindow(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel>

    /**
     * Unlike getFamilyCount's single Int, this can emit any number of counts, so the subscription
     * should be disposed when no longer needed.
     */
    fun countFamilyMembers(request: FamilyRequests.CountFamilyMembers): Observable<Int>

    /**
     * Takes the same request and yields the same Maybe type as checkHallPopWindow; nothing in this
     * interface tells the two apart.
     */
    fun checkHallPopWindowAsync(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel>
}
