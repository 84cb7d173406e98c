package app.gift.model

/**
 * 装扮商品数据
 * @param action 动作
 * @param goodsType 商品类型
 * @param goodsId 商品id
 * @param goodsName 商品名
 * @param goodsUrl 商品地址
 */
data class DressGoodsData(
    val action: String?,
    val goodsType: String?,
    val goodsId: String?,
    val goodsName: String?,
    val goodsUrl: String?
){
    /** The detail dialogs read the answer through these. */
    fun readAction() = action
    fun readGoodsId() = goodsId

    /**
     * This prints snake_case keys such as goods_type, and null fields print as "null".
     */
    override fun toString(): String {
        return "DressGoodsData(action=$action, goods_type=$goodsType, goods_id=$goodsId, goods_name=$goodsName, goods_url=$goodsUrl)"
    }
}
