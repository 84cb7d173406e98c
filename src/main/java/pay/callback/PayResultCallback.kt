/*
 * Listener for a payment's start, failure with code and message, success, or cancellation.
 */
package pay.callback

import com.melvabex.finance.model.PayResultEntity

/**
 * 充值结果回调
 */
interface PayResultCallback {

    fun onPayStart();

    fun onPayFailed(code: Int, message: String)

    fun onPaySucceeded(data: PayResultEntity?);

    fun onPayCancelled();
}
