package com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference

import com.melvabex.gs.repository.mvi.MviViewState

/** The game preference dialog's state: the match-group check's answer. */
data class SGGamePreferenceViewState(val effect: EffectState, val data: Data) : MviViewState {

    enum class EffectState { NONE, ShowLoading, ShowLoadingError, GroupCheck }

    /** [mine]: the check's answer (0 allowed, 1 real name needed); [uid]: the match group checked. */
    data class Data(val mine: Int = 0, val uid: Int = 0, val error: String? = null) {
        val groupType: Int get() = mine
        val matchGroup: Int get() = uid
        val message: String? get() = error
    }

    val effectState: EffectState get() = effect
    val result: Data get() = data

    companion object {
        fun idle() = SGGamePreferenceViewState(EffectState.NONE, Data())
    }
}
