/*
 * Sealed family of MVI actions for the mall screens: each subclass is an immutable request whose
 * fields carry the parameters one intent needs, so a handler can match them exhaustively with
 * when.
 */
package app.gift.action

import com.melvabex.gs.repository.mvi.MviAction

sealed class GSMallAction : MviAction {
    data class InitRecommendAction(
        val source: Int,
    ) : GSMallAction()

    data class GetShoppingMallAction(
        val type: Int
    ) : GSMallAction()

    /**
     * Carries no parameters, so one shared object serves every dispatch.
     */
    object GetWishWellAction : GSMallAction()

    data class GetUserBagAction(
        val bagProp: String,
        val tabType: Int
    ) : GSMallAction()

    /**
     * num is nullable with a default of 1, so callers may omit it or pass null explicitly.
     */
    data class GoodEquipAndRemoveAction(
        val id: String,
        val propsId: Long,
        val action: String,
        val num: Long? = 1
    ) : GSMallAction()

    data class SendRingAction(
        val goodsId: String,
        val propsId: Long,
        val sender: Long,
        val recipient: Long,
        val num: Long? = 1
    ) : GSMallAction()

    data class BuyGoodsAction(
        val id: Long,
        val type: Int,
        val priceType: Int,
        val price: Float,
        val timeout: Long,
        val tipState: Boolean = false,
        val goodsCover: String = "",
        val endBgColor: String = ""
    ) : GSMallAction()
}
