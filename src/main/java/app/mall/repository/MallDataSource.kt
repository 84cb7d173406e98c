/*
 * Declares the mall's fetch operations. Each one is bound to one GSMallAction subtype and returns
 * an RxJava Single of its result type. MallRepository and StubMallDataSource implement it, and the
 * repository holds instances of this same interface as its sources.
 */
package app.mall.repository

import app.gift.action.GSMallAction as MallAction
import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import app.gift.model.GSMallWishWellData
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.data.mall.GSMall
import io.reactivex.Single

interface MallDataSource {

    fun fetchGoodsList(action: MallAction.GetUserBagAction): Single<List<GSMall>>

    fun fetchCategory(action: MallAction.GetShoppingMallAction): Single<MallData>

    /**
     * The parameter type, not the method name, decides which request is made: here a
     * BuyGoodsAction yields BuyGoodsData.
     */
    fun fetchHome(action: MallAction.BuyGoodsAction): Single<BuyGoodsData>

    fun fetchSection(action: MallAction.GoodEquipAndRemoveAction): Single<DressGoodsData>

    fun fetchRecommendList(action: MallAction.SendRingAction): Single<List<GSMall>>

    fun fetchTabGroup(action: MallAction.InitRecommendAction): Single<TabMallGroupRecommend>

    /**
     * Takes GetWishWellAction, so the request carries no parameters from the action.
     */
    fun fetchWishWell(action: MallAction.GetWishWellAction): Single<GSMallWishWellData>

}
