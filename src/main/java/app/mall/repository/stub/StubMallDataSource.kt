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
import io.reactivex.Single as i0

class StubMallDataSource(val userSDK: UserManager) : MallDataSource {

    override fun fetchGoodsList(action: MallAction.GetUserBagAction): i0<List<GSMall>> {
        TODO("not implemented")
    }

    override fun fetchCategory(action: MallAction.GetShoppingMallAction): i0<MallData> {
        TODO("Not yet implemented")
    }

    override fun fetchHome(action: MallAction.BuyGoodsAction): i0<BuyGoodsData> {
        TODO("Not yet implemented")
    }

    override fun fetchSection(action: MallAction.GoodEquipAndRemoveAction): i0<DressGoodsData> {
        TODO("not implemented")
    }

    override fun fetchRecommendList(action: MallAction.SendRingAction): i0<List<GSMall>> {
        TODO("Not yet implemented")
    }

    override fun fetchTabGroup(action: MallAction.InitRecommendAction): i0<TabMallGroupRecommend> {
        TODO("not implemented")
    }

    override fun fetchWishWell(action: MallAction.GetWishWellAction): i0<GSMallWishWellData> {
        TODO("Not yet implemented")
    }

}
