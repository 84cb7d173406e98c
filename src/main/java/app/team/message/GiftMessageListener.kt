/*
 * Declares an open listener for GiftMessageEntity under topic "socialgame.live.gift_msg". Its
 * onNewData and onError are empty, so subclasses override them to react.
 */
package app.team.message

import app.msg.annotation.MsgHandler
import com.obronix.common.baselibcomponent.base.BaseDataListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gscommoncomponent.connection.entity.GiftMessageEntity

/**
 * 礼物消息Listener
 */
@MsgHandler(bean = GiftMessageEntity::class, tp = "socialgame.live.gift_msg")
open class GiftMessageListener : BaseDataListener<GiftMessageEntity> {
    override fun onNewData(entity: GiftMessageEntity?) {

    }

    override fun onError(e: NvwaError?) {
    }

}
