package com.melvabex.gsvoiceroomcomponent.view

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the voice tab: the effect to run once, and the room list data it reads.
 */
data class GSVoiceViewState(val effectState: EffectState, val data: Data) : MviViewState {

    enum class EffectState {
        NONE, Loading, LoadingError, ShowLoading, ShowLoadingError,
        PrepareLive, PrepareLiveError, CheckGameFleetWhiteList, CheckGameFleetWhiteListError
    }

    data class Data(
        val voiceList: List<GSVoice> = emptyList(),
        val no: Int = 0,
        val hasNext: Boolean = true,
        val size: Int = 0,
        val loadErrorCode: Int = 0,
        val loadErrorMessage: String? = null,
        val name: String? = null,
        val pic: String? = null,
        val ticket: String? = null,
        val openGameFleetSuccessTime: Long = 0,
        val gameFleetView: GSVoice.FleetWhiteListInfo? = null
    )

    companion object {
        fun initial() = GSVoiceViewState(EffectState.NONE, Data())
    }
}
