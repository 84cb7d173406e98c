/*
 * Routes requests to create, join or search game rooms into one launch path, and also passes
 * sharing, recharge navigation, analytics logging and toasts through to other services. Each
 * create or join helper fills fixed arguments into sendGame, and gameSchema builds the same kind
 * of map from a URI query; both go through checkGame first, which may stop at a phone-binding
 * dialog or else passes the callback to CheckGameObserver. Inside the callback the isGame flag
 * blocks a second entry, type "3" resolves the room through searchGame first, game type 2001 opens
 * through jumpService.enterRoom, and anything else reaches startWolfGame. init has to run and
 * succeed before realNameSwitch can turn on the phone check.
 */
package com.melvabex.gsgamewolf

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.base.AppContext
import app.service.ServiceLocator as IKFramework
import com.quavatro.ingkee.tracker.Trackers
import com.obronix.common.atom.api.AtomService
import com.obronix.common.channelconfig.api.ChannelConfigService
import app.family.repository.CommonRepository as GSCommonRepository
import app.game.api.GameRepository as TormeRelRepository
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.mvi.SchedulerProvider as MviSchedulerProvider
import app.gift.action.FamilyRequests
import app.gift.action.GameAction
import game.social.api.GameHallApi as TormeRelApi
import com.melvabex.gs.repository.source.api.SearchRoom
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gsbasecomponent.path.GSPathManager
import app.common.ui.ModeHolder
import app.common.ui.ToastUtils
import analytics.AnalyticsHelper
import app.widget.dialog.DialogHelper
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGGameServiceCallBack
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.url.UrlQueryParser
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.koin.java.KoinJavaComponent
import java.util.HashMap

/**
 * Registered with ARouter under "/service/game", so callers get this implementation by that path
 * rather than by constructing it.
 */
@Route(path = "/service/game")
class SGGameServiceImpl : SGGameService {

    /**
     * Koin inject resolves lazily, so each dependency is looked up the first time it is used, not
     * when the service is built.
     */
    private val repository by KoinJavaComponent.inject(GSCommonRepository::class.java)
    private val gameApi by KoinJavaComponent.inject(TormeRelApi::class.java)

    private val jumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    private val gameRepository by KoinJavaComponent.inject(TormeRelRepository::class.java)
    /**
     * Public, unlike the other injected fields; startWolfGame uses its globalForceCloseRoomSubject
     * before every game launch.
     */
    val mGSVoiceRepository by KoinJavaComponent.inject(GSVoiceRepository::class.java)

    private val schedulerProvider by KoinJavaComponent.inject(MviSchedulerProvider::class.java)


    /**
     * Set only from outside through setGameState; while true, both gameSchema and sendGame show a
     * toast and stop instead of launching.
     */
    private var isGame: Boolean = false
    /**
     * Written by gameSchema (non-search path) and by searchGame from the server reply, and read
     * back through gameType(); sendGame never updates it.
     */
    private var gType: Int = 0

    /**
     * Starts at 0 and changes only when the request in init succeeds; checkGame shows the
     * phone-binding dialog only when this equals 1 (null counts as 0).
     */
    private var realNameSwitch: Int? = 0

    companion object{
        const val OPTION_ONE = "1"
        const val OPTION_TWO = "2"
        const val LEVEL_ONE = "1"
        const val LEVEL_TWO = "2"

        const val TYPE_ONE = "1"
        const val TYPE_TWO = "2"

        const val ROOM_TYPE_1 = "1"
        const val ROOM_TYPE_3 = "3"

        const val ROOM_TYPE_2 = "2"

        const val ROOM_TYPE_18 = "18"
        const val ROOM_TYPE_17 = "17"

        const val ROOM_TYPE_8 = "8"

        const val ROOM_TYPE_4 = "4"

        /**
         * These strings match the type argument given to sendGame: "1" in every create helper, "2"
         * in every join helper, and "3" sends the flow through searchGame.
         */
        const val TYPE_CREATE = "1"

        const val TYPE_JOIN = "2"
        const val TYPE_SEARCH = "3"

        const val MODE_ONE = "1"
        const val MODE_TWO = "2"

        const val STATE_ONE = "1"
        const val STATE_TWO = "2"
    }


    override fun getAtomUrl(): String {
        // Fetches AtomService from the service locator on every call and returns its URL-form
        // parameters unchanged.
        val atomService = IKFramework.getInstance().get(AtomService::class.java)
        val atomParamsAsURL = atomService.atomParamsAsURL
        return atomParamsAsURL
    }

    override fun gameType() = gType

    override fun isGame() = isGame

    override fun setGameState(state: Boolean) {
        isGame = state
    }

    override fun getVersionName() = "3.2.10"

