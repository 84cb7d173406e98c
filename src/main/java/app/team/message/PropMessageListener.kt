/*
 * Declares an open listener for PropMessageEntity under topic "socialgame.live.props_to_interact".
 * Its onNewData and onError are empty, so subclasses override them.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.PropMessageEntity

/**
 * 道具消息监听
 */
@MsgHandler(bean = PropMessageEntity::class, tp = "socialgame.live.props_to_interact")
open class PropMessageListener : BaseDataListener<PropMessageEntity> {
    override fun onNewData(entity: PropMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
