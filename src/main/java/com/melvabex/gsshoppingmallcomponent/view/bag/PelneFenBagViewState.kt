package com.melvabex.gsshoppingmallcomponent.view.bag

import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the bag screens: the effect to show, the tabs and the owned goods of the loaded tab.
 */
data class PelneFenBagViewState(val effectState: EffectState, val data: BagData = BagData()) : MviViewState {

    enum class EffectState { Initial, Loading, LoadingError, SUCCESS }

    data class BagData(
        val recommendData: TabMallGroupRecommend? = null,
        val ringData: List<GSMall>? = null,
        val errorMsg: String? = null
    ) {
        /** The bag screens read the data under these names too. */
        val value: TabMallGroupRecommend? get() = recommendData
        val list: List<GSMall>? get() = ringData
        val items: List<GSMall>? get() = ringData
        val errorMessage: String? get() = errorMsg
        val message: String? get() = errorMsg
    }

    /** The bag screens read the data under these names too. */
    val commandSpec: BagData get() = data
    val bagState: BagData get() = data

    companion object {
        fun initialState() = PelneFenBagViewState(EffectState.Initial)
    }
}
