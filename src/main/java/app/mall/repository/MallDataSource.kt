package app.mall.repository

import app.gift.action.GSMallAction as MallAction
import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import app.gift.model.GSMallWishWellData
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.data.mall.GSMall
import io.reactivex.Single as i0

/**
 * Each method is chosen by the MallAction subtype it accepts. Implementers must keep each action
 * paired with its result type.
 */
interface MallDataSource {

    fun fetchGoodsList(action: MallAction.GetUserBagAction): i0<List<GSMall>>

    fun fetchCategory(action: MallAction.GetShoppingMallAction): i0<MallData>

    fun fetchHome(action: MallAction.BuyGoodsAction): i0<BuyGoodsData>

    fun fetchSection(action: MallAction.GoodEquipAndRemoveAction): i0<DressGoodsData>

    fun fetchRecommendList(action: MallAction.SendRingAction): i0<List<GSMall>>

    fun fetchTabGroup(action: MallAction.InitRecommendAction): i0<TabMallGroupRecommend>

    /**
     * Takes GetWishWellAction, so the request carries no parameters from the action.
     */
    fun fetchWishWell(action: MallAction.GetWishWellAction): i0<GSMallWishWellData>

}
