package com.melvabex.gs.repository.data.common.source.remote

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.os.Build
import app.family.repository.FamilyService
import app.gift.action.FamilyRequests
import app.gs.mapping.AldaTecStateMapper
import app.gs.mapping.CertifiedUserMapper
import app.gs.mapping.CertifiedUserUpdater
import app.gs.mapping.ChannelMapper
import app.gs.mapping.ConstantOneMapper
import app.gs.mapping.GiftDownloadEmitter
import app.gs.mapping.HallPopWindowMapper
import app.gs.mapping.SessionJumpMapper
import app.gs.mapping.ShareInfoMapper
import app.gs.mapping.TabModelMapper
import app.repository.command.GiftResDownloadCommand
import app.repository.command.GsResPaths
import com.google.gson.Gson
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
import com.melvabex.gs.repository.source.api.CheckServiceRequest
import com.melvabex.gs.repository.source.api.InviteUser
import com.melvabex.gs.repository.source.api.UserConvene
import com.melvabex.gs.repository.source.api.RqGetOrder
import com.melvabex.gs.repository.source.api.SGH5FileCheck
import com.melvabex.gs.repository.source.api.SGH5Package
import com.melvabex.gs.repository.source.api.SGCertificationUserRequest
import com.melvabex.gs.repository.source.api.SGShareToUserRequest
import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.melvabex.gs.repository.source.api.YouthPassWordRequest
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gs.repository.source.api.utils.data
import com.melvabex.gs.repository.source.api.utils.refusal
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.BaseModel
import com.obronix.common.newimcomponent.api.model.NWRspTotalUnReadCountEntity
import com.obronix.common.newimcomponent.net.ConversationNetHelper
import game.social.api.GameMiscApi
import gaia.command.CommandManager
import gaia.command.GaiaCommand
import i.d0.b.c.h.socket.MainSocket
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import app.util.file.FileUtils
import app.im.ImServiceLocator
import com.obronix.common.newimcomponent.api.listener.OnNewConversationListener
import com.obronix.common.newimcomponent.api.model.NWConversationEntity
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The server's side of CommonRepository: the service switch, the hall's pop windows, sharing,
 * the youth mode, the real-name check, recharge orders, the IM unread count, the heartbeat and the
 * resource downloads, through GameMiscApi and the IM client. It also keeps the app's small
 * start-up flags ([moreJumpSharedPreference]) and registers the main long-link listener
 * ([mainSocket]) while the main screen asks for it. What only the device knows is
 * CommonLocalDataSource's.
 */
