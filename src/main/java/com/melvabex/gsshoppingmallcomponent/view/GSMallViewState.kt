package com.melvabex.gsshoppingmallcomponent.view

import app.gift.model.BuyGoodsData
import app.gift.model.DressGoodsData
import app.gift.model.GSMallWishWellData
import app.gift.model.MallData
import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the shopping mall screens: the effect to show once, and the data loaded so far.
 */
open class GSMallViewState(val effectState: EffectState, val viewData: ViewData) : MviViewState {

    enum class EffectState { Initial, NONE, Loading, LoadingError, ShowLoading, ShowLoadingError, BuyGoods, Dress, Send }

    data class ViewData(
        val data: TabMallGroupRecommend? = null,
        val mallData: MallData? = null,
        val errorMsg: String? = null,
        val buyGoodsData: BuyGoodsData? = null,
        val goodDressAndRemoveDataBean: DressGoodsData? = null,
        val sendRingData: List<GSMall>? = null,
        val wishWellData: GSMallWishWellData? = null
    ) {
        fun clone(
            data: TabMallGroupRecommend? = this.data,
            mallData: MallData? = this.mallData,
            errorMsg: String? = this.errorMsg,
            buyGoodsData: BuyGoodsData? = this.buyGoodsData,
            goodDressAndRemoveDataBean: DressGoodsData? = this.goodDressAndRemoveDataBean,
            sendRingData: List<GSMall>? = this.sendRingData,
            wishWellData: GSMallWishWellData? = this.wishWellData
        ) = ViewData(data, mallData, errorMsg, buyGoodsData, goodDressAndRemoveDataBean, sendRingData, wishWellData)

        /** The screens read the tabs and the error text under these names too. */
        val tabMallGroupRecommend: TabMallGroupRecommend? get() = data
        val errorMessage: String? get() = errorMsg
        val msg: String? get() = errorMsg
    }

    /** The screens read the view data under these names too. */
    val data: ViewData get() = viewData
    val mallData: ViewData get() = viewData
    val result: ViewData get() = viewData
    val content: ViewData get() = viewData

    /** The state before any result: nothing loaded, no effect */
    class Default : GSMallViewState(EffectState.NONE, ViewData())

    fun reduceState(effectState: EffectState, viewData: ViewData = this.viewData) = GSMallViewState(effectState, viewData)

    override fun equals(other: Any?) =
        other is GSMallViewState && other.effectState == effectState && other.viewData == viewData

    override fun hashCode() = effectState.hashCode() * 31 + viewData.hashCode()

    override fun toString() = "GSMallViewState(effectState=$effectState, viewData=$viewData)"
}
