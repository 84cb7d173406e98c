package com.melvabex.gs.repository.data.web

/**
 * What the web pages send through the JS bridge.
 */
class GSWeb {

    /**
     * The page's "recharge" call: the level to buy, the pay manner, the optional gift bag of an
     * activity, and the JS functions to call back on success and failure.
     */
    data class WebGoldReChargeReq(
        val level_id: Int? = null,
        val manner: String? = null,
        val is_gift_bag: Boolean? = null,
        val activity_id: Long? = null,
        val gift_bag_id: Long? = null,
        val succeedCallback: String? = null,
        val failedCallback: String? = null
    )
}
