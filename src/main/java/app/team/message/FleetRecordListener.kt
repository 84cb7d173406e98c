/*
 * Declares an open listener for FleetRecordMessageEntity under topic
 * "sg.live.game_team.game_event". Its onNewData and onError are empty, so subclasses override them
 * to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.FleetRecordMessageEntity

/**
 * 战队消息listener
 */
@MsgHandler(bean = FleetRecordMessageEntity::class, tp = "sg.live.game_team.game_event")
open class FleetRecordListener : BaseDataListener<FleetRecordMessageEntity> {
    override fun onNewData(entity: FleetRecordMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
