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
    ) {
        /** The dialogs read the answers under these names too. */
        val errorMessage: String? get() = errorMsg
        val dressGoodsData: DressGoodsData? get() = dressRemove
        val goodsList: List<GSMall>? get() = sendData
        val data: DressGoodsData? get() = dressRemove
    }

    /** The dialogs read the data under these names too. */
    val result: DetailData get() = data
    val dressState: DetailData get() = data

    companion object {
        fun initialState() = GoodsDeatilViewState(EffectState.Initial)
    }
}
