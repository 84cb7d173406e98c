/*
 * Holds a mall goods list with its quantity and prompt-dialog flag, as a GSMall subtype.
 */
package app.gift.model

import com.melvabex.gs.repository.data.mall.GSMall

/**
 * 商品数据
 */
data class MallData(
    val num: Float, // 数量
    val buyTipState: Boolean, // 是否显示弹框
    val list: List<GSMall>
) : GSMall() {
    /**
     * Prints GSMallData as the label, not the class name.
     */
    override fun toString(): String {
        return "GSMallData(num=$num, buyTipState=$buyTipState, list=$list)"
    }

}
