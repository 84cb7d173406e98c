/*
 * Runs a WeChat in-app payment from a server-prepared order to a final result delivered to a
 * PayCallback. doWxPay sends a PayReq with the order id in extData and stores a PayTask under that
 * id in payTasks. onPayResult receives WeChat's response and finds the task again by that id. On a
 * success response it polls the server's order status with a timer loop (checkPayResultDelay,
 * checkPayResult, retryQuery) until a final state arrives or the retries run out. Every callback
 * for a final outcome is followed by removing the task.
 */
package com.melvabex.finance.view.manager

import android.content.Context
import android.content.pm.PackageManager
import android.util.ArrayMap
import com.google.gson.Gson
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.melvabex.finance.model.PayResultEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import app.base.AppContext as GlobalContext
import app.log.Logger
import lib.util.common.net.annotation.RequestAnnotations
import app.request.RequestHelper
import rx.Observable
import rx.functions.Action1
import java.util.Collections
import java.util.concurrent.TimeUnit

class PayManager {

    companion object {
        const val TAG: String = "GsPay"
        const val ERROR_UNKNOWN: Int = -1
        /**
         * Same value as the errCode that onPayResult treats as a user cancel, which it reports
         * with this code.
         */
        const val ERROR_CANCELLED: Int = -2
        const val ERROR_SEND_FAILED: Int = -3
        const val ERROR_AUTH_DENIED: Int = -4
        const val ERROR_UNSUPPORTED: Int = -5
        const val ERROR_COMMON: Int = -6
        const val CODE_SUCCESS: Int = 0
        /**
         * Values 1 to 4 are compared against orderState in checkPayResult, where state 0 means the
         * order is still pending.
         */
        const val ORDER_STATUS_PAID: Int = 1
        const val ORDER_STATUS_CLOSED: Int = 2
        const val ORDER_STATUS_REFUNDED: Int = 3
        const val ORDER_STATUS_FAILED: Int = 4
        const val CODE_FIVE: Int = 5
        const val ERROR_TIMEOUT: Int = 6
        const val CODE_SEVEN: Int = 7
        /**
         * With 10 retries and a 500 ms delay, at most 10 status queries run before ERROR_TIMEOUT
         * is reported. Each query starts at least 500 ms after the previous reply.
         */
        const val MAX_RETRY_COUNT: Int = 10
        const val RETRY_DELAY_MILLIS = 500L
        val instance: PayManager
            get() = InstanceHelper.instance

        /** The landscape recharge screen's name for [instance]. */
        fun get(): PayManager = instance
    }

    object InstanceHelper {
        /**
         * Held in a nested object, so the single PayManager is created on the first read of
         * instance.
         */
        val instance = PayManager()
    }

    /**
     * Keyed by order id. It is read and written from doWxPay, from onPayResult and from timer and
     * request callbacks, so each get, put and remove is synchronized.
     */
    private val payTasks: MutableMap<String, PayTask> = Collections.synchronizedMap(ArrayMap())

    /**
     * getApplicationInfo throws NameNotFoundException if the package is not found, and createWxApi
     * catches it.
     */
    private fun getAppId(context: Context): String? {
        return context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("WX_APP_ID")
    }

    /**
     * errCode 0 only means the WeChat client finished, so the real state is fetched from the
     * server. If no task matches extData, success starts no polling and the other branches find no
     * callback.
     */
    fun onPayResult(resp: PayResp) {
        val orderId = resp.extData
        val payTask = payTasks[orderId]
        when (resp.errCode) {
            0 -> {
                //query delay
                if (payTask != null) {
                    payTask.callbackRef.get()?.onPayStart()
                    checkPayResultDelay(orderId, MAX_RETRY_COUNT, RETRY_DELAY_MILLIS)
                }
            }
            -2 -> {
                // cancel
                payTask?.callbackRef?.get()?.onPayFailed(ERROR_CANCELLED, "取消支付")
                removeTask(orderId)
            }
            else -> {
                // err
                payTask?.callbackRef?.get()?.onPayFailed(resp.errCode, resp.errStr ?: "")
                removeTask(orderId)
            }
        }
    }

    /**
     * Example: checkPayResult with retryCount 1 gets a pending reply and calls this with 0, so the
     * task ends with ERROR_TIMEOUT.
     */
    private fun retryQuery(remainCount: Int, orderId: String) {
        if (remainCount > 0) {
            checkPayResultDelay(orderId, remainCount, RETRY_DELAY_MILLIS)
        } else {
            val payTask = payTasks[orderId]
            payTask?.callbackRef?.get()?.onPayFailed(ERROR_TIMEOUT, "请求超时，请稍后再试")
            removeTask(orderId)
        }
    }

