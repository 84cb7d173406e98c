/*
 * Answers GameApi calls from what the device holds. The user SDK's live data builds the user's own
 * card, scheme strings become Task kinds, and SharedPreferences flags keyed by the uid plus a
 * fixed suffix record the preference page and the daily tip. Each answer is a Single whose work
 * runs on subscription, through fromCallable or just(intent).map. Server-backed calls fail at once
 * with UnsupportedOperationException, and streamItems throws on the call itself rather than
 * handing back a failing Single.
 */
package gs.game.repository.local

import android.content.SharedPreferences
import app.game.api.GameApi
import app.game.model.CheckGame2
import app.game.model.CreateGameRoom
import app.game.model.GameCheckEnter
import app.game.model.GameEnter
import app.game.model.GameEvent
import app.game.model.GameHomePage
import app.game.model.GameInvitationResponse
import app.game.model.ReceiveReward
import app.game.model.SearchRoom2
import app.game.model.TaskExecution
import app.game.model.TaskList
import app.gift.action.GameAction
import app.user.UserManager
import com.google.gson.Gson
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.obronix.common.network.api.BaseModel
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Calendar

/**
 * The device's side of GameRepository: the hall's own user card from the user SDK, the task
 * schemes, the game preference flags and the day's match-group tip (per-user preference keys,
 * prefixed with the uid). What the server holds is GameRemoteDataSource's.
 */
