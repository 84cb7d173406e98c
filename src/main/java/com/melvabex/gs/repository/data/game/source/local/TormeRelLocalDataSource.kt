/*
 * Supplies game-hall data from local state: it builds the current user's header details from the
 * user SDK's cached model and live data, and it keeps per-user dialog flags in SharedPreferences.
 * Every method that does work wraps it in Single.just(action).map, so the reads and writes run
 * when the Single is subscribed, not when the method is called. The daily match-group dialog uses
 * two methods with one shared preference key: the setter stores today's day of year, and the
 * getter compares against it. The getter also checks a no-more-tips flag that a third method
 * writes. Task schemes are turned into a task type by substring matching.
 */
package com.melvabex.gs.repository.data.game.source.local

import android.content.SharedPreferences

import com.google.gson.Gson
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.data.game.GSCheckGame
import com.melvabex.gs.repository.data.game.GSCreateGameRoom
import com.melvabex.gs.repository.data.game.TormeRel
import com.melvabex.gs.repository.data.game.TormeRelCheckEnter
import com.melvabex.gs.repository.data.game.TormeRelEnter
import com.melvabex.gs.repository.data.game.TormeRelHomePage
import com.melvabex.gs.repository.data.game.TormeRelInvitationResponse
import com.melvabex.gs.repository.data.game.GSReciveReward
import com.melvabex.gs.repository.data.game.GSSearchRoom
import com.melvabex.gs.repository.data.game.GSTaskExe
import com.melvabex.gs.repository.data.game.GSTasks
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.data.game.source.TormeRelDataSource
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.TormeRelAction
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

import java.util.ArrayList
import java.util.Calendar

import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * Reads user identity, gold and levels from userSDK and stores dialog state in sharedPreferences;
 * the constructor does no work.
 */
