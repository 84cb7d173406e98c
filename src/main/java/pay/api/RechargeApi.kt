/*
 * Declares the recharge endpoints as RxJava Observables, each wrapped in RspNvwaDefault, whose
 * isSuccess flag HttpRechargeDataSource checks before using the result.
 */
package pay.api

import com.obronix.common.network.api.RspNvwaDefault
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import rx.Observable

interface RechargeApi {

    /**
     * 获取充值信息
     */
    fun getRechargeInfo(): Observable<RspNvwaDefault<RspGetRechargeInfoEntity>>

    /**
     * 获取微信支付订单
     */
    fun getWechatOrder(leverId: Int): Observable<RspNvwaDefault<WechatOrderModel>>
}
