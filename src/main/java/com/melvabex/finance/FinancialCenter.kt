/*
 * Keeps the current user's gold balance in step with coin-change messages pushed over the long
 * connection. Calling init registers a listener with the shared LongConnectManager and release
 * removes it again. Each message goes to handleMsg, which parses the JSON body into a
 * FinanceUpdateEntity and writes its balance into UserManager's gold.
 */
package com.melvabex.finance

import androidx.lifecycle.MutableLiveData
import app.msg.LongConnectManager
import app.user.UserManager
import com.google.gson.Gson
import com.melvabex.finance.model.FinanceUpdateEntity
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

/**
 * 金融中心，处理财务相关信息
 */
class FinancialCenter {

    val rechargeSuccessLiveData = MutableLiveData<FinanceUpdateEntity>()
    private val longConnectionManager = LongConnectManager.getInstance()

    /**
     * Held in a field so that release removes the very same listener object that init added.
     */
    private val listener : LongConnectManager.OnNewMsgListener = object : LongConnectManager.OnNewMsgListener{
        override fun onNewMsg(tp: String, bd: JSONObject?) {
            handleMsg(tp,bd)
        }
    }

    fun init() {
        longConnectionManager.addListener(listener)
    }

    fun release() {
        longConnectionManager.removeListener(listener)
    }

    /**
     * 处理长链消息
     */
    private fun handleMsg(tp: String, bd: JSONObject?) {
        // Any other message type, or a null body, leaves the gold balance unchanged.
        if (tp == COIN_CHANGE) {
            bd?.toString()?.let {
                val entity =
                    Gson().fromJson<FinanceUpdateEntity>(it, FinanceUpdateEntity::class.java)
                UserManager.getInstance().gold = entity.balance.toLong()
            }
        }
    }

    /**
     * 单例模式
     */
    companion object {
        const val COIN_CHANGE = "coin_change"

        /**
         * The first access builds the single shared instance under a lock, and every later access
         * returns that same object.
         */
        val INSTANCE: FinancialCenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FinancialCenter() }

    }

}