class TormeRelLocalDataSource(
    private val userSDK: PelneFenSdk,
    private val sharedPreferences: SharedPreferences,
    private val versionSharedPreferences: SharedPreferences,
    private val gson: Gson
) : TormeRelDataSource {

    /**
     * Preference key names. gameMatchNoMoreTipsKey is always prefixed with the uid where it is
     * used, so each account gets its own flag.
     */
    companion object {

        const val enter9Key = "key_enter_9"
        const val enter12Key = "key_enter_12"
        const val enterTop1Key = "key_enter_top_1"
        const val enterTop2Key = "key_enter_top_2"

        const val dayGamePrefKey = "key_day_game_pref"

        const val gameMatchNoMoreTipsKey = "key_game_match_no_more_tips"
    }

    /**
     * Returns a list holding a single GameItem for the current user. With no user model, uid falls
     * back to 0 and nick and avatar fields to null, gold falls back to 0f, and missing level data
     * gives null level objects.
     */
    override fun initGame(action: TormeRelAction.InitSGHomeAction): Single<ArrayList<TormeRel>> {
        return Single.just(action).map {
            val result = ArrayList<TormeRel>()

            // A null userModel passes this nullable cast, but a non-null model of another type
            // throws ClassCastException inside map, so the Single errors.
            val userInfo = userSDK.userModel as PelneFenInfo?

            val uid = userInfo?.uid ?: 0L
            val sid = userInfo?.sid
            // userInfo is smart-cast to non-null after the profile check, and the profile must be
            // a GSProfile or the cast throws.
            val nick = if (userInfo?.profile != null) (userInfo.profile as GSProfile).nick else null
            val avatar = if (userInfo?.profile != null) (userInfo.profile as GSProfile).portrait else null
            val avatarCircle = if (userInfo?.profile != null) (userInfo.profile as GSProfile).portrait_frame else null

            val value = userSDK.financialLiveData?.value
            val gold = if (value != null) value.gold else 0f

            val gsLevel = userSDK.userCenterLiveData?.value?.userLevel ?: null
            // Each missing level field gets a default: "" for url and hint, and 0 for level and
            // exp.
            val level = if (gsLevel != null) PelneFen.UserLevel(gsLevel.url
                    ?: "", gsLevel.level ?: 0, gsLevel.exp ?: 0, gsLevel.hint ?: "") else null

            val gsCharmLevel = userSDK.userCenterLiveData?.value?.charmLevel ?: null
            val charmLevel = if (gsCharmLevel != null) PelneFen.CharmLevel(gsCharmLevel.url
                    ?: "", gsCharmLevel.level ?: 0, gsCharmLevel.exp ?: 0) else null

            val gameItem = TormeRel.GameItem(uid, avatar, avatarCircle, nick, gold, 0, charmLevel, level)
            result.add(gameItem)
            val json = versionSharedPreferences.getString("/hall/games/layout", null)

            result
        }
    }

    /**
     * Builds the same user fields as initGame, but here a charm level of 0 or below gives null,
     * whereas initGame keeps it.
     */
    override fun updateUserInfo(action: TormeRelAction.UpdateUserAction): Single<TormeRel.HeaderUser> {
        return Single.just(action).map {

            val userInfo = userSDK.userModel as PelneFenInfo?

            val uid = userInfo?.uid ?: 0L
            val nick = if (userInfo?.profile != null) (userInfo.profile as GSProfile).nick else null
            val avatar = if (userInfo?.profile != null) (userInfo.profile as GSProfile).portrait else null
            val avatarCircle = if (userInfo?.profile != null) (userInfo.profile as GSProfile).portrait_frame else null

            val value = userSDK.financialLiveData?.value
            val gold = if (value != null) value.gold else 0f

            // Charm level is only shown once it is above zero
            val gsCharmLevel = userSDK.userCenterLiveData?.value?.charmLevel
            // Declared as var because it is assigned inside the apply lambda below.
            var charmLevel: PelneFen.CharmLevel? = null
            // Inside apply, the local url, level and exp shadow the receiver's properties with
            // non-null defaults. For example, level null becomes 0 and charmLevel stays null,
            // while level 3 gives CharmLevel(url, 3, exp).
            gsCharmLevel?.apply {
                val url: String = url ?: ""
                val level: Int = level ?: 0
                val exp: Long = exp ?: 0
                if (level > 0) {
                    charmLevel = PelneFen.CharmLevel(url, level, exp)
                }
            }

            val gsLevel = userSDK.userCenterLiveData?.value?.userLevel ?: null
            val level = if (gsLevel != null) PelneFen.UserLevel(gsLevel.url
                    ?: "", gsLevel.level ?: 0, gsLevel.exp ?: 0, gsLevel.hint ?: "") else null

            TormeRel.HeaderUser(uid, avatar, avatarCircle, nick, gold, charmLevel, level)
        }
    }

    override fun loadGame(action: TormeRelAction.LoadGameHomeDataAction): Single<ArrayList<TormeRel>> {
        TODO("Not yet implemented")
    }

    override fun checkEnter(action: TormeRelAction.CheckUserEnterGameAction): Single<TormeRelEnter> {
        TODO("Not yet implemented")
    }

    override fun checkGameState(action: TormeRelAction.CheckGameStateAction): Single<GSCheckGame> {
        TODO("Not yet implemented")
    }

    override fun createGame(action: TormeRelAction.CreateGameRoomAction): Single<GSCreateGameRoom> {
        TODO("Not yet implemented")
    }

    override fun setGameMatchGroupDialogData(action: TormeRelAction.GameEveryDayDataAction): Single<Boolean> {
        return Single.just(action).map {
            // The key joins the uid, fixed text and a fixed suffix, so uid 42 gives
            // "42game_match_group_day_3020100". It must match the key in
            // getGameMatchGroupDialogData exactly. apply() writes asynchronously, and the Single
            // emits true without waiting for the write.
            sharedPreferences.edit().putInt(userSDK.uid.toString() + "game_match_group_day" + "_" + 3020100, Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply()
            true
        }
    }

    /**
     * Emits true when the stored day differs from today and the no-more-tips flag is unset. For
     * example, if the stored day is 100 and today is 101, it emits true; if both are 101, it emits
     * false.
     */
    override fun getGameMatchGroupDialogData(action: TormeRelAction.GetGameEveryDayDataAction): Single<Boolean> {
        return Single.just(action).map {
            // Show at most once a day, and never after the user asked for no more tips
            val lastDay = sharedPreferences.getInt(userSDK.uid.toString() + "game_match_group_day" + "_" + 3020100, -1)
            // DAY_OF_YEAR runs from 1 to 366, so a stored default of -1 never equals today.
            val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            (lastDay == -1 || lastDay != nowDay) && !sharedPreferences.getBoolean(userSDK.uid.toString() + gameMatchNoMoreTipsKey, false)
        }
    }

    /**
     * Sets the per-uid flag that makes getGameMatchGroupDialogData emit false from then on. No
     * method here clears it.
     */
    override fun setGameMatchGroupDialogDataNoMoreTips(action: TormeRelAction.SetGameEveryDayDataNoMoreTipsAction): Single<Boolean> {
        return Single.just(action).map {
            sharedPreferences.edit().putBoolean(userSDK.uid.toString() + gameMatchNoMoreTipsKey, true).apply()
            true
        }
    }

    override fun searchRoom(action: TormeRelAction.SearchGameRoomAction): Single<GSSearchRoom> {
        TODO("Not yet implemented")
    }


    override fun taskList(action: TormeRelAction.TaskListAction): Single<GSTasks> {
        TODO("not implemented")
    }

    override fun taskReward(action: TormeRelAction.TaskRewardAction): Single<GSReciveReward> {
        TODO("not implemented")
    }

    override fun schemeIntent(action: TormeRelAction.TaskSchemeAction): Single<GSTaskExe> {
        return Single.just(action).map {
            when {
                action.scheme.contains("/main/friends") -> {
                    GSTaskExe(Task.SCROLL, action.scheme)
                }
                action.scheme.contains("/tab/coversation") -> {
                    GSTaskExe(Task.SETCURRENTITEM, action.scheme)
                }
                action.scheme.contains("/family/donate_gold") -> {
                    GSTaskExe(Task.DONATE_GLOD, action.scheme)
                }
                action.scheme.contains("/family/refuel_bag") -> {
                    GSTaskExe(Task.REFUEL_BAG, action.scheme)
                }
                action.scheme.contains("/tab/voice_room") -> {
                    GSTaskExe(Task.VOICE_ROOM, action.scheme)
                }
                else -> {
                    GSTaskExe(Task.NONE, action.scheme)
                }
            }
        }
    }

    override fun gameHomePageList(action: TormeRelAction.GameHomePageListAction): Single<RepGameHomePageList> {
        TODO("not implemented")
    }

    override fun gameHomePage(action: TormeRelAction.GameHomePageAction): Single<TormeRelHomePage> {
        TODO("not implemented")
    }

    override fun registerEnter(action: TormeRelAction.GetCheckEnterGameAction): BehaviorSubject<TormeRelCheckEnter> {
        TODO("Not yet implemented")
    }

    override fun gameInviteAccept(action: TormeRelAction.GameInviteAcceptAction): Single<TormeRelInvitationResponse> {
        TODO("not implemented")
    }

    override fun gameInviteRefused(action: TormeRelAction.GameInviteRefusedAction): Single<TormeRelInvitationResponse> {
        TODO("not implemented")
    }

    override fun gameInviteCancel(action: TormeRelAction.GameInviteCancelAction): Single<TormeRelInvitationResponse> {
        TODO("not implemented")
    }

    override fun gameInvitationDontDis(action: TormeRelAction.GameInvitationDontDisAction): Single<BaseModel> {
        TODO("not implemented")
    }



}
