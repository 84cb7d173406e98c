/*
 * Forwards recharge-info and WeChat order requests to HttpRechargeDataSource unchanged. Each call
 * starts a new network request and returns a separate LiveData, so callers need to observe the
 * instance they get back.
 */
package pay.repository

import androidx.lifecycle.LiveData
import app.request.ApiResult
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import pay.datasource.HttpRechargeDataSource

class RechargeRepository(private val httpDataSource: HttpRechargeDataSource) {

    /**
     * 获取充值信息
     */
    fun getRechargeInfo(): LiveData<ApiResult<RspGetRechargeInfoEntity>> = httpDataSource.fetchRechargeInfo()

    /**
     * 获取微信支付订单
     */
    fun getWechatOrder(leverId: Int):LiveData<ApiResult<WechatOrderModel>> = httpDataSource.fetchWechatOrderInfo(leverId)
}
