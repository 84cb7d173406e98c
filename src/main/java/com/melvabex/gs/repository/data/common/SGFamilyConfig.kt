package com.melvabex.gs.repository.data.common

/**
 * Family settings from the server: what creating a family costs ([Expend]).
 */
data class SGFamilyConfig(val expend: Expend) {

    /** Price of a new family: [cur_price] now, [origin_price] before the [discount] text. */
    data class Expend(val cur_price: Int, val origin_price: Int, val discount: String)
}