class GameLocalDataSource(
    private val userSDK: UserManager,
    private val sharedPreferences: SharedPreferences,
    private val versionSharedPreferences: SharedPreferences,
    private val gson: Gson
) : GameApi {

    /**
     * Stored keys are the uid's decimal string followed by one of these suffixes, so each user
     * keeps separate flags; uid 123 and dayGamePrefKey give "123key_day_game_pref".
     */
    companion object {
        const val dayGamePrefKey = "key_day_game_pref"
        const val gameMatchNoMoreTipsKey = "key_game_match_no_more_tips"
        private const val matchGroupDayKey = "game_match_group_day_3020100"
    }

    /**
     * A null profile stays null, but a profile of any other type than GSProfile makes the cast
     * throw ClassCastException.
     */
    private fun profile(): GSProfile? = userSDK.userModel?.profile as GSProfile?

    private fun userLevel(): PelneFen.UserLevel? = userSDK.userCenterLiveData?.value?.userLevel?.let {
        // Missing fields fall back to an empty string or 0, so a partly filled level still gives a
        // UserLevel; a null level from the SDK gives null.
        PelneFen.UserLevel(it.url ?: "", it.level ?: 0, it.exp ?: 0, it.hint ?: "")
    }

    /**
     * No financial data reads as 0 gold.
     */
    private fun gold(): Float = userSDK.financialLiveData?.value?.gold ?: 0f

    /** The hall's first row: the user's own card (uid 0 and no profile when signed out). */
    override fun getFeedList(intent: GameAction.InitGameAction): Single<ArrayList<GameEvent>> {
        // The SDK is read when the Single is subscribed, not when this method is called, so each
        // subscription sees the values current at that moment.
        return Single.just(intent).map {
            // Unlike getHistory, a charm level of 0 or null still yields a CharmLevel here.
            val charm = userSDK.userCenterLiveData?.value?.charmLevel?.let {
                PelneFen.CharmLevel(it.url ?: "", it.level ?: 0, it.exp ?: 0)
            }
            val profile = profile()
            arrayListOf<GameEvent>(
                GameEvent.GameItem(userSDK.uid, profile?.portrait, profile?.portrait_frame, profile?.nick, gold(), 0, charm, userLevel())
            )
        }
    }

    /** The user's card again; a charm level is only shown once it is above zero. */
    override fun getHistory(intent: GameAction.UpdateUserInfoAction): Single<GameEvent.GameItemDetail> {
        return Single.just(intent).map {
            // takeIf drops a charm whose level is null or 0: level 0 gives a null charm, level 2
            // keeps it.
            val charm = userSDK.userCenterLiveData?.value?.charmLevel?.takeIf { (it.level ?: 0) > 0 }?.let {
                PelneFen.CharmLevel(it.url ?: "", it.level ?: 0, it.exp ?: 0)
            }
            val profile = profile()
            GameEvent.GameItemDetail(userSDK.uid, profile?.portrait, profile?.portrait_frame, profile?.nick, gold(), charm, userLevel())
        }
    }

    /** What a task's scheme does: the first part of the app it names wins, else it is opened as it is. */
    override fun getRank(intent: GameAction.SchemeIntentAction): Single<TaskExecution> {
        return Single.just(intent).map {
            val scheme = intent.scheme
            // The checks run top to bottom with contains, so a scheme holding both "/main/friends"
            // and "/tab/voice_room" gives SCROLL, and a scheme with none of them gives NONE.
            val task = when {
                scheme.contains("/main/friends") -> Task.SCROLL
                scheme.contains("/tab/coversation") -> Task.SETCURRENTITEM
                scheme.contains("/family/donate_gold") -> Task.DONATE_GLOD
                scheme.contains("/family/refuel_bag") -> Task.REFUEL_BAG
                scheme.contains("/tab/voice_room") -> Task.VOICE_ROOM
                else -> Task.NONE
            }
            // The whole scheme is kept whichever task is chosen, so the caller still has the full
            // string.
            TaskExecution(task, scheme)
        }
    }

    /** A game may start only with a signed-in session. */
    override fun verifyToken(intent: GameAction.RegisterRefreshAction): Single<Boolean> =
        Single.fromCallable { userSDK.isLogin && !userSDK.userModel?.sid.isNullOrEmpty() }

    /** Whether the user has been through the game preference page. */
    override fun isEnabled(intent: GameAction.RegisterCreateGameAction): Single<Boolean> =
        Single.fromCallable { sharedPreferences.getBoolean(userSDK.uid.toString() + dayGamePrefKey, false) }

    /** Marks the game preference page as seen when [GameAction.RegisterEnterAction.enter]; answers the flag. */
    override fun checkFlag(intent: GameAction.RegisterEnterAction): Single<Boolean> = Single.fromCallable {
        // The same key that isEnabled reads.
        val key = userSDK.uid.toString() + dayGamePrefKey
        // With enter false this only reads; nothing in this class ever sets the flag back to
        // false.
        if (intent.enter) {
            // apply() writes to disk later but updates the in-memory values at once, so the
            // getBoolean below already sees true.
            sharedPreferences.edit().putBoolean(key, true).apply()
        }
        sharedPreferences.getBoolean(key, false)
    }

    override fun setGameEveryDayData(intent: GameAction.GameEveryDayDataAction): Single<Boolean> = Single.fromCallable {
        // Stores today's day of the year, 1 to 366, under this uid; getGameEveryDayData compares
        // against it, and the Single always emits true.
        sharedPreferences.edit().putInt(userSDK.uid.toString() + matchGroupDayKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply()
        true
    }

    /** The tip shows at most once a day, and never after the user asked for no more. */
    override fun getGameEveryDayData(intent: GameAction.GetGameEveryDayDataAction): Single<Boolean> = Single.fromCallable {
        // -1 means nothing has been stored yet, and it never equals a day of the year, so the
        // first check answers true.
        val lastDay = sharedPreferences.getInt(userSDK.uid.toString() + matchGroupDayKey, -1)
        // Only the day number is compared: a stored 45 with today 46 gives true, and with today 45
        // gives false.
        lastDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) &&
            !sharedPreferences.getBoolean(userSDK.uid.toString() + gameMatchNoMoreTipsKey, false)
    }

    override fun setGameEveryDayDataNoMoreTips(intent: GameAction.SetGameEveryDayDataNoMoreTipsAction): Single<Boolean> =
        Single.fromCallable {
            // Once set, nothing here clears it, so getGameEveryDayData answers false for this uid
            // from then on.
            sharedPreferences.edit().putBoolean(userSDK.uid.toString() + gameMatchNoMoreTipsKey, true).apply()
            true
        }

    /**
     * These calls have no local answer; subscribing to any of them gets an
     * UnsupportedOperationException naming the method.
     */
    override fun getFeedPage(intent: GameAction.LoadGamesAction): Single<ArrayList<GameEvent>> = remoteOnly("getFeedPage")
    override fun getConfig(intent: GameAction.GetGameHomePageAction): Single<SearchRoom2> = remoteOnly("getConfig")
    override fun getDetail(intent: GameAction.CheckEnterAction): Single<GameEnter> = remoteOnly("getDetail")
    override fun getSummary(intent: GameAction.CreateGameAction): Single<CreateGameRoom> = remoteOnly("getSummary")
    override fun getAccount(intent: GameAction.CheckGameStateAction): Single<CheckGame2> = remoteOnly("getAccount")
    override fun updateSettings(intent: GameAction.GameInviteRefusedAction): Single<GameInvitationResponse> = remoteOnly("updateSettings")
    override fun getBanner(intent: GameAction.TaskListAction): Single<TaskList> = remoteOnly("getBanner")
    override fun updateInfo(intent: GameAction.GameInviteAcceptAction): Single<GameInvitationResponse> = remoteOnly("updateInfo")
    override fun getStatus(intent: GameAction.GameHomePageAction): Single<GameHomePage> = remoteOnly("getStatus")
    override fun submitRequest(intent: GameAction.GameInvitationDontDisturbAction): Single<BaseModel> = remoteOnly("submitRequest")
    /**
     * Throws while the method runs, before any Single or subject exists, unlike the others, which
     * fail only when subscribed.
     */
    override fun streamItems(intent: GameAction.ObserveCheckEnterAction): BehaviorSubject<GameCheckEnter> =
        throw UnsupportedOperationException("streamItems: GameRepository's own subject")
    override fun getRecommend(intent: GameAction.RewardRequest): Single<ReceiveReward> = remoteOnly("getRecommend")
    override fun getGameHomePageList(intent: GameAction.GameHomePageListAction): Single<RepGameHomePageList> = remoteOnly("getGameHomePageList")
    override fun deleteItem(intent: GameAction.GameInviteCancelAction): Single<GameInvitationResponse> = remoteOnly("deleteItem")

    /**
     * Generic, so one helper fits every return type; a new error is built on each call.
     */
    private fun <T> remoteOnly(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: remote only"))
}
