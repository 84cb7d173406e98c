package com.melvabex.prilezo.view.aldatec.mvi

import com.melvabex.gs.repository.mvi.MviViewState

/**
 * The youth-mode page: [effectState] STATE when the mode's state came, CHANGE when it was
 * switched; [info] the state (true: on).
 */
data class GSAldaTecDetailsViewState(
    val effectState: EffectState,
    val info: Info = Info()
) : MviViewState {

    enum class EffectState { NONE, STATE, CHANGE }

    data class Info(val data: Boolean? = null)

    fun update(info: Info = this.info, uiMode: EffectState = effectState) = copy(effectState = uiMode, info = info)

    companion object {
        fun initialState() = GSAldaTecDetailsViewState(EffectState.NONE)
    }
}