class GSCommonRemoteDataSource(
    private val mainSocket: MainSocket,
    private val accountManager: PelneFenSdk,
    private val gameMiscApi: GameMiscApi,
    private val gson: Gson,
    private val h5StorageFile: File,
    private val h5WebZipFile: File,
    private val h5ResIndexShf: SharedPreferences,
    private val resIndexShf: SharedPreferences,
    private val moreJumpSharedPreference: SharedPreferences,
    private val assets: AssetManager
) : FamilyService {

    companion object {
        /** The dynamic-config key of the service switch. */
        const val SERVICE_SWITCH_KEY = "sg_service_switch"
        /** A location refusal is asked again after this many hours. */
        private const val LOCATION_ASK_HOURS = 48L
        private const val LOCATION_TIME_KEY = "key_sg_location_time_483020100"
        /** The version of the gift resources on the device (GsResPaths reads it too). */
        private const val RES_VERSION_KEY = "key_sg_res_version"
        /** The web screens' package record (LocalWebDataSource reads it). */
        private const val H5_FILE_CHECK_KEY = "key_sg_h5_file_check"
    }

    /** The service switch; closed, [SGGameStateConfig.info] says until when. */
    override fun getGameState(request: FamilyRequests.GetGameState): Single<SGGameStateConfig> {
        return gameMiscApi.getServiceCloseState(CheckServiceRequest(SERVICE_SWITCH_KEY))
            .flatMap { data(it) }
            .map { SGGameStateConfig(it.onoff, it.info ?: "") }
    }

    override fun getChannel(request: FamilyRequests.ChannelEvent): Single<SGChannel> {
        return Single.just(FamilyRequests.GsEventChannel).map(ChannelMapper())
    }

    /** Waits the launcher's [FamilyRequests.GetFamilyIncome.time]; then the screen goes on at once. */
    override fun getFamilyIncome(request: FamilyRequests.GetFamilyIncome): Single<Int> {
        return Single.just(request).delay(request.time, TimeUnit.MILLISECONDS).map(ConstantOneMapper())
    }

    override fun checkSessionJump(request: FamilyRequests.CheckSessionJump): Single<SGCheckSessionJump> {
        return Single.just(request).map(SessionJumpMapper())
    }

    /**
     * A start-up flag: [FamilyRequests.AuthorityTipRequest.authority] 1 saves tipType under the
     * key, a [FamilyRequests.AuthorityTipRequest.tipTime] saves that time; otherwise the saved
     * flag is read (0 when never saved).
     */
    override fun sendFamilyGift(request: FamilyRequests.AuthorityTipRequest): Single<Any> {
        return Single.fromCallable<Any> {
            when {
                request.authority == 1 -> {
                    val value = request.tipType as? Int ?: 0
                    moreJumpSharedPreference.edit().putInt(request.key, value).apply()
                    value
                }
                request.tipTime > 0L -> {
                    moreJumpSharedPreference.edit().putLong(request.key, request.tipTime).apply()
                    request.tipTime
                }
                else -> moreJumpSharedPreference.getInt(request.key, 0)
            }
        }
    }

    /** Whether to ask for the location: not when it was refused in the last 48 hours. */
    override fun isFamilyAdmin(request: FamilyRequests.IsFamilyAdmin): Single<Boolean> {
        return Single.fromCallable {
            val refused = moreJumpSharedPreference.getLong(LOCATION_TIME_KEY, 0L)
            System.currentTimeMillis() - refused > TimeUnit.HOURS.toMillis(LOCATION_ASK_HOURS)
        }
    }

    override fun getTabModel(request: FamilyRequests.GetTabModel): Single<SGTabModel> {
        return Single.just(request).map(TabModelMapper(request))
    }

    /** The hall's pop windows; none to show completes empty. */
    override fun checkHallPopWindow(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> {
        return gameMiscApi.getHallPopWindow()
            .flatMap { refusal(it) }
            .flatMapMaybe { r -> r.data?.takeIf { !it.pop_list.isNullOrEmpty() }?.let { Maybe.just(it) } ?: Maybe.empty() }
            .map(HallPopWindowMapper())
    }

    override fun getShareInfo(request: FamilyRequests.GetShareInfo): Single<GSShareInfo> {
        return gameMiscApi.getShareInfo(request.source.toIntOrNull() ?: 0, request.shareType, HashMap(request.extendParams))
            .flatMap { data(it) }
            .map(ShareInfoMapper(request))
    }

    /** Youth mode on with its password; true when the server took it. */
    override fun isFamilyWaiting(request: FamilyRequests.IsFamilyWaiting): Single<Boolean> {
        return gameMiscApi.startAldaTec(YouthPassWordRequest(request.password))
            .flatMap { refusal(it) }
            .map { it.isSuccess }
    }

    /** Youth mode off with its password. */
    override fun updateFamilyInfo(request: FamilyRequests.UpdateFamilyInfo): Single<BaseModel> {
        return gameMiscApi.closeAldaTec(YouthPassWordRequest(request.password))
            .flatMap { refusal(it) }
    }

    /** The youth mode's state: 1 on, 0 off. */
    override fun getFamilyPoints(request: FamilyRequests.GetFamilyPoints): Single<Int> {
        return gameMiscApi.getAldaTecState()
            .flatMap { refusal(it) }
            .map { AldaTecStateMapper().apply(it) ?: 0 }
    }

    override fun getCertificationInfo(request: FamilyRequests.GetCertificationInfo): Single<SGCertificationUserInfo> {
        return gameMiscApi.submitIdCardCertification(SGCertificationUserRequest(request.name, request.identity))
            .flatMap { data(it) }
            .map(CertifiedUserUpdater())
    }

    override fun getCertificationStatus(request: FamilyRequests.GetCertificationStatus): Single<SGCertificationUserInfo> {
        return gameMiscApi.getIdCardCertification()
            .flatMap { data(it) }
            .map(CertifiedUserMapper())
    }

    /** A WeChat recharge order of [FamilyRequests.GetWechatOrder.gold] coins. */
    override fun getWechatOrder(request: FamilyRequests.GetWechatOrder): Single<WechatOrderModel> {
        return gameMiscApi.payOrder(RqGetOrder(request.gold.toLong(), "weixin"))
            .flatMap { data(it) }
    }

    /** The price of a new family. */
    override fun getFamilyConfig(request: FamilyRequests.GetFamilyConfig): Single<SGFamilyConfig> {
        return gameMiscApi.getFamilyConfig()
            .flatMap { data(it) }
    }

    /** The heartbeat: the user is online. */
    override fun isFamilyVisible(request: FamilyRequests.IsFamilyVisible): Single<Boolean> {
        return gameMiscApi.sendOnlineHeartbeat(Build.MODEL)
            .flatMap { refusal(it) }
            .map { it.isSuccess }
    }

    /** The unread count of all the user's conversations. */
    override fun getFamilyScore(request: FamilyRequests.GetFamilyScore): Single<Int> {
        return Single.fromCallable {
            val rsp = ConversationNetHelper.getTotalUnreadCount(null, NWRspTotalUnReadCountEntity::class.java)
                .toBlocking().first()
            if (rsp == null || !rsp.isSuccess) {
                throw GSRuntimeException(rsp?.errorMessage ?: "unread count", NvwaError(rsp?.errorCode ?: -1, rsp?.errorMessage ?: ""))
            }
            rsp.resultEntity?.count ?: 0
        }
    }

    /**
     * [FamilyRequests.CountFamilyMembers.value] 1: the unread count now and again on each change of
     * the conversations until disposed; 0 asks for nothing.
     */
    override fun countFamilyMembers(request: FamilyRequests.CountFamilyMembers): Observable<Int> {
        if (request.value != 1) {
            return Observable.empty()
        }
        val changes = Observable.create<Unit> { emitter ->
            val listener = OnNewConversationListener<NWConversationEntity<*>> { emitter.onNext(Unit) }
            ImServiceLocator.getImService().registerConversationListener(NWConversationEntity::class.java, listener)
            emitter.setCancellable { ImServiceLocator.getImService().unRegisterNewConversationListener(listener) }
        }
        return changes.startWith(Unit).observeOn(Schedulers.io())
            .concatMapSingle { getFamilyScore(FamilyRequests.GetFamilyScore) }
    }

    /** [FamilyRequests.CancelFamilyApply.value] 1 listens to the main long-link messages, 0 stops. */
    override fun cancelFamilyApply(request: FamilyRequests.CancelFamilyApply): Completable {
        return Completable.fromAction {
            if (request.value == 1) {
                mainSocket.register()
            } else {
                mainSocket.unRegister()
            }
        }
    }

    /**
     * Downloads a resource to where the gift player reads it, its id's folder of the current version:
     * a compressed one is unpacked from the resource folder into it, an uncompressed one is saved there.
     */
    override fun downloadFamilyFile(request: FamilyRequests.DownloadFamilyFile): Single<File> {
        val dir = if (request.compress == 1) h5StorageFile.absolutePath else GsResPaths.getResPathById(request.resId())
        return Single.create(GiftDownloadEmitter(request.copy(saveDir = request.saveDir().ifEmpty { dir })))
    }

    /**
     * The gift resource check: asks the server for the resources newer than the kept version,
     * moves the resource folder to the newest version and queues one download command for each;
     * true once the check has run.
     */
    override fun isFamilyMember(request: FamilyRequests.IsFamilyMember): Single<Boolean> {
        val version = resIndexShf.getString(RES_VERSION_KEY, "-1") ?: "-1"
        return gameMiscApi.getGiftWallResources(version)
            .flatMap { data(it) }
            .map { answer ->
                val resources = answer.list.orEmpty()
                val newest = resources.mapNotNull { it.path?.toLongOrNull() }.maxOrNull()
                if (newest != null && newest > (version.toLongOrNull() ?: -1L)) {
                    GsResPaths.buildResPath(newest.toString())
                    resIndexShf.edit().putString(RES_VERSION_KEY, newest.toString()).apply()
                }
                resources.forEach { model ->
                    CommandManager.getInstance()
                        .beginWithBuilder(GaiaCommand.builderOf(GiftResDownloadCommand::class.java).input(model))
                        .enqueue()
                }
                true
            }
    }

    /**
     * Loads the H5 package of that md5 (empty: the one the server announces) from the device: its
     * unpacked folder, or else its kept zip, unpacked now; either becomes the web screens' package.
     * False when neither is there (the package is to be downloaded); true when none is announced.
     */
    override fun isFamilyOpen(request: FamilyRequests.IsFamilyOpen): Single<Boolean> {
        val md5 = if (request.md5.isNotEmpty()) Single.just(request.md5) else h5Package().map { it.md5 ?: "" }
        return md5.map { wanted ->
            if (wanted.isEmpty()) {
                return@map true
            }
            val dir = h5ResIndexShf.getString(wanted, null)?.let { File(it) }
            if (dir != null && dir.isDirectory) {
                recordH5(wanted, dir)
                return@map true
            }
            val zip = File(h5WebZipFile, "$wanted.zip")
            if (!zip.isFile || !wanted.equals(FileUtils.fileMd5(zip), ignoreCase = true)) {
                return@map false
            }
            recordH5(wanted, unzipH5(zip, wanted))
            true
        }
    }

    /** Downloads the H5 package the server announces, checks its md5, unpacks and records it. */
    override fun downloadFamilyImage(request: FamilyRequests.DownloadFamilyImage): Single<File> {
        return h5Package().map { pkg ->
            val md5 = pkg.md5 ?: ""
            val url = pkg.url ?: ""
            if (md5.isEmpty() || url.isEmpty()) {
                throw GSRuntimeException("没有H5包", NvwaError(-1, "没有H5包"))
            }
            val zip = File(h5WebZipFile, "$md5.zip")
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { rsp ->
                if (!rsp.isSuccessful) {
                    throw IOException("H5包下载失败 " + rsp.code())
                }
                zip.outputStream().use { out -> rsp.body()!!.byteStream().copyTo(out) }
            }
            if (!md5.equals(FileUtils.fileMd5(zip), ignoreCase = true)) {
                zip.delete()
                throw IOException("H5包校验失败")
            }
            val dir = unzipH5(zip, md5)
            recordH5(md5, dir)
            dir
        }
    }

    private fun h5Package(): Single<SGH5Package> = gameMiscApi.getH5Package().flatMap { data(it) }

    private fun unzipH5(zip: File, md5: String): File {
        val dir = File(h5StorageFile, "h5_$md5")
        FileUtils.deleteRecursively(dir)
        FileUtils.unzip(zip, dir)
        return dir
    }

    /** The package's folder under its md5, and as the one the web screens load (LocalWebDataSource). */
    private fun recordH5(md5: String, dir: File) {
        h5ResIndexShf.edit()
            .putString(md5, dir.absolutePath)
            .putString(H5_FILE_CHECK_KEY, gson.toJson(SGH5FileCheck(dir.absolutePath)))
            .apply()
    }
    /** Whether families may name elders (the members tab's rank dialog). */
    override fun getSetLevelConfig(request: FamilyRequests.GetSetLevelConfig): Single<SGFamilySetLevelConfig> {
        return gameMiscApi.getSetLevelConfig()
            .flatMap { data(it) }
    }
    override fun getPlugConfig(request: FamilyRequests.GetPlugConfig): Single<SGFamilyPlugConfig> = notServed("getPlugConfig")
    /** The family donate dialog's amounts. */
    override fun getDonateConfig(request: FamilyRequests.GetDonateConfig): Single<SGFamilyDonateConfig> {
        return gameMiscApi.getDonateConfig()
            .flatMap { data(it) }
    }
    override fun isFamilyBlocked(request: FamilyRequests.IsFamilyBlocked): Single<Boolean> = notServed("isFamilyBlocked")
    override fun getFollowState(request: FamilyRequests.GetFollowState): Single<SGIsFollowMe> = notServed("getFollowState")
    /** The game preference's match group [FamilyRequests.GetFamilyCount.familyId] checked and set: 0 set, 1 the real-name check comes first. */
    override fun getFamilyCount(request: FamilyRequests.GetFamilyCount): Single<Int> {
        return gameMiscApi.checkMatchGroupSet(request.familyId)
            .flatMap { data(it) }
            .map { it.group_type }
    }
    override fun isFamilyEnabled(request: FamilyRequests.IsFamilyEnabled): Single<Boolean> = notServed("isFamilyEnabled")
    override fun isFamilyPrivate(request: FamilyRequests.IsFamilyPrivate): Single<Boolean> = notServed("isFamilyPrivate")
    /** A page of the voice room's share list: the user's friends from [FamilyRequests.GetGameList.offset]. */
    override fun getGameList(request: FamilyRequests.GetGameList): Single<List<GSCommon>> {
        return gameMiscApi.getShareUserList(accountManager.uid, request.offset, request.limit)
            .flatMap { data(it) }
            .map { it.toRows() }
    }

    /** Shares a voice room to a friend; a refusal answers with the server's reason. */
    override fun shareToUser(request: FamilyRequests.ShareToUser): Single<BaseModel> {
        return gameMiscApi.sendShareToUser(SGShareToUserRequest(request.targetId, request.type, request.roomId, request.uid))
            .flatMap { refusal(it) }
            .map<BaseModel> { it }
    }
    override fun isFamilyJoinable(request: FamilyRequests.IsFamilyJoinable): Single<Boolean> = notServed("isFamilyJoinable")
    override fun getGameInfo(request: FamilyRequests.GetGameInfo): Single<GSCommon.GameInfo> = notServed("getGameInfo")
    /** A page of a game's invite list: the user's friends, and whether sharing and the call-up are offered. */
    override fun getGameConfig(request: FamilyRequests.GetGameConfig): Single<GSCommon.TormeRelInvite> {
        return gameMiscApi.getConveneFriendsList(request.pageToken, request.source, request.gameType, request.gameMode)
            .flatMap { data(it) }
            .map { it.toInvite() }
    }

    /** Invites a friend to the game's room; a refusal answers with the server's reason. */
    override fun getGameCommon(request: FamilyRequests.GetGameCommon): Single<GSCommon.GSInviteResponse> {
        return gameMiscApi.inviteUserToGame(InviteUser(request.uid, request.source, request.gameType, request.gameMode, request.roomId))
            .map { GSCommon.GSInviteResponse(it.isSuccess, it.error_msg) }
    }

    /** Calls up players for the game's room (paid in coins). */
    override fun postFamilyAction(request: FamilyRequests.PostFamilyAction): Single<BaseModel> {
        return gameMiscApi.createUserConvene(UserConvene(request.gameType, request.gameMode, request.roomId))
            .flatMap { refusal(it) }
            .map<BaseModel> { it }
    }
    override fun getGameHall(request: FamilyRequests.GetGameHall): Single<GSCommon.GameHall> = notServed("getGameHall")

    // What only the device keeps is CommonLocalDataSource's.
    override fun checkHallPopWindowAsync(request: FamilyRequests.CheckHallPopWindow): Maybe<SGCheckHallPopWindowModel> =
        Maybe.error(UnsupportedOperationException("checkHallPopWindowAsync: local only"))
    override fun setChatDisturb(request: FamilyRequests.SetChatDisturb): Completable =
        Completable.error(UnsupportedOperationException("setChatDisturb: local only"))
    override fun isAutoJoin(request: FamilyRequests.IsAutoJoin): Single<Boolean> = localOnly("isAutoJoin")
    override fun isFamilyOwner(request: FamilyRequests.IsFamilyOwner): Single<Boolean> = localOnly("isFamilyOwner")
    override fun isFamilyRecommended(request: FamilyRequests.GuideDataAction): Single<Boolean> = localOnly("isFamilyRecommended")
    override fun isFamilyNotice(request: FamilyRequests.GuideSwitchAction): Single<Boolean> = localOnly("isFamilyNotice")
    override fun isFamilyActive(request: FamilyRequests.GuideFollowAction): Single<Boolean> = localOnly("isFamilyActive")
    override fun getFamilyRank(request: FamilyRequests.CLEAR): Single<Int> = localOnly("getFamilyRank")
    override fun isFamilyLocked(request: FamilyRequests.IsFamilyLocked): Single<Boolean> = localOnly("isFamilyLocked")
    override fun getFamilyNumber(request: FamilyRequests.GetFamilyNumber): Single<Int> = localOnly("getFamilyNumber")
    override fun isFamilyRejected(request: FamilyRequests.IsFamilyRejected): Single<Boolean> = localOnly("isFamilyRejected")

    private fun <T> localOnly(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: local only"))

    /** No caller of this build sends the request, and the server answer it stands for is unknown. */
    private fun <T> notServed(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: not served"))
}
