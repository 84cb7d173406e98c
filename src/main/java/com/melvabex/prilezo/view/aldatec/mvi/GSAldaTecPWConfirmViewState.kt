package com.melvabex.prilezo.view.aldatec.mvi

import com.melvabex.gs.repository.mvi.MviViewState
import com.obronix.common.network.api.BaseModel

/**
 * The youth-mode password screen: [effectState] names the last result, [result] what turning the
 * mode on ([Info.openResult]) or off ([Info.closeResult], read as [Info.model]) answered.
 */
data class GSAldaTecPWConfirmViewState(
    val effectState: EffectState,
    val result: Info = Info()
) : MviViewState {

    enum class EffectState { NONE, ShowLoading, ShowLoadingError, OPEN, CLOSE }

    data class Info(val openResult: Boolean? = null, val closeResult: BaseModel? = null) {
        val model: BaseModel? get() = closeResult
    }

    /** A new state with [uiMode] and, when given, new [info]. */
    fun update(info: Info = result, uiMode: EffectState = effectState) = copy(effectState = uiMode, result = info)

    companion object {
        fun initialState() = GSAldaTecPWConfirmViewState(EffectState.NONE)
    }
}
