/*
 * Defines the closed set of outcomes for seven mall operations, each a sealed subclass of
 * GSMallResult. Every operation has exactly three cases: Success carrying that operation's
 * payload, Failure carrying a Throwable, and an InFlight singleton. Because the hierarchy is
 * sealed, a when over GSMallResult or any nested subclass can be exhaustive without an else
 * branch.
 */
package app.mall.result

import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import com.melvabex.gs.repository.data.mall.GSMall
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import app.gift.model.GSMallWishWellData as WishWellData
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Every case is an MviResult, so it can be passed wherever that interface is expected.
 */
sealed class GSMallResult : MviResult {

    //初始化推荐数据
    sealed class InitRecommendResult : GSMallResult() {
        data class Success(val data: TabMallGroupRecommend) : InitRecommendResult()
        /**
         * Throwable does not override equals, so two Failure values are equal only when they wrap
         * the same exception instance.
         */
        data class Failure(val error: Throwable) : InitRecommendResult()
        /**
         * InFlight holds no data and is a single instance, so it can be matched with is or ==.
         */
        object InFlight : InitRecommendResult()
    }

    //获取商城数据
    sealed class GetShoppingMallResult : GSMallResult() {
        data class Success(val data: MallData) : GetShoppingMallResult()
        data class Failure(val error: Throwable) : GetShoppingMallResult()
        object InFlight : GetShoppingMallResult()
    }

    //获取用户背包
    sealed class GetUserBagResult : GSMallResult() {
        data class Success(val data: List<GSMall>) : GetUserBagResult()
        data class Failure(val error: Throwable) : GetUserBagResult()
        object InFlight : GetUserBagResult()
    }

    //购买商品
    sealed class BuyGoodsResult : GSMallResult() {
        data class Success(val data: BuyGoodsData) : BuyGoodsResult()
        data class Failure(val error: Throwable) : BuyGoodsResult()
        object InFlight : BuyGoodsResult()
    }

    //装扮、移除
    sealed class DressAndRemoveResult : GSMallResult() {
        data class Success(val data: DressGoodsData) : DressAndRemoveResult()
        data class Failure(val error: Throwable) : DressAndRemoveResult()
        object InFlight : DressAndRemoveResult()
    }

    //赠送戒指
    sealed class SendRingResult : GSMallResult() {
        /**
         * Success here has the same List<GSMall> payload type as GetUserBagResult.Success.
         */
        data class Success(val data: List<GSMall>) : SendRingResult()
        data class Failure(val error: Throwable) : SendRingResult()
        object InFlight : SendRingResult()
    }

    //获取祈福的数据
    sealed class GetWishWellResult : GSMallResult() {
        /**
         * WishWellData is the import alias for GSMallWishWellData.
         */
        data class Success(val data: WishWellData) : GetWishWellResult()
        data class Failure(val error: Throwable) : GetWishWellResult()
        object InFlight : GetWishWellResult()
    }
}