    /**
     * Early failures are reported with literal codes: 1 for an unusable model, 2 when the API
     * can't be created, 3 when WeChat is not installed.
     */
    fun doWxPay(model: WechatOrderModel, callback: PayCallback) {
        if (!model.isAvailable) {
            Logger.error(TAG, "数据异常，errorCode--->1 | 数据--->" + Gson().toJson(model))
            callback.onPayFailed(1, "数据异常")
            return
        }

        val appContext = GlobalContext.getAppContext()
        val api = createWxApi(appContext) ?: kotlin.run {
            errorLog(2, "")
            callback.onPayFailed(2, "")
            return
        }
        if (!api.isWXAppInstalled) {
            callback.onPayFailed(3, "您还没有安装微信")
            return
        }
        val request = PayReq()
        request.appId = getAppId(GlobalContext.getAppContext())
        request.partnerId = model.partnerid
        request.prepayId = model.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = model.noncestr
        request.timeStamp = model.timestamp.toString()
        request.sign = model.sign
        request.extData = model.orderId // 传orderId 为了回调时知道是哪个任务
        api.sendReq(request)
        // The task is stored only after sendReq returns. The !! throws if orderId is null.
        addTask(model.orderId!!, PayTask(model, callback))
    }

    /**
     * Returns null only when NameNotFoundException was caught, which doWxPay reports as code 2.
     */
    private fun createWxApi(context: Context): IWXAPI? {
        var api: IWXAPI? = null
        try {
            val appId = getAppId(context)
            api = WXAPIFactory.createWXAPI(context, appId, true)
            api!!.registerApp(appId)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return api
    }

    /**
     * Observable.timer emits once after the delay. In RxJava 1 it runs on the computation
     * scheduler by default, so checkPayResult runs off the caller's thread.
     */
    private fun checkPayResultDelay(orderId: String, retryCount: Int, delayMillis: Long) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(Action1<Long?> { checkPayResult(orderId, retryCount) })
    }

    private fun checkPayResult(orderId: String, retryCount: Int) {
        // the callback reference is taken before the query is sent
        val callbackRef = payTasks[orderId]?.callbackRef
        RequestHelper.requestRsp(CheckPayResultParam(orderId),
                RspNvwaDefault(PayResultEntity::class.java), 0)
                .subscribe(Action1<RspNvwaDefault<PayResultEntity>?> { rnd ->
                    if (rnd == null || rnd.resultEntity == null) {
                        // A missing reply or body counts as pending and uses up one retry.
                        retryQuery(retryCount - 1, orderId)
                    } else {
                        when (rnd.resultEntity!!.orderState) {
                            // Still pending: spends one retry and schedules another query.
                            0 -> retryQuery(retryCount - 1, orderId)
                            1 -> {
                                val resultCallback = callbackRef?.get()
                                if (resultCallback != null) {
                                    resultCallback.onPaySucceeded(rnd.resultEntity)
                                } else {
                                    Logger.error("shenshao_pay", "软引用为空")
                                }
                                // The task is removed even when the callback is gone, so a late
                                // query can't report this order twice.
                                removeTask(orderId)
                            }
                            ORDER_STATUS_CLOSED, ORDER_STATUS_REFUNDED, ORDER_STATUS_FAILED -> {
                                callbackRef?.get()?.onPayFailed(ERROR_COMMON, "")
                                removeTask(orderId)
                            }
                        }
                    }
                })
    }

    private fun addTask(key: String, task: PayTask) {
        payTasks[key] = task
        operationLog("add callback", key)
    }

    /**
     * Removing a missing key does nothing, so ending the same order twice does no harm.
     */
    private fun removeTask(key: String) {
        payTasks.remove(key)
    }

    private fun errorLog(errorCode: Int, buzId: String) {
        Logger.error(TAG, "errorCode--->$errorCode | buzId--->$buzId")
    }

    private fun operationLog(operation: String, buzId: String) {
        Logger.info(TAG, "operation--->$operation | buzId--->$buzId")
    }

    /**
     * The annotation picks the URL builder and key for the status request, and order_id carries
     * the order being checked.
     */
    @RequestAnnotations.Url(builder = NvwaURLBuilder::class, urlKey = "SG_FINANCE_ORDER_STATUS")
    class CheckPayResultParam(val order_id: String) : NvwaParamEntity()
}
