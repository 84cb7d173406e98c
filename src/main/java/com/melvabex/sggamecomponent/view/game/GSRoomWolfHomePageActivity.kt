/*
 * Supplies the per-game hooks of TormeRelHomePageBaseActivity for the screen routed at
 * /game/room_wolf, with game code 4 and a GameTwoContentView body. Of the screens here, it is the
 * only one whose GameMenuHeaderView also receives a mask view and the inherited gameTitle.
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

@Route(path = "/game/room_wolf")
class GSRoomWolfHomePageActivity : TormeRelHomePageBaseActivity<TormeRelHomePageBaseViewModel, TormeRelIntent, TormeRelHomePageBaseViewState>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 代表游戏类型
     */
    override fun gameType(): Int {
        // Both views read this through gameType(), so header and body stay on the same code.
        return 4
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
        // Calls createMaskView() separately from gameContentView(), so header and body each take
        // the result of their own call.
        return GameMenuHeaderView(
                activity = this,
                gameType = gameType(),
                maskView = createMaskView(),
                gameTitle = gameTitle
        )
    }
}
