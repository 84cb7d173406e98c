package com.melvabex.finance.model

import com.google.gson.annotations.SerializedName
import pay.model.OrderState

/**
 * The server's answer to an order status query: 0 not paid yet, 1 paid (OrderState), and the
 * coins the order brings ([num]).
 */
data class PayResultEntity(
    @SerializedName("order_id") val orderId: String? = null,
    @OrderState @SerializedName("order_state") val orderState: Int = OrderState.FAILURE,
    @SerializedName("num") val num: Int = 0
)
