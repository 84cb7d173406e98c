/*
 * Declares an open listener for HistoryMessageEntity under topic "cr.pubs". Its onNewData and
 * onError are empty, so subclasses override them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.HistoryMessageEntity

/**
 * 历史消息监听
 */
@MsgHandler(bean = HistoryMessageEntity::class, tp = "cr.pubs")
open class HistoryMessageListener : BaseDataListener<HistoryMessageEntity> {
    override fun onNewData(entity: HistoryMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }

}
