/*
 * Serves the device-kept half of FamilyService: pop windows saved as JSON per user, guide statuses
 * saved as ints per user and guide, and the folders of unpacked web packages. Each read or write
 * is wrapped in a Rx fromCallable or fromAction, so SharedPreferences is touched only when the
 * result is subscribed to, on the subscribing thread. Pop windows and guide statuses share
 * popWindowShf and are told apart by key prefix, while package folders sit in h5ResIndexShf under
 * their md5. Every other method returns an error of UnsupportedOperationException whose message
 * names the method.
 */
package app.game.social.repository.data.common.source.local

import android.content.SharedPreferences
import app.family.repository.FamilyService
import app.gift.action.FamilyRequests
import app.user.UserManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import com.obronix.common.network.api.BaseModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/**
 * The device's side of CommonRepository: the hall's last pop windows (kept per user, shown when
 * the server has none), the guides already seen, and which web packages are unpacked. What the
 * server holds is GSCommonRemoteDataSource's.
 */
class CommonLocalDataSource(
    private val userSDK: UserManager,
    private val resIndexShf: SharedPreferences,
    private val popWindowShf: SharedPreferences,
    private val h5ResIndexShf: SharedPreferences,
    private val gson: Gson
) : FamilyService {

    /**
     * The uid is part of the key, so each user keeps a separate list; uid 42 reads
     * "key_hall_pop_window_42". The uid is read on each call, so a switch of user switches the
     * key.
     */
    private fun popWindowKey() = "key_hall_pop_window_${userSDK.uid}"

    /**
     * Guide statuses are keyed by uid and guide id, so uid 42 and guide "chat" give
     * "key_guide_42_chat". They live in the same preferences as the pop windows.
     */
    private fun guideKey(guideId: String) = "key_guide_${userSDK.uid}_$guideId"

    /** The pop windows kept from the server's last answer; none kept completes empty. */
    override fun checkHallPopWindow(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> {
        return Maybe.fromCallable<SGCheckHallPopWindowModel> {
            // Returning null from the callable makes the Maybe complete without a value, so
            // nothing saved means empty, not an error.
            val json = popWindowShf.getString(popWindowKey(), null) ?: return@fromCallable null
            // The TypeToken keeps the list's element type for Gson. A plain List class would give
            // untyped elements.
            val list: List<SGHallPopWindowItemModel>? =
                gson.fromJson(json, object : TypeToken<List<SGHallPopWindowItemModel>>() {}.type)
            // A saved empty list also completes empty, so saving "[]" reads back the same as
            // saving nothing.
            list?.takeIf { it.isNotEmpty() }?.let { SGCheckHallPopWindowModel(it) }
        }
    }

    /**
     * Reads the same saved list as checkHallPopWindow; which thread it runs on is left to the
     * subscriber.
     */
    override fun checkHallPopWindowAsync(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> {
        return checkHallPopWindow(request)
    }

    /** Keeps the server's pop windows for the next start. */
    override fun setChatDisturb(request: FamilyRequests.SetChatDisturb): Completable {
        return Completable.fromAction {
            // A null list is stored as "[]", which checkHallPopWindow reads back as none. apply()
            // changes the in-memory values at once and writes to disk later, so a read right after
            // sees the new list.
            popWindowShf.edit().putString(popWindowKey(), gson.toJson(request.list ?: emptyList<SGHallPopWindowItemModel>())).apply()
        }
    }

    /** Saves a guide's status (1 seen). */
    override fun isFamilyNotice(request: FamilyRequests.GuideSwitchAction): Single<Boolean> {
        return Single.fromCallable {
            // commit() writes synchronously and its boolean success is what the Single emits, so
            // callers can tell whether the status was stored.
            popWindowShf.edit().putInt(guideKey(request.guideId), request.status).commit()
        }
    }

    /** Whether the guide is still to show: its saved status is not yet the one asked. */
    override fun isFamilyActive(request: FamilyRequests.GuideFollowAction): Single<Boolean> {
        // An unsaved guide reads 0. With status 1 saved, asking for 1 gives false and asking for 2
        // gives true.
        return Single.fromCallable { popWindowShf.getInt(guideKey(request.guideId), 0) != request.status }
    }

    /** Whether the guide of [FamilyRequests.GuideDataAction.guideType] was never seen. */
    override fun isFamilyRecommended(request: FamilyRequests.GuideDataAction): Single<Boolean> {
        // guideType fills the guide id part of the key, so this reads the status that
        // isFamilyNotice saves under that same id. A saved status of 0 reads the same as never
        // seen.
        return Single.fromCallable { popWindowShf.getInt(guideKey(request.guideType), 0) == 0 }
    }

    /** Whether the web package of that md5 is unpacked (its folder recorded and present). */
    override fun isAutoJoin(request: FamilyRequests.IsAutoJoin): Single<Boolean> {
        return Single.fromCallable {
            // The md5 maps to the path of the unpacked folder; no entry gives null.
            val dir = h5ResIndexShf.getString(request.md5, null)
            // A recorded path whose folder has been deleted, or which is now a file, counts as not
            // unpacked.
            dir != null && File(dir).isDirectory
        }
    }

    /**
     * These five fail with a "not served" message when subscribed.
     */
    override fun isFamilyOwner(request: FamilyRequests.IsFamilyOwner): Single<Boolean> = notServed("isFamilyOwner")
    override fun getFamilyRank(request: FamilyRequests.CLEAR): Single<Int> = notServed("getFamilyRank")
    override fun isFamilyLocked(request: FamilyRequests.IsFamilyLocked): Single<Boolean> = notServed("isFamilyLocked")
    override fun getFamilyNumber(request: FamilyRequests.GetFamilyNumber): Single<Int> = notServed("getFamilyNumber")
    override fun isFamilyRejected(request: FamilyRequests.IsFamilyRejected): Single<Boolean> = notServed("isFamilyRejected")

    // What the server holds is GSCommonRemoteDataSource's.
    override fun cancelFamilyApply(request: FamilyRequests.CancelFamilyApply): Completable =
        Completable.error(UnsupportedOperationException("cancelFamilyApply: remote only"))
    /**
     * remoteOnly builds only Singles, so the Completable and Observable methods build their errors
     * directly with the same "remote only" message.
     */
    override fun countFamilyMembers(request: FamilyRequests.CountFamilyMembers): Observable<Int> =
        Observable.error(UnsupportedOperationException("countFamilyMembers: remote only"))
    /**
     * From here to the end, each method fails with the "remote only" error on subscription and
     * reads nothing from the device.
     */
    override fun getWechatOrder(request: FamilyRequests.GetWechatOrder): Single<WechatOrderModel> = remoteOnly("getWechatOrder")
    override fun getCertificationInfo(request: FamilyRequests.GetCertificationInfo): Single<SGCertificationUserInfo> = remoteOnly("getCertificationInfo")
    override fun getFamilyCount(request: FamilyRequests.GetFamilyCount): Single<Int> = remoteOnly("getFamilyCount")
    override fun getCertificationStatus(request: FamilyRequests.GetCertificationStatus): Single<SGCertificationUserInfo> = remoteOnly("getCertificationStatus")
    override fun getGameCommon(request: FamilyRequests.GetGameCommon): Single<GSCommon.GSInviteResponse> = remoteOnly("getGameCommon")
    override fun getChannel(request: FamilyRequests.ChannelEvent): Single<SGChannel> = remoteOnly("getChannel")
    override fun isFamilyOpen(request: FamilyRequests.IsFamilyOpen): Single<Boolean> = remoteOnly("isFamilyOpen")
    override fun isFamilyMember(request: FamilyRequests.IsFamilyMember): Single<Boolean> = remoteOnly("isFamilyMember")
    override fun isFamilyAdmin(request: FamilyRequests.IsFamilyAdmin): Single<Boolean> = remoteOnly("isFamilyAdmin")
    override fun sendFamilyGift(request: FamilyRequests.AuthorityTipRequest): Single<Any> = remoteOnly("sendFamilyGift")
    override fun getFollowState(request: FamilyRequests.GetFollowState): Single<SGIsFollowMe> = remoteOnly("getFollowState")
    override fun getGameState(request: FamilyRequests.GetGameState): Single<SGGameStateConfig> = remoteOnly("getGameState")
    override fun checkSessionJump(request: FamilyRequests.CheckSessionJump): Single<SGCheckSessionJump> = remoteOnly("checkSessionJump")
    override fun isFamilyBlocked(request: FamilyRequests.IsFamilyBlocked): Single<Boolean> = remoteOnly("isFamilyBlocked")
    override fun isFamilyEnabled(request: FamilyRequests.IsFamilyEnabled): Single<Boolean> = remoteOnly("isFamilyEnabled")
    override fun getFamilyIncome(request: FamilyRequests.GetFamilyIncome): Single<Int> = remoteOnly("getFamilyIncome")
    /**
     * Even though web package folders are recorded here, downloading a file or an image is left to
     * the remote side.
     */
    override fun downloadFamilyFile(request: FamilyRequests.DownloadFamilyFile): Single<File> = remoteOnly("downloadFamilyFile")
    override fun downloadFamilyImage(request: FamilyRequests.DownloadFamilyImage): Single<File> = remoteOnly("downloadFamilyImage")
    override fun getGameInfo(request: FamilyRequests.GetGameInfo): Single<GSCommon.GameInfo> = remoteOnly("getGameInfo")
    override fun getTabModel(request: FamilyRequests.GetTabModel): Single<SGTabModel> = remoteOnly("getTabModel")
    override fun getGameConfig(request: FamilyRequests.GetGameConfig): Single<GSCommon.TormeRelInvite> = remoteOnly("getGameConfig")
    override fun getFamilyPoints(request: FamilyRequests.GetFamilyPoints): Single<Int> = remoteOnly("getFamilyPoints")
    override fun isFamilyPrivate(request: FamilyRequests.IsFamilyPrivate): Single<Boolean> = remoteOnly("isFamilyPrivate")
    override fun isFamilyVisible(request: FamilyRequests.IsFamilyVisible): Single<Boolean> = remoteOnly("isFamilyVisible")
    override fun getFamilyConfig(request: FamilyRequests.GetFamilyConfig): Single<SGFamilyConfig> = remoteOnly("getFamilyConfig")
    override fun getDonateConfig(request: FamilyRequests.GetDonateConfig): Single<SGFamilyDonateConfig> = remoteOnly("getDonateConfig")
    override fun getShareInfo(request: FamilyRequests.GetShareInfo): Single<GSShareInfo> = remoteOnly("getShareInfo")
    override fun getPlugConfig(request: FamilyRequests.GetPlugConfig): Single<SGFamilyPlugConfig> = remoteOnly("getPlugConfig")
    override fun isFamilyJoinable(request: FamilyRequests.IsFamilyJoinable): Single<Boolean> = remoteOnly("isFamilyJoinable")
    override fun shareToUser(request: FamilyRequests.ShareToUser): Single<BaseModel> = remoteOnly("shareToUser")
    override fun getSetLevelConfig(request: FamilyRequests.GetSetLevelConfig): Single<SGFamilySetLevelConfig> = remoteOnly("getSetLevelConfig")
    override fun postFamilyAction(request: FamilyRequests.PostFamilyAction): Single<BaseModel> = remoteOnly("postFamilyAction")
    override fun getGameHall(request: FamilyRequests.GetGameHall): Single<GSCommon.GameHall> = remoteOnly("getGameHall")
    override fun updateFamilyInfo(request: FamilyRequests.UpdateFamilyInfo): Single<BaseModel> = remoteOnly("updateFamilyInfo")
    override fun isFamilyWaiting(request: FamilyRequests.IsFamilyWaiting): Single<Boolean> = remoteOnly("isFamilyWaiting")
    override fun getGameList(request: FamilyRequests.GetGameList): Single<List<GSCommon>> = remoteOnly("getGameList")
    override fun getFamilyScore(request: FamilyRequests.GetFamilyScore): Single<Int> = remoteOnly("getFamilyScore")

    /**
     * The error reaches the subscriber, not the caller, and its message names the method and that
     * it is remote only.
     */
    private fun <T> remoteOnly(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: remote only"))

    /** No caller of this build reaches it, and what it stands for is unknown. */
    private fun <T> notServed(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: not served"))
}
