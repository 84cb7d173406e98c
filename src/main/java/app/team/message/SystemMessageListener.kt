/*
 * Declares an open listener for SystemMessageEntity under topic "cr.pub", the same topic as
 * PubMessageListener. Its two callbacks are empty, so subclasses override them.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.SystemMessageEntity

/**
 * 系统消息监听
 */
@MsgHandler(bean = SystemMessageEntity::class, tp = "cr.pub")
open class SystemMessageListener : BaseDataListener<SystemMessageEntity> {
    override fun onNewData(entity: SystemMessageEntity?) {
    }

    override fun onError(e: NvwaError?) {
    }
}
