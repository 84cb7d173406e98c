/*
 * Turns RechargeApi Observables into LiveData of ApiResult. Each fetch creates a new
 * MutableLiveData, subscribes at once and returns it before any response arrives. A response whose
 * isSuccess is false posts an error in doOnNext and is then dropped by filter, so only successful
 * responses reach the success branch.
 */
package pay.datasource

import androidx.lifecycle.LiveData
import app.request.ApiResult
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import androidx.lifecycle.MutableLiveData
import pay.api.RechargeApi

class HttpRechargeDataSource(private val api: RechargeApi) {

    /**
     * 获取充值信息
     */
    fun fetchRechargeInfo(): LiveData<ApiResult<RspGetRechargeInfoEntity>> {
        val result = MutableLiveData<ApiResult<RspGetRechargeInfoEntity>>()
        // Only the recharge-info fetch posts a loading state first; the order fetch starts with no
        // value.
        result.postValue(ApiResult.loading(null))

        api.getRechargeInfo()
            .doOnNext {rnd ->
                if(!rnd.isSuccess){
                    result.postValue(ApiResult.error(rnd.errorMessage, null))
                }
            }
            .filter {
                it.isSuccess
            }
            .subscribe({
                result.postValue(ApiResult.success(it.resultEntity!!))
            },{
                it.printStackTrace()
                result.postValue(ApiResult.error(it.message, null))
            })

        return result
    }

    /**
     * 获取微信支付订单
     */
    fun fetchWechatOrderInfo(leverId: Int):LiveData<ApiResult<WechatOrderModel>>{
        val result = MutableLiveData<ApiResult<WechatOrderModel>>()
        api.getWechatOrder(leverId)
            .doOnNext {rnd ->
                if(!rnd.isSuccess){
                    // Unlike the info fetch, a failed order response carries the server's
                    // errorCode as well as its message.
                    result.postValue(ApiResult.errorWithCode(rnd.errorCode, rnd.errorMessage, null))
                }
            }
            .filter {
                it.isSuccess
            }
            .subscribe({
                result.postValue(ApiResult.success(it.resultEntity!!))
            },{
                it.printStackTrace()
                // Stream errors post only the throwable's message, with no error code.
                result.postValue(ApiResult.error(it.message, null))
            })

        return result
    }
}
