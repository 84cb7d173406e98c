/*
 * Supplies the per-game hooks of TormeRelHomePageBaseActivity for the screen routed at
 * /game/underCover, reporting game code 2. It builds a GameTwoContentView body and a
 * GameMenuHeaderView header.
 */
package com.melvabex.sggamecomponent.view.game

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import app.track.TormeRelIntent
import gamehome.TormeRelHomePageBaseViewModel
import gamehome.TormeRelHomePageBaseViewState
import com.melvabex.sggamecomponent.view.game.view.GameBaseHomePageView
import com.melvabex.sggamecomponent.view.game.view.GameMenuHeaderView
import com.melvabex.sggamecomponent.view.game.view.GameTwoContentView

@Route(path = "/game/underCover")
class GSUndercoverHomePageActivity: TormeRelHomePageBaseActivity<TormeRelHomePageBaseViewModel, TormeRelIntent, TormeRelHomePageBaseViewState>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 代表游戏类型
     */
    override fun gameType(): Int {
        // Read by both factory methods below, so the header and body always carry this same code.
        return 2
    }

    /**
     * 创建内容详情view  对应不同游戏
     */
    override fun gameContentView(): GameBaseHomePageView {
        // Named arguments pass the activity, the code and a fresh createMaskView() result; the
        // constructor needs no other values from this screen.
        return GameTwoContentView(
                activity = this,
                gameType = gameType(),
                maskView = createMaskView()
        )
    }

    /**
     * 创建content上面view 对应不同游戏
     */
    override fun gameHeaderView(): GameBaseHomePageView {
        // Only the activity and code are given, so maskView and any title parameter fall back to
        // their defaults.
        return GameMenuHeaderView(this,gameType = gameType())
    }
}
