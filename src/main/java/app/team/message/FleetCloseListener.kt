/*
 * Declares an open listener for FleetCLoseMessageEntity under topic
 * "sg.live.game_team_close_event". Its onNewData and onError are empty, so subclasses override
 * them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.FleetCLoseMessageEntity

/**
 * 战队关闭listener
 */
@MsgHandler(bean = FleetCLoseMessageEntity::class, tp = "sg.live.game_team_close_event")
open class FleetCloseListener : BaseDataListener<FleetCLoseMessageEntity> {
    override fun onNewData(entity: FleetCLoseMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
