package app.gift.action

import com.melvabex.gs.repository.mvi.MviAction

/**
 * Sealed, so an exhaustive `when` must cover both actions.
 */
sealed class GSWebAction : MviAction {
    data class GetWebUrlAction(
        val url: String,
        val loadType: Int
    ) : GSWebAction()

    data class LoadWebDataAction(
        val json: String
    ) : GSWebAction()

    /** Whether an unpacked H5 package is on the device, for pages that load from it. */
    object CheckWebZipAction : GSWebAction()

    /**
     * The page's recharge call: an order for the level is made on the server; the page's JS
     * callbacks ride along to the pay result.
     */
    data class RechargeOrderAction(
        val levelId: Int,
        val manner: String,
        val isGiftBag: Boolean,
        val activityId: Long,
        val giftBagId: Long,
        val succeedCallback: String?,
        val failedCallback: String?
    ) : GSWebAction()
}
