/*
 * Supplies the per-game hooks of TormeRelHomePageBaseActivity for the screen routed at /game/wolf,
 * reporting game code 1. It is the only screen here whose body is a GameFourContentView.
 */
package com.melvabex.sggamecomponent.view.game

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import app.track.TormeRelIntent
import gamehome.TormeRelHomePageBaseViewModel
import gamehome.TormeRelHomePageBaseViewState
import com.melvabex.sggamecomponent.view.game.view.GameBaseHomePageView
import com.melvabex.sggamecomponent.view.game.view.GameFourContentView
import com.melvabex.sggamecomponent.view.game.view.GameMenuHeaderView

@Route(path = "/game/wolf")
class GSWolfHomePageActivity : TormeRelHomePageBaseActivity<TormeRelHomePageBaseViewModel, TormeRelIntent, TormeRelHomePageBaseViewState>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 代表游戏类型
     */
    override fun gameType(): Int {
        return 1
    }

    /**
     * 创建内容详情view  对应不同游戏
     */
    override fun gameContentView(): GameBaseHomePageView {
        // Only the activity and game code are passed, with no createMaskView() call, so any other
        // constructor parameters keep their defaults.
        return GameFourContentView(this, gameType = gameType())
    }

    /**
     * 创建content上面view 对应不同游戏
     */
    override fun gameHeaderView(): GameBaseHomePageView {
        // The header shares the code from gameType() with the body, so both views describe the
        // same game.
        return GameMenuHeaderView(this, gameType = gameType())
    }
}
