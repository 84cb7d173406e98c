package app.mall.repository.stub

import app.gift.action.GSMallAction as MallAction
import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import app.gift.model.GSMallWishWellData
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import app.mall.repository.MallDataSource
import app.user.UserManager
import com.melvabex.gs.repository.data.mall.GSMall
import io.reactivex.Single

class StubMallDataSource(val userSDK: UserManager) : MallDataSource {

    /**
     * A caller never gets a Single to subscribe to, because the exception escapes before this
     * method returns.
     */
    override fun fetchGoodsList(action: MallAction.GetUserBagAction): Single<List<GSMall>> {
        TODO("not implemented")
    }

    override fun fetchCategory(action: MallAction.GetShoppingMallAction): Single<MallData> {
        TODO("Not yet implemented")
    }

    override fun fetchHome(action: MallAction.BuyGoodsAction): Single<BuyGoodsData> {
        TODO("Not yet implemented")
    }

    override fun fetchSection(action: MallAction.GoodEquipAndRemoveAction): Single<DressGoodsData> {
        TODO("not implemented")
    }

    override fun fetchRecommendList(action: MallAction.SendRingAction): Single<List<GSMall>> {
        TODO("Not yet implemented")
    }

    override fun fetchTabGroup(action: MallAction.InitRecommendAction): Single<TabMallGroupRecommend> {
        TODO("not implemented")
    }

    /**
     * As with the other methods, the action argument is never read before the throw.
     */
    override fun fetchWishWell(action: MallAction.GetWishWellAction): Single<GSMallWishWellData> {
        TODO("Not yet implemented")
    }

}
