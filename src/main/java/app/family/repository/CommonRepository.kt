/*
 * Routes every FamilyService call to one of two FamilyService instances, remoteSource or
 * localSource, chosen per method. Most methods pass the request straight through and return that
 * source's reactive type unchanged. A few add work on top: checkHallPopWindow falls back from
 * remote to local and writes the remote list through setChatDisturb, isFamilyVisible can swap in a
 * stored request, and some successful results are pushed onto two PublishSubjects. Those subjects
 * and the localGDLocation field are the repository's only state; observers must subscribe to the
 * subjects before the triggering calls run, since a PublishSubject does not replay past values.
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
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel
import com.melvabex.gs.repository.source.api.WechatOrderModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * Both constructor arguments have the same FamilyService type, so argument order decides which
 * calls go remote and which go local; swapping them silently reroutes every method.
 */
class CommonRepository(
    private val remoteSource: FamilyService,
    private val localSource: FamilyService
) : FamilyService {
    /**
     * When non-null, isFamilyVisible sends this stored request instead of the caller's, so setting
     * it overrides every later visibility query until it is cleared back to null.
     */
    var localGDLocation: FamilyRequests.IsFamilyVisible? = null
    /**
     * Receives 0 when isFamilyWaiting resolves to true and 1 when updateFamilyInfo returns a model
     * whose isSuccess() is true; errors and other results emit nothing.
     */
    val aldaTecChangeSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Gets the first list element of each non-empty result from checkHallPopWindow;
     * checkHallPopWindowAsync never feeds it.
     */
    val checkHallPopWindowPublishSubject: PublishSubject<SGHallPopWindowItemModel> = PublishSubject.create()

    override fun getShareInfo(action: FamilyRequests.GetShareInfo): Single<GSShareInfo> {
        return remoteSource.getShareInfo(action)
    }

    override fun isFamilyMember(action: FamilyRequests.IsFamilyMember): Single<Boolean> {
        return remoteSource.isFamilyMember(action)
    }

    /**
     * Reads only the local source, with no remote fallback, no setChatDisturb write and no
     * publishing, unlike checkHallPopWindow.
     */
    override fun checkHallPopWindowAsync(action: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> {
        return localSource.checkHallPopWindowAsync(action)
    }

    override fun isAutoJoin(action: FamilyRequests.IsAutoJoin): Single<Boolean> {
        return localSource.isAutoJoin(action)
    }

    override fun downloadFamilyFile(action: FamilyRequests.DownloadFamilyFile): Single<File> {
        return remoteSource.downloadFamilyFile(action)
    }

    override fun isFamilyOpen(action: FamilyRequests.IsFamilyOpen): Single<Boolean> {
        return remoteSource.isFamilyOpen(action)
    }

    override fun downloadFamilyImage(action: FamilyRequests.DownloadFamilyImage): Single<File> {
        return remoteSource.downloadFamilyImage(action)
    }

    override fun getGameState(action: FamilyRequests.GetGameState): Single<SGGameStateConfig> {
        return remoteSource.getGameState(action)
    }

    override fun getFamilyConfig(action: FamilyRequests.GetFamilyConfig): Single<SGFamilyConfig> {
        return remoteSource.getFamilyConfig(action)
    }

    override fun getSetLevelConfig(action: FamilyRequests.GetSetLevelConfig): Single<SGFamilySetLevelConfig> {
        return remoteSource.getSetLevelConfig(action)
    }

    override fun getPlugConfig(action: FamilyRequests.GetPlugConfig): Single<SGFamilyPlugConfig> {
        return remoteSource.getPlugConfig(action)
    }

    override fun getDonateConfig(action: FamilyRequests.GetDonateConfig): Single<SGFamilyDonateConfig> {
        return remoteSource.getDonateConfig(action)
    }

    override fun getChannel(action: FamilyRequests.ChannelEvent): Single<SGChannel> {
        return remoteSource.getChannel(action)
    }

    override fun getFamilyIncome(action: FamilyRequests.GetFamilyIncome): Single<Int> {
        return remoteSource.getFamilyIncome(action)
    }

    override fun checkSessionJump(action: FamilyRequests.CheckSessionJump): Single<SGCheckSessionJump> {
        return remoteSource.checkSessionJump(action)
    }

    override fun sendFamilyGift(action: FamilyRequests.AuthorityTipRequest): Single<Any> {
        return remoteSource.sendFamilyGift(action)
    }

    override fun getFamilyScore(action: FamilyRequests.GetFamilyScore): Single<Int> {
        return remoteSource.getFamilyScore(action)
    }

    /**
     * The one call typed as an Observable, so subscribers may get any number of counts rather than
     * a single value.
     */
    override fun countFamilyMembers(action: FamilyRequests.CountFamilyMembers): Observable<Int> {
        return remoteSource.countFamilyMembers(action)
    }

    /**
     * Completes with no value; only completion or an error reaches the caller.
     */
    override fun cancelFamilyApply(action: FamilyRequests.CancelFamilyApply): Completable {
        return remoteSource.cancelFamilyApply(action)
    }

    override fun isFamilyBlocked(action: FamilyRequests.IsFamilyBlocked): Single<Boolean> {
        return remoteSource.isFamilyBlocked(action)
    }

    override fun checkHallPopWindow(action: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> {
        // Remote first, local only when remote yields nothing; the first item is published.
        return Maybe.concat(remoteSource.checkHallPopWindow(action).flatMap {
            // A remote result is first handed to setChatDisturb on the local source, with its
            // list. onErrorComplete drops any failure of that write, and andThen holds back the
            // remote item until the write finishes. Items from the local fallback skip this step.
            setChatDisturb(FamilyRequests.SetChatDisturb(it.list)).onErrorComplete().andThen(Maybe.just(it))
        }, localSource.checkHallPopWindow(action))
            .firstElement().doOnSuccess {
                // A null list counts as size 0, so null and empty lists both return early and
                // publish nothing. The model itself still reaches the subscriber.
                if ((it.list?.size ?: 0) < 1) {
                    return@doOnSuccess
                }
                // Publishes only index 0. For a list of three models, only the first goes to the
                // subject, and a null first element is skipped.
                it.list?.let { list ->
                    list.getOrNull(0)?.let { model ->
                        checkHallPopWindowPublishSubject.onNext(model)
                    }
                }
            }
    }

    /**
     * Always goes to the local source, including when checkHallPopWindow calls it with a remote
     * list.
     */
    override fun setChatDisturb(action: FamilyRequests.SetChatDisturb): Completable {
        return localSource
            .setChatDisturb(action)
    }

    override fun isFamilyOwner(action: FamilyRequests.IsFamilyOwner): Single<Boolean> {
        return localSource
            .isFamilyOwner(action)
    }

    override fun isFamilyVisible(action: FamilyRequests.IsFamilyVisible): Single<Boolean> {
        // If localGDLocation holds request A and a caller passes B, the remote source receives A;
        // B is used only while the field is null.
        return remoteSource.isFamilyVisible(localGDLocation ?: action)
    }

    override fun getTabModel(action: FamilyRequests.GetTabModel): Single<SGTabModel> {
        return remoteSource
            .getTabModel(action)
    }

    override fun isFamilyRecommended(action: FamilyRequests.GuideDataAction): Single<Boolean> {
        return localSource.isFamilyRecommended(action)
    }

    override fun isFamilyWaiting(action: FamilyRequests.IsFamilyWaiting): Single<Boolean> {
        return remoteSource
            .isFamilyWaiting(action)
            .doOnSuccess {
                // Only a true result emits 0; false still reaches the caller but notifies no
                // observer.
                if (it) {
                    aldaTecChangeSubject.onNext(0)
                }
            }
    }

    override fun updateFamilyInfo(action: FamilyRequests.UpdateFamilyInfo): Single<BaseModel> {

        // doOnSuccess runs before downstream subscribers get the model, so observers of
        // aldaTecChangeSubject hear the 1 before the caller's own success handler runs.
        return remoteSource.updateFamilyInfo(action).doOnSuccess {
            if (it.isSuccess()) {
                aldaTecChangeSubject.onNext(1)
            }
        }
    }

    override fun getFamilyPoints(action: FamilyRequests.GetFamilyPoints): Single<Int> {
        return remoteSource
            .getFamilyPoints(action)
    }

    /**
     * Served by the local source with the CLEAR request type.
     */
    override fun getFamilyRank(action: FamilyRequests.CLEAR): Single<Int> {
        return localSource.getFamilyRank(action)
    }

    override fun getFollowState(action: FamilyRequests.GetFollowState): Single<SGIsFollowMe> {
        return remoteSource.getFollowState(action)
    }

    override fun getCertificationInfo(action: FamilyRequests.GetCertificationInfo): Single<SGCertificationUserInfo> {
        return remoteSource
            .getCertificationInfo(action)
    }

    override fun getCertificationStatus(action: FamilyRequests.GetCertificationStatus): Single<SGCertificationUserInfo> {
        return remoteSource
            .getCertificationStatus(action)
    }

    override fun getFamilyCount(action: FamilyRequests.GetFamilyCount): Single<Int> {
        return remoteSource.getFamilyCount(action)
    }

    override fun isFamilyAdmin(action: FamilyRequests.IsFamilyAdmin): Single<Boolean> {
        return remoteSource.isFamilyAdmin(action)
    }

    override fun isFamilyEnabled(action: FamilyRequests.IsFamilyEnabled): Single<Boolean> {
        return remoteSource.isFamilyEnabled(action)
    }

    override fun isFamilyPrivate(action: FamilyRequests.IsFamilyPrivate): Single<Boolean> {
        return remoteSource.isFamilyPrivate(action)
    }

    /**
     * The lock flag is read locally, while the private, enabled and admin flags above come from
     * the remote source.
     */
    override fun isFamilyLocked(action: FamilyRequests.IsFamilyLocked): Single<Boolean> {
        return localSource.isFamilyLocked(action)
    }

    override fun getFamilyNumber(action: FamilyRequests.GetFamilyNumber): Single<Int> {
        return localSource.getFamilyNumber(action)
    }

    override fun getGameList(action: FamilyRequests.GetGameList): Single<List<GSCommon>> {
        return remoteSource.getGameList(action)
    }

    /**
     * Single-expression form, but it delegates to the remote source like the other methods.
     */
    override fun shareToUser(action: FamilyRequests.ShareToUser): Single<BaseModel> = remoteSource.shareToUser(action)

    override fun isFamilyJoinable(action: FamilyRequests.IsFamilyJoinable): Single<Boolean> {
        return remoteSource.isFamilyJoinable(action)
    }

    override fun getGameInfo(action: FamilyRequests.GetGameInfo): Single<GSCommon.GameInfo> {
        return remoteSource.getGameInfo(action)
    }

    override fun getGameConfig(action: FamilyRequests.GetGameConfig): Single<GSCommon.TormeRelInvite> {
        return remoteSource.getGameConfig(action)
    }

    override fun getGameCommon(action: FamilyRequests.GetGameCommon): Single<GSCommon.GSInviteResponse> {
        return remoteSource.getGameCommon(action)
    }

    override fun postFamilyAction(action: FamilyRequests.PostFamilyAction): Single<BaseModel> {
        return remoteSource.postFamilyAction(action)
    }

    /**
     * Rejection state comes from the local source, not the remote one.
     */
    override fun isFamilyRejected(action: FamilyRequests.IsFamilyRejected): Single<Boolean> {
        return localSource.isFamilyRejected(action)
    }

    override fun getGameHall(action: FamilyRequests.GetGameHall): Single<GSCommon.GameHall> {
        return remoteSource.getGameHall(action)
    }

    override fun getWechatOrder(action: FamilyRequests.GetWechatOrder): Single<WechatOrderModel> {
        return remoteSource.getWechatOrder(action)
    }

    /**
     * This method and isFamilyActive below both read the local source, taking the guide switch and
     * guide follow requests.
     */
    override fun isFamilyNotice(action: FamilyRequests.GuideSwitchAction): Single<Boolean> {
        return localSource.isFamilyNotice(action)
    }

    override fun isFamilyActive(action: FamilyRequests.GuideFollowAction): Single<Boolean> {
        return localSource.isFamilyActive(action)
    }

}
