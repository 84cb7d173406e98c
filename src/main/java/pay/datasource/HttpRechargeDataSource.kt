package pay.datasource

import androidx.lifecycle.LiveData
import app.request.ApiResult
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import d.r.v_2
import pay.api.RechargeApi

class HttpRechargeDataSource(private val api: RechargeApi) {

    /**
     * 获取充值信息
     */
    fun fetchRechargeInfo(): LiveData<ApiResult<RspGetRechargeInfoEntity>> {
        val result = v_2<ApiResult<RspGetRechargeInfoEntity>>()
        // Observers see a loading state before any response arrives.
        result.a(ApiResult.loading(null))

        api.getRechargeInfo()
            .c {rnd ->
                if(!rnd.isSuccess){
                    // Only responses whose isSuccess is false post an error from this lambda.
                    result.a(ApiResult.error(rnd.errorMessage, null))
                }
            }
            .k {
                it.isSuccess
            }
            .b({
                // resultEntity is asserted non-null, so a null entity throws here.
                result.a(ApiResult.success(it.resultEntity!!))
            },{
                it.printStackTrace()
                // Thrown errors post only the throwable message, with no error code.
                result.a(ApiResult.error(it.message, null))
            })

        return result
    }

    /**
     * 获取微信支付订单
     */
    fun fetchWechatOrderInfo(leverId: Int):LiveData<ApiResult<WechatOrderModel>>{
        // No loading state is posted first, unlike fetchRechargeInfo.
        val result = v_2<ApiResult<WechatOrderModel>>()
        api.getWechatOrder(leverId)
            .c {rnd ->
                if(!rnd.isSuccess){
                    // Business failures keep the server errorCode; thrown errors below post none.
                    result.a(ApiResult.errorWithCode(rnd.errorCode, rnd.errorMessage, null))
                }
            }
            .k {
                it.isSuccess
            }
            .b({
                result.a(ApiResult.success(it.resultEntity!!))
            },{
                it.printStackTrace()
                result.a(ApiResult.error(it.message, null))
            })

        return result
    }
}
