/*
 * Represents the results of four web operations as MviResult values: getting a URL, loading web
 * data, placing a recharge order and checking a web zip, each a success, a failure holding the
 * thrown error, or in flight.
 */
package app.mall.result

import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.melvabex.gs.repository.mvi.MviResult

sealed class GSWebResult : MviResult {

    sealed class GetWebUrlResult : GSWebResult() {
        data class Success(val data: String) : GetWebUrlResult()
        data class Failure(val error: Throwable) : GetWebUrlResult()
        object InFlight : GetWebUrlResult()
    }

    sealed class LoadWebDataResult : GSWebResult() {
        data class Success(val data: String) : LoadWebDataResult()
        data class Failure(val error: Throwable) : LoadWebDataResult()
        object InFlight : LoadWebDataResult()
    }


    sealed class RechargeOrderResult : GSWebResult() {
        /**
         * The two nullable callback strings travel with the order, so whoever handles this result
         * gets them together.
         */
        data class Success(val order: WechatOrderModel, val succeedCallback: String?, val failedCallback: String?) : RechargeOrderResult()
        data class Failure(val error: Throwable) : RechargeOrderResult()
        object InFlight : RechargeOrderResult()
    }

    sealed class CheckWebZipResult : GSWebResult() {
        /**
         * The flag reports whether the URL still needs loading after the zip check.
         */
        data class Success(val needLoadUrl: Boolean) : CheckWebZipResult()
        data class Failure(val error: Throwable) : CheckWebZipResult()
        object InFlight : CheckWebZipResult()
    }
}
