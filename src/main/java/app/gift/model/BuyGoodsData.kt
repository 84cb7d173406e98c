package app.gift.model

/**
 * 购买的商品数据
 *
 */
data class BuyGoodsData(
    val goodsId: String,// 商品id
    val propsId: Long, // 道具id
    val num: Float, // 数量
    val code: Int, //错误码
    val tip: String, //错误提示
    val buyTipState: Boolean, //购买弹框状态
    val goodsCover: String = "",
    val endBgColor: String = ""
) {
    /** The mall tabs read the answer through these. */
    fun readCode() = code
    fun readNum() = num
    fun readTip() = tip
    fun readGoodsId() = goodsId
    fun readPropsId() = propsId
    fun readGoodsCover() = goodsCover
    fun readEndBgColor() = endBgColor
}