    override fun init(context: Context?) {
        // Fetches the switch value on the io scheduler and stores it on the main thread; errors
        // are ignored, which leaves realNameSwitch at its previous value.
        repository.getFamilyRank(FamilyRequests.CLEAR)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSuccess(t: Int) {
                        realNameSwitch = t
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    override fun joinTeamRoomWolf(context: Context, uid: Long, sid: String) {
        // Example: this puts type "2", g_type "4", m_roomUserCount "10" and m_roomType "2" in the
        // map, with no m_roomId because roomID is null; roomName is omitted here, so its value
        // comes from the interface default.
        sendGame(context, uid, sid, "2", 4.toString(), "10", null, "2")
    }

    override fun create9Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "1", "9", null, "8")
    }

    override fun create2Type4Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "2", "4", null, "1")
    }

    override fun joinSoloRoomWolf(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", 4.toString(), "10", null, "1")
    }

    override fun join6TanAnMaster(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", 3.toString(), "5", null, "2")
    }

    override fun join12Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "1", "12", null, "4")
    }

    override fun joinAmongUsMiddleRoom(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", 1001.toString(), "10", null, "1")
    }

    override fun join5TanAnMaster(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", 3.toString(), "5", null, "1")
    }

    override fun join2Type6Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "2", "6", null, "2")
    }

    override fun join9Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "1", "9", null, "8")
    }

    override fun join7Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "1", "7", null, "17")
    }

    override fun create2Type6Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "2", "6", null, "2")
    }

    override fun create2Type8Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "2", "8", null, "3")
    }

    override fun join2Type8Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "2", "8", null, "2")
    }

    override fun create6Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "1", "6", null, "18")
    }

    override fun create7Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "1", "7", null, "17")
    }

    override fun createAmongUsRoom(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", 4.toString(), "10", null, "2")
    }

    override fun createAmongUsMiddleRoom(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", 1001.toString(), "10", null, "2")
    }

    override fun joinAmongUsRoom(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", 4.toString(), "10", null, "1")
    }

    override fun join2Type4Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "2", "4", null, "1")
    }

    override fun join6Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "2", "1", "6", null, "18")
    }

    override fun create12Room(context: Context, uid: Long, sid: String) {
        sendGame(context, uid, sid, "1", "1", "12", null, "4")
    }

    /**
     * The four bomb-cat helpers share game type "5" and count "5", differ only in create/join and
     * room type "2" or "1", and pass onlyInvite by name so that roomName keeps its default.
     */
    override fun createBombCatMiddleRoom(context: Context, uid: Long, sid: String, onlyInvite: Int) {
        sendGame(context, uid, sid, "1", 5.toString(), "5", null, "2", onlyInvite = onlyInvite)
    }

    override fun joinBombCatRoom(context: Context, uid: Long, sid: String, onlyInvite: Int) {
        sendGame(context, uid, sid, "2", 5.toString(), "5", null, "2", onlyInvite = onlyInvite)
    }

    override fun createBombCatRoom(context: Context, uid: Long, sid: String, onlyInvite: Int) {
        sendGame(context, uid, sid, "1", 5.toString(), "5", null, "1", onlyInvite = onlyInvite)
    }

    override fun joinBombCatMiddleRoom(context: Context, uid: Long, sid: String, onlyInvite: Int) {
        sendGame(context, uid, sid, "2", 5.toString(), "5", null, "1", onlyInvite = onlyInvite)
    }

    /**
     * The only create helper that passes a caller-given room id and name; the numeric game type,
     * mode and count are turned into strings for the map.
     */
    override fun create2TypeRoom(context: Context, roomID: String, uid: Long, sid: String, name: String, gameType: Int, gameMode: Int, count: Int) {
        sendGame(context, uid, sid, "1", gameType.toString(), count.toString(), roomID, gameMode.toString(), name)
    }

    override fun gameSchema(context: Context, schema: Uri) {
        // The parsed query map is the one later sent to startWolfGame or searchGame, so any extra
        // schema parameters travel along with it.
        val urlParams = UrlQueryParser.parseQuery(schema)
        // A missing g_type becomes 0 for the check; the launch happens only if checkGame's
        // callback fires.
        checkGame(context, (urlParams["g_type"]?.toInt() ?: 0), object : SGGameServiceCallBack {
            override fun fire() {
                if (isGame()) {
                    toast("已经在游戏中，不能再次进入")
                    return
                }
                // The user id and sid from the SDK overwrite whatever m_uuid and m_sid the schema
                // carried, or become empty strings when there is no user model.
                val userId = if (PelneFenSdk.getInstance().userModel != null) {
                    PelneFenSdk.getInstance().userModel?.uid.toString()
                } else {
                    ""
                }
                urlParams["m_uuid"] = userId
                val userSid = if (PelneFenSdk.getInstance().userModel != null) {
                    PelneFenSdk.getInstance().userModel?.sid?.toString() ?: ""
                } else {
                    ""
                }
                urlParams["m_sid"] = userSid
                // Channel and env are also set here, matching the keys that sendGame fills, so
                // both entry points hand the same key set to the launch step.
                urlParams["m_channel"] = IKFramework.getInstance().get(ChannelConfigService::class.java).channelCode
                urlParams["env"] = ModeHolder.mode.toString()
                if (urlParams["type"] == "3") {
                    searchGame(context, urlParams["m_roomId"], urlParams)
                } else {
                    // gType is recorded before the room opens; on the search path it is set later
                    // by searchGame from the server reply instead.
                    gType = urlParams["g_type"]?.toInt() ?: 0
                    // game type 2001 opens the room through the jump service
                    if (gType == 2001) {
                        // Missing create_uid or room_pattern fall back to 0 and a missing room id
                        // to an empty string.
                        jumpService.enterRoom(context, urlParams["create_uid"]?.toLong()
                                ?: 0, urlParams["m_roomId"] ?: "", urlParams["room_pattern"]?.toInt() ?: 0)
                    } else {
                        startWolfGame(context, urlParams)
                    }
                }
            }
        })
    }

    private fun startWolfGame(context: Context, data: HashMap<String, String>) {
        // Signals any open voice room to close before the game config request is made.
        mGSVoiceRepository.globalForceCloseRoomSubject.onNext(true)
        // Requests the "/game/conf" config; what happens next depends on ConfigMapper on success
        // and ConfigErrorHandler on error, each given the same map and context. The empty
        // subscribe callbacks keep an error from escaping to RxJava's global handler.
        repository.sendFamilyGift(FamilyRequests.AuthorityTipRequest("/game/conf", 0, ""))
                .doOnSuccess(ConfigMapper(data, context))
                .doOnError(ConfigErrorHandler(context, data))
                .subscribe({ }, { })
    }

    override fun sendGame(context: Context, uid: Long?, sid: String?, type: String?, gameType: String?, count: String?, roomID: String?, roomType: String?, roomName: String?) {
        // Delegates with onlyInvite 0, so g_onlyInvite is "0" for callers of this overload.
        sendGame(context, uid, sid, type, gameType, count, roomID, roomType, roomName, 0)
    }

    override fun sendGame(context: Context, uid: Long?, sid: String?, type: String?, gameType: String?, count: String?, roomID: String?, roomType: String?, roomName: String?, onlyInvite: Int?) {
        checkGame(context, gameType?.toInt() ?: 0, object : SGGameServiceCallBack {
            override fun fire() {
                val map = HashMap<String, String>()
                // Only non-null arguments get their keys, so a null roomID leaves out m_roomId;
                // `toString()` here converts the uid itself.
                uid?.run { map["m_uuid"] = toString() }
                sid?.run { map["m_sid"] = sid }
                type?.run { map["type"] = type }
                count?.run { map["m_roomUserCount"] = count }
                roomType?.run { map["m_roomType"] = roomType }
                roomID?.run { map["m_roomId"] = roomID }
                map["m_channel"] = IKFramework.getInstance().get(ChannelConfigService::class.java).channelCode
                // These four keys are always written; a null gameType, roomName or onlyInvite is
                // stored as the text "null".
                map["g_type"] = gameType.toString()
                map["g_name"] = roomName.toString()
                map["g_onlyInvite"] = onlyInvite.toString()
                map["env"] = ModeHolder.mode.toString()
                // The busy check happens after checkGame's round trip, so the state at callback
                // time decides, not the state when sendGame was called.
                if (isGame()) {
                    toast("已经在游戏中，不能再次进入")
                } else {
                    if (type == "3") {
                        searchGame(context, roomID, map)
                    } else {
                        startWolfGame(context, map)
                    }
                }
            }
        })
    }


    override fun checkGame(context: Context, gType: Int, callBack: SGGameServiceCallBack) {
        // The dialog appears only when the phone is not bound and the switch loaded by init is 1;
        // it returns without calling callBack, so the game flow ends there either way.
        if (PelneFenSdk.getInstance() != null && !PelneFenSdk.getInstance().isPhoneBind && (realNameSwitch ?: 0) == 1) {
            DialogHelper.showDialog(context,
                    "手机号认证",
                    AppContext.getString(R.string.text_auth_phone),
                    AppContext.getString(R.string.global_cancel),
                    AppContext.getString(R.string.confirm),
                    object : TwoButtonDialog.SimpleButtonListener {
                        override fun onConfirm(d: TwoButtonDialog?) {
                            // Phone auth starts only from an Activity context; with any other
                            // context, confirming just closes the dialog.
                            if (context !is Activity) {
                                return
                            }
                            jumpService.startPhoneAuth(context, "", PelneFenSdk.getInstance().userModel.sid, 1)
                        }

                        override fun onCancel(d: TwoButtonDialog?) {
                        }
                    })
            return
        }
        // Token verification runs on io and is observed on the main thread; CheckGameObserver
        // receives this service, the context, gType and the callback.
        gameRepository.verifyToken(GameAction.RegisterRefreshAction())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(CheckGameObserver(this, context, gType, callBack))
    }

    override fun searchGame(context: Context, roomID: String?, data: HashMap<String, String>) {
        // A null roomID does nothing at all: no request and no toast.
        roomID?.let {
            gameApi.searchRoomById(roomID)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(object : SingleObserver<GSBaseResponse<SearchRoom>> {
                        override fun onSuccess(t: GSBaseResponse<SearchRoom>) {
                            // A failed reply or empty data shows the server's error_msg; a reply
                            // whose exist is not true shows a fixed toast. Either way, nothing is
                            // launched.
                            if (!t.isSuccess || t.data == null) {
                                ToastUtils.toast(t.error_msg)
                                return
                            }
                            if (t.data?.exist != true) {
                                ToastUtils.toast("该房间不存在")
                                return
                            }

                            // The server's room id, game type and game mode overwrite the caller's
                            // values, so the launch uses what the server resolved and not the
                            // search input.
                            data["m_roomId"] = t.data?.room_id.toString()
                            data["g_type"] = t.data?.game_type.toString()
                            data["m_roomType"] = t.data?.game_mode.toString()

                            gType = t.data?.game_type ?: 0
                            // The same 2001 rule as gameSchema, but the creator uid, room id and
                            // pattern come from the reply instead of the URI.
                            if (t.data?.game_type == 2001) {
                                jumpService.enterRoom(context, t.data?.create_uid ?: 0, t.data?.room_id
                                        ?: "", t.data?.room_pattern ?: 0)
                                return
                            }
                            startWolfGame(context, data)
                        }

                        override fun onError(e: Throwable) {
                            // Network or parse failures show only a generic toast; gType and the
                            // map are left unchanged.
                            ToastUtils.toast("网络开小差~")
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }
    }

    override fun openUserHomePage(uid: Long, roomID: String) {
        // Opens the user home page through ARouter with the uid and room id, and always tags the
        // source as "from_default".
        ARouter.getInstance()
                .build("/user/homepage")
                .withLong("user_id", uid)
                .withString("room_id", roomID)
                .withString("from", "from_default")
                .navigation()
    }

    override fun share(activity: Activity, shareType: Int, target: Int, params: String) {
        // Delegates with an empty extra-parameter map.
        share(activity, shareType, target, params, HashMap())
    }

    override fun share(activity: Activity, shareType: Int, target: Int, params: String, paramsHashMap: HashMap<String, String>) {
        // The target goes into the request as a string and also to StartGameObserver, which
        // handles the share info on the main thread together with the activity.
        repository.getShareInfo(FamilyRequests.GetShareInfo(shareType, target.toString(), params, paramsHashMap))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(StartGameObserver(activity, target))
    }

    override fun jumpToRechargePage() {
        ARouter.getInstance().build("/finance/recharge").navigation()
    }

    override fun jumpToLandscapeRechargePage() {
        ARouter.getInstance().build("/finance/landscaperecharge").navigation()
    }

    override fun umError(error: String, tag: String) {
        AnalyticsHelper.generateCustomLog(error, tag)
    }

    override fun umError(error: Throwable, tag: String) {
        AnalyticsHelper.generateCustomLog(error, tag)
    }

    /**
     * The overloads without a tag log under "APP_DEFAULT".
     */
    override fun umError(error: String) {
        AnalyticsHelper.generateCustomLog(error, "APP_DEFAULT")
    }

    override fun umError(error: Throwable) {
        AnalyticsHelper.generateCustomLog(error, "APP_DEFAULT")
    }

    override fun bugReportError(error: String) {
        AnalyticsHelper.reportError(error)
    }

    override fun bugReportError(error: Throwable) {
        AnalyticsHelper.reportException(error)
    }

    /**
     * Forwards to the GSPathManager singleton.
     */
    override fun addPath(path: String) {
        GSPathManager.getInstance().addPath(path)
    }

    /**
     * Passes the tracking payload straight to the Trackers singleton; isRealTime is not changed
     * here.
     */
    override fun sendTrackData(map: Any, eid: String, type: String, isRealTime: Boolean) {
        Trackers.getInstance().sendTrackData(map, eid, type, isRealTime)
    }

    /**
     * Both the busy-game checks and other callers show messages through this.
     */
    override fun toast(content: String) {
        ToastUtils.toast(content)
    }
}
