package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import app.gift.model.DressGoodsData
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the goods detail dialogs: the effect to show and the last dress, send or error result.
 */
data class GoodsDeatilViewState(val effectState: EffectState, val data: DetailData = DetailData()) : MviViewState {

    enum class EffectState { Initial, ShowLoading, ShowLoadingError, SUCCESS, Send }

    data class DetailData(
        val dressRemove: DressGoodsData? = null,
        val sendData: List<GSMall>? = null,
        val errorMsg: String? = null
    )

    companion object {
        fun initialState() = GoodsDeatilViewState(EffectState.Initial)
    }
}
