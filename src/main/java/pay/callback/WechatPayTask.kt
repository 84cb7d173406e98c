/*
 * Pairs a WeChat order with the callback that receives its result.
 */
package pay.callback

import com.melvabex.gs.repository.source.api.WechatOrderModel
import java.lang.ref.SoftReference

/**
 * 微信支付任务
 */
class WechatPayTask(val modelWx: WechatOrderModel, callback: PayResultCallback){

    /**
     * Held softly, so get() may return null once the callback is collected.
     */
    val callbackRef:SoftReference<PayResultCallback> = SoftReference(callback)
}
