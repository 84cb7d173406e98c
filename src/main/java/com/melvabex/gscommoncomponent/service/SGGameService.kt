/*
 * Declares what common components can ask of the game module. That covers the in-game flag,
 * opening rooms per game type, deep links and sendGame, sharing, recharge pages, error reports and
 * track events. The interface keeps no state of its own. The only behaviour it defines is
 * isInGame, which by default returns whatever isGame returns, so an implementation that answers
 * isGame answers both.
 */
package com.melvabex.gscommoncomponent.service

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.template.IProvider
import java.util.HashMap

/**
 * The game engine's service (ARouter provider "/service/game", SGGameServiceImpl): game state,
 * room create/join per game type, game deep links, share and error reports.
 */
interface SGGameService : IProvider {

    fun getAtomUrl(): String

    fun gameType(): Int

    fun isGame(): Boolean

    /** The home page's name for [isGame]. */
    fun isInGame(): Boolean = isGame()

    fun setGameState(state: Boolean)

    fun getVersionName(): String

    /**
     * Each create/join call below takes the caller's uid and sid. Only the BombCat calls add
     * onlyInvite, and create2TypeRoom alone also takes a room id, name, game type, mode and count
     * from the caller.
     */
    fun joinTeamRoomWolf(context: Context, uid: Long, sid: String)
    fun create9Room(context: Context, uid: Long, sid: String)
    fun create2Type4Room(context: Context, uid: Long, sid: String)
    fun joinSoloRoomWolf(context: Context, uid: Long, sid: String)
    fun join6TanAnMaster(context: Context, uid: Long, sid: String)
    fun join12Room(context: Context, uid: Long, sid: String)
    fun joinAmongUsMiddleRoom(context: Context, uid: Long, sid: String)
    fun join5TanAnMaster(context: Context, uid: Long, sid: String)
    fun join2Type6Room(context: Context, uid: Long, sid: String)
    fun join9Room(context: Context, uid: Long, sid: String)
    fun join7Room(context: Context, uid: Long, sid: String)
    fun create2Type6Room(context: Context, uid: Long, sid: String)
    fun create2Type8Room(context: Context, uid: Long, sid: String)
    fun join2Type8Room(context: Context, uid: Long, sid: String)
    fun create6Room(context: Context, uid: Long, sid: String)
    fun create7Room(context: Context, uid: Long, sid: String)
    fun createAmongUsRoom(context: Context, uid: Long, sid: String)
    fun createAmongUsMiddleRoom(context: Context, uid: Long, sid: String)
    fun joinAmongUsRoom(context: Context, uid: Long, sid: String)
    fun join2Type4Room(context: Context, uid: Long, sid: String)
    fun join6Room(context: Context, uid: Long, sid: String)
    fun create12Room(context: Context, uid: Long, sid: String)
    fun createBombCatMiddleRoom(context: Context, uid: Long, sid: String, onlyInvite: Int)
    fun joinBombCatRoom(context: Context, uid: Long, sid: String, onlyInvite: Int)
    fun createBombCatRoom(context: Context, uid: Long, sid: String, onlyInvite: Int)
    fun joinBombCatMiddleRoom(context: Context, uid: Long, sid: String, onlyInvite: Int)
    fun create2TypeRoom(context: Context, roomID: String, uid: Long, sid: String, name: String, gameType: Int, gameMode: Int, count: Int)

    /** Opens the game a deep link names (g_type and room parameters in its query). */
    fun gameSchema(context: Context, schema: Uri)

    /**
     * Every argument after context is nullable. Because roomName has a default, a Kotlin call that
     * passes the first eight arguments by position binds to this overload.
     */
    fun sendGame(context: Context, uid: Long?, sid: String?, type: String?, gameType: String?, count: String?, roomID: String?, roomType: String?, roomName: String? = null)

    /**
     * onlyInvite follows the defaulted roomName but has no default of its own. A Kotlin caller
     * that skips roomName therefore has to pass onlyInvite by name.
     */
    fun sendGame(context: Context, uid: Long?, sid: String?, type: String?, gameType: String?, count: String?, roomID: String?, roomType: String?, roomName: String? = null, onlyInvite: Int?)

    /** Calls [callBack] once the game of [gType] may start. */
    fun checkGame(context: Context, gType: Int, callBack: SGGameServiceCallBack)

    fun searchGame(context: Context, roomID: String?, data: HashMap<String, String>)

    fun openUserHomePage(uid: Long, roomID: String)

    fun share(activity: Activity, shareType: Int, target: Int, params: String)

    /**
     * Differs from the other share only by paramsHashMap, which carries string pairs alongside
     * params.
     */
    fun share(activity: Activity, shareType: Int, target: Int, params: String, paramsHashMap: HashMap<String, String>)

    fun jumpToRechargePage()

    fun jumpToLandscapeRechargePage()

    /**
     * umError has four overloads: a String or a Throwable, each with or without a tag.
     * bugReportError below has the same String/Throwable pair without a tag.
     */
    fun umError(error: String, tag: String)

    fun umError(error: Throwable, tag: String)

    fun umError(error: String)

    fun umError(error: Throwable)

    fun bugReportError(error: String)

    fun bugReportError(error: Throwable)

    fun addPath(path: String)

    fun sendTrackData(map: Any, eid: String, type: String, isRealTime: Boolean)

    fun toast(content: String)
}
