/*
 * Builds a lobby's two mode buttons for game types 2 to 5. init labels the buttons from MODE_NAMES
 * and wires each one to join with its mode index and that mode's status, read at tap time. join
 * runs three gates in order: a one-second tap throttle, the game being open (banStatus 0) and the
 * mode being unlocked (status 0). It then picks the game service call by gameType and mode,
 * passing the signed-in user's uid and sid. refreshGameMode stores the lobby's state and marks
 * which modes are open.
 */
package com.melvabex.sggamecomponent.view.game.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.common.ui.ToastUtils
import app.user.UserManager
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.IGameMode

/**
 * The entries of a game with two modes (who is the spy, the detective, room werewolf, bomb cat):
 * a tap joins a room of that mode, while the game is open and the mode is not locked (its
 * state not 0, with the mode's tip).
 */
class GameTwoContentView(activity: Activity, gameType: Int, maskView: View? = null) :
    GameBaseHomePageView(activity, null, 0, gameType, maskView) {

    /**
     * Looked up through ARouter once for each view.
     */
    private val gameService = ARouter.getInstance().navigation(SGGameService::class.java)

    init {
        View.inflate(context, R.layout.game_view_two_content_layout, this)
        // A type outside 2 to 5 gets the generic names, and join has no branch for it, so its taps
        // end after the checks.
        val names = MODE_NAMES[gameType] ?: intArrayOf(R.string.game_mode_1, R.string.game_mode_2)
        findViewById<TextView>(R.id.tv_game_1).setText(names[0])
        findViewById<TextView>(R.id.tv_game_2).setText(names[1])
        // Before the first refreshGameMode, iGameMode is null, so both the status and banStatus
        // read as 0.
        findViewById<View>(R.id.tv_game_1).setOnClickListener { join(0, iGameMode?.state?.firstStatus ?: 0) }
        findViewById<View>(R.id.tv_game_2).setOnClickListener { join(1, iGameMode?.state?.secondStatus ?: 0) }
    }

    private fun join(mode: Int, status: Int) {
        // canClick records the tap time even when the game turns out to be closed, so another tap
        // within a second is dropped either way.
        if (!canClick() || !checkGameOpen((iGameMode?.state?.banStatus ?: 0) == 0)) return
        if (status != 0) {
            // The server's rightViewTip is shown when it is not empty; a null or empty tip falls
            // back to game_mode_locked.
            ToastUtils.show(iGameMode?.state?.rightViewTip?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.game_mode_locked))
            return
        }
        val user = UserManager.getSdk()?.userModel
        // Without a signed-in SDK user, uid 0 and an empty sid are passed on as they are.
        val uid = user?.uid ?: 0
        val sid = user?.sid ?: ""
        // For example, gameType 4 with mode 1 calls joinTeamRoomWolf. Both bomb cat calls take an
        // extra 0.
        when (gameType) {
            2 -> if (mode == 0) gameService.join2Type6Room(context, uid, sid) else gameService.join2Type8Room(context, uid, sid)
            3 -> if (mode == 0) gameService.join5TanAnMaster(context, uid, sid) else gameService.join6TanAnMaster(context, uid, sid)
            4 -> if (mode == 0) gameService.joinSoloRoomWolf(context, uid, sid) else gameService.joinTeamRoomWolf(context, uid, sid)
            5 -> if (mode == 0) gameService.joinBombCatRoom(context, uid, sid, 0) else gameService.joinBombCatMiddleRoom(context, uid, sid, 0)
        }
    }

    override fun refreshGameMode(iGameMode: IGameMode?) {
        super.refreshGameMode(iGameMode)
        // A button is selected only for a status of exactly 0; a null state leaves both
        // unselected.
        findViewById<View>(R.id.tv_game_1).isSelected = iGameMode?.state?.firstStatus == 0
        findViewById<View>(R.id.tv_game_2).isSelected = iGameMode?.state?.secondStatus == 0
    }

    /**
     * Index 0 of each pair labels tv_game_1 and index 1 labels tv_game_2.
     */
    private companion object {
        /** The two modes' names of each game type. */
        val MODE_NAMES = mapOf(
            2 to intArrayOf(R.string.game_mode_6, R.string.game_mode_8),
            3 to intArrayOf(R.string.game_mode_5, R.string.game_mode_6),
            4 to intArrayOf(R.string.game_mode_solo, R.string.game_mode_team),
            5 to intArrayOf(R.string.game_mode_junior, R.string.game_mode_middle)
        )
    }
}
