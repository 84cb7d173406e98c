package com.melvabex.sggamecomponent.view.game.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.common.ui.ToastUtils
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.IGameMode

/**
 * A part of a game lobby (its menu header or its game entries) for game [gameType]: it draws the
 * lobby's [IGameMode] and lets a game entry be tapped once a second, only while the game is open.
 * [maskView] is the lobby's cover, shown while the game is closed.
 */
abstract class GameBaseHomePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val gameType: Int = 0,
    protected val maskView: View? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    var iGameMode: IGameMode? = null
        private set

    private var lastClick = 0L

    open fun refreshGameMode(iGameMode: IGameMode?) {
        this.iGameMode = iGameMode
        maskView?.visibility = if ((iGameMode?.state?.banStatus ?: 0) == 0) View.GONE else View.VISIBLE
    }

    /** False for a tap within a second of the last one let through. */
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 1000) return false
        lastClick = now
        return true
    }

    /** [open] false: the game is closed for now, the user is told. */
    fun checkGameOpen(open: Boolean): Boolean {
        if (!open) ToastUtils.show(context.getString(R.string.game_closed))
        return open
    }
}
