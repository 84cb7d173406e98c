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
    )

    companion object {
        fun initialState() = PelneFenBagViewState(EffectState.Initial)
    }
}
