/*
 * Declares an open listener for GameStartMessageEntity under topic "sg.live.game_team.start_game".
 * Its onNewData and onError are empty, so subclasses override them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.GameStartMessageEntity

/**
 * 游戏开始listener
 */
@MsgHandler(bean = GameStartMessageEntity::class, tp = "sg.live.game_team.start_game")
open class GameStartListener : BaseDataListener<GameStartMessageEntity> {
    override fun onNewData(entity: GameStartMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
