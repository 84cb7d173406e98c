package com.melvabex.gs.certification.view

import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * What the real-name screens show: [effectState] names the last result, [viewData] what it
 * brought (the screens read it as [data]).
 */
data class GSCertificationViewState(
    val effectState: EffectState,
    val viewData: ViewData = ViewData()
) : MviViewState {

    val data: ViewData get() = viewData

    enum class EffectState {
        NONE,
        ShowLoading,
        ShowLoadingError,
        CertificationUserIdentity,
        CertificationUserInfo
    }

    /** [data] the checked name and id number (masked), [errorMessage] why a check failed. */
    data class ViewData(
        val data: SGCertificationUserInfo? = null,
        val errorMessage: String? = null
    ) {
        val userInfo: SGCertificationUserInfo? get() = data
        val message: String? get() = errorMessage
    }

    companion object {
        fun initial() = GSCertificationViewState(EffectState.NONE)
    }
}
