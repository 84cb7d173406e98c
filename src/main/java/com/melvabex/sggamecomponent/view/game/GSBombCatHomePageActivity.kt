/*
 * Fills in the per-game hooks of TormeRelHomePageBaseActivity for the screen routed at
 * /game/bomb_cat. It reports game code 5, builds a GameTwoContentView body and builds a
 * GameMenuHeaderView header. Both views take their code from gameType(), so they always match what
 * the activity reports.
 */
package com.melvabex.sggamecomponent.view.game

import com.alibaba.android.arouter.facade.annotation.Route
import app.track.TormeRelIntent
import gamehome.TormeRelHomePageBaseViewModel
import gamehome.TormeRelHomePageBaseViewState
import com.melvabex.sggamecomponent.view.game.view.GameBaseHomePageView
import com.melvabex.sggamecomponent.view.game.view.GameMenuHeaderView
import com.melvabex.sggamecomponent.view.game.view.GameTwoContentView

/**
 * ARouter opens this activity when navigation asks for this exact path string.
 */
@Route(path = "/game/bomb_cat")
class GSBombCatHomePageActivity : TormeRelHomePageBaseActivity<TormeRelHomePageBaseViewModel, TormeRelIntent, TormeRelHomePageBaseViewState>() {

    /**
     * 代表游戏类型
     */
    override fun gameType(): Int {
        return 5
    }

    /**
     * 创建内容详情view  对应不同游戏
     */
    override fun gameContentView(): GameBaseHomePageView {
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
        return GameMenuHeaderView(this, gameType = gameType())
    }
}
