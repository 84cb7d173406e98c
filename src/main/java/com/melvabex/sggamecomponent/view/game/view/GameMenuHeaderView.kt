package com.melvabex.sggamecomponent.view.game.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.IGameMode

/**
 * The lobby's top: the user's record of the game (when the user shows it) and the menu that
 * creates a room of the game or finds a room by its number. With [gameTitle] the record is
 * headed by the game's name.
 */
class GameMenuHeaderView(
    activity: Activity,
    gameType: Int,
    maskView: View? = null,
    private val gameTitle: String? = null
) : GameBaseHomePageView(activity, null, 0, gameType, maskView) {

    init {
        View.inflate(context, R.layout.game_view_menu_header, this)
        findViewById<TextView>(R.id.tv_record_title).text =
            if (gameTitle.isNullOrEmpty()) context.getString(R.string.game_record) else context.getString(R.string.game_record_of, gameTitle)
        findViewById<View>(R.id.tv_create).setOnClickListener {
            ARouter.getInstance().build("/game/create").withInt("game_type", gameType).navigation(context)
        }
        findViewById<View>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build("/game/search_room").navigation(context)
        }
    }

    override fun refreshGameMode(iGameMode: IGameMode?) {
        super.refreshGameMode(iGameMode)
        val record = iGameMode?.record
        findViewById<View>(R.id.ll_record).visibility = if (record != null && record.visibility == 1) View.VISIBLE else View.GONE
        record ?: return
        findViewById<TextView>(R.id.tv_record).text =
            context.getString(R.string.game_record_text, record.winNum, record.totalNum, record.winPercentText)
    }
}
