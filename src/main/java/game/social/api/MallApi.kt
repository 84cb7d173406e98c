package game.social.api

import com.melvabex.gs.repository.source.api.GSMallAPIModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import l.b.i0
import r.z.a_2
import r.z.f_2
import r.z.o_2
import r.z.t_2

interface MallApi {

    @o_2("SOCIALGAME_BAG_PROP_DRESS")
    fun dressMallGoods(@a_2 data: GSMallAPIModel.GSMallGoodsDressRequest): i0<GSBaseResponse<GSMallAPIModel.GSDressAndRemoveResponse>>

    @o_2("SOCIALGAME_SHOPPING_PRODUCT_BUY")
    fun buyMallGoods(@a_2 data: GSMallAPIModel.GSMallBuyGoodsRequest): i0<GSBaseResponse<GSMallAPIModel.GSMallBuyGoodsResponse>>

    @o_2("SOCIALGAME_BAG_SENDRING")
    fun sendRing(@a_2 data: GSMallAPIModel.GSSendRingRequest): i0<GSBaseResponse<GSMallAPIModel.GSSendRingResponse>>

    @f_2("SOCIALGAME_WISHING_WELL_LIST")
    fun getWishingWellList(): i0<GSBaseResponse<GSMallAPIModel.GSMallWishWellResponse>>

    /**
     * Takes both a String tab and an Int tab_type, while getMallProductList filters by tab_type
     * alone.
     */
    @f_2("SOCIALGAME_BAG_PROP_ITEMS")
    fun getBagPropItems(@t_2("tab") tab: String, @t_2("tab_type") tabType: Int): i0<GSBaseResponse<GSMallAPIModel.GSMallBagResponse>>

    /**
     * The tab list is requested per source value, so different callers passing different sources
     * may get different tabs.
     */
    @f_2("SOCIALGAME_SHOPPING_TABINFO")
    fun getMallTabInfo(@t_2("source") source: Int): i0<GSBaseResponse<GSMallAPIModel.GSMallTabResponse>>

    @f_2("SOCIALGAME_SHOPPING_PRODUCT_LIST")
    fun getMallProductList(@t_2("tab_type") tabType: Int): i0<GSBaseResponse<GSMallAPIModel.GSMallResponse>>

}
