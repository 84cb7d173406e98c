package com.melvabex.gs.repository.source.api

import com.google.gson.annotations.SerializedName

/**
 * A WeChat pay order made by the server: what the WeChat pay request needs, and the order id
 * the app polls for the result.
 */
data class WechatOrderModel(
    @SerializedName("order_id") val orderId: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val noncestr: String? = null,
    val timestamp: Long = 0,
    val sign: String? = null
) {
    /** Every field the pay request carries is present. */
    val isAvailable: Boolean
        get() = !orderId.isNullOrEmpty() && !partnerid.isNullOrEmpty() && !prepayid.isNullOrEmpty() &&
            !noncestr.isNullOrEmpty() && timestamp > 0 && !sign.isNullOrEmpty()
}
