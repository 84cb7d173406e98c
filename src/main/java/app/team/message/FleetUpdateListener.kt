/*
 * Declares an open listener for FleetUpdateMessageEntity under topic "sg.live.game_team_event".
 * Its onNewData and onError are empty, so subclasses override them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.FleetUpdateMessageEntity

/**
 * 战队更新listener
 */
@MsgHandler(bean = FleetUpdateMessageEntity::class, tp = "sg.live.game_team_event")
open class FleetUpdateListener : BaseDataListener<FleetUpdateMessageEntity> {
    override fun onNewData(entity: FleetUpdateMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
