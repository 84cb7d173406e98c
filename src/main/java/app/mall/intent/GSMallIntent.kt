/*
 * Models each mall and bag action as one sealed family of MviIntent values, so a consumer matching
 * on GSMallIntent can cover every case exhaustively while each subclass carries only its own
 * request data.
 */
package app.mall.intent

import com.melvabex.gs.repository.mvi.MviIntent

sealed class GSMallIntent : MviIntent{


    /**
     * Requests the content for the tab identified by tabType.
     */
    data class Load(val tabType: Int) : GSMallIntent()

    // 初始化商城推荐信息
    data class InitMallRecommend(val source : Int) : GSMallIntent()

    // 加载小包tab数据
    data class LoadBag(val tab : String, val type : Int) : GSMallIntent()

    // 戴上/脱下商品
    data class GoodEquipAndRemoveIntent(
            val id : String,
            val propsId : Long,
            val action : String,
            val num : Long? = 1) : GSMallIntent()

    //赠送戒指
    data class SendRingIntent(
        val goodsId: String,
        val propsId: Long,
        val sender: Long,
        val recipient: Long,
        val num: Long? = 1) : GSMallIntent()

    /**
     * A singleton object, since loading the wish well needs no parameters.
     */
    object LoadWishWellIntent : GSMallIntent()
    // 购买
    data class BuyGoodsIntent(
            val id : Long,
            val type : Int,
            val priceType : Int,
            val price : Float,
            val timeout : Long,
            val tipState : Boolean,
            val goodsCover: String = "",
            val endBgColor: String = "") : GSMallIntent()
}
