/*
 * Declares an open listener for PubMessageEntity under topic "cr.pub". Its onNewData and onError
 * are empty, so subclasses override them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.PubMessageEntity

/**
 * 推送消息监听
 */
@MsgHandler(bean = PubMessageEntity::class, tp = "cr.pub")
open class PubMessageListener : BaseDataListener<PubMessageEntity>{
    override fun onNewData(entity: PubMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }
}
