/*
 * Implements MallDataSource by passing each call to the remote source with the same action and
 * returning that Single untouched, so results, errors and scheduling all come from remote. Because
 * the class is open, a subclass can override single methods to route them elsewhere.
 */
package app.mall.repository

import app.gift.action.GSMallAction as MallAction
import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import app.gift.model.GSMallWishWellData
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import app.user.UserManager
import com.melvabex.gs.repository.data.mall.GSMall
import io.reactivex.Single

/**
 * Delegates every request to the remote data source.
 */
open class MallRepository(
    val userSDK: UserManager,
    val local: MallDataSource,
    val remote: MallDataSource
) : MallDataSource {

    /**
     * No caching, mapping or fallback to local happens here; a failure from remote reaches the
     * subscriber as emitted.
     */
    override fun fetchCategory(action: MallAction.GetShoppingMallAction): Single<MallData> {
        return remote.fetchCategory(action)
    }

    override fun fetchGoodsList(action: MallAction.GetUserBagAction): Single<List<GSMall>> {
        return remote.fetchGoodsList(action)
    }

    override fun fetchHome(action: MallAction.BuyGoodsAction): Single<BuyGoodsData> {
        return remote.fetchHome(action)
    }

    override fun fetchSection(action: MallAction.GoodEquipAndRemoveAction): Single<DressGoodsData> {
        return remote.fetchSection(action)
    }

    override fun fetchRecommendList(action: MallAction.SendRingAction): Single<List<GSMall>> {
        return remote.fetchRecommendList(action)
    }

    override fun fetchTabGroup(action: MallAction.InitRecommendAction): Single<TabMallGroupRecommend> {
        return remote.fetchTabGroup(action)
    }

    /**
     * The same action object is passed on, so whatever remote reads from it is exactly what the
     * caller set.
     */
    override fun fetchWishWell(action: MallAction.GetWishWellAction): Single<GSMallWishWellData> {
        return remote.fetchWishWell(action)
    }

}
