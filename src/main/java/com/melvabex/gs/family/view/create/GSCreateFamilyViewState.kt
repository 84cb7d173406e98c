package com.melvabex.gs.family.view.create

import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the create-family screen and its price dialog: the one-shot [effectState] and the
 * [viewData] shown (the screen calls it info, the dialog priceData).
 */
data class GSCreateFamilyViewState(
    val effectState: EffectState,
    val viewData: ViewData
) : MviViewState {

    val info: ViewData get() = viewData

    fun effect(): EffectState = effectState

    fun priceData(): ViewData = viewData

    enum class EffectState {
        NONE,
        ShowLoading,
        ShowLoadingError,
        CHECK,
        CREATESUCCESS,
        INITPRICE
    }

    data class ViewData(
        val errorCode: Int = 0,
        val errorMessage: String? = null,
        val familyId: Long = 0L,
        val curPrice: Int = 0,
        val originPrice: Int = 0,
        val discount: String = ""
    ) {
        val code: Int get() = errorCode
        val message: String? get() = errorMessage

        fun price(): Int = curPrice
        fun originalPrice(): Int = originPrice
        fun discount(): String = discount
    }

    companion object {
        fun initial(): GSCreateFamilyViewState = GSCreateFamilyViewState(EffectState.NONE, ViewData())
    }
}
