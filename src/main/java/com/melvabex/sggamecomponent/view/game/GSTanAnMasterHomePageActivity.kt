/*
 * Supplies the per-game hooks of TormeRelHomePageBaseActivity for the screen routed at
 * /game/master, reporting game code 3. It pairs a GameTwoContentView body with a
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

@Route(path = "/game/master")
class GSTanAnMasterHomePageActivity : TormeRelHomePageBaseActivity<TormeRelHomePageBaseViewModel, TormeRelIntent, TormeRelHomePageBaseViewState>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 代表游戏类型
     */
    override fun gameType(): Int {
        // Both views below get this value through gameType(), so changing it here moves header and
        // body together.
        return 3
    }

    /**
     * 创建内容详情view  对应不同游戏
     */
    override fun gameContentView(): GameBaseHomePageView {
        // The body gets a mask from createMaskView(), but the header below omits maskView and so
        // uses that parameter's default.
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
