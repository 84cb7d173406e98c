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
        val gameFleetView: GSVoice.FleetWhiteListInfo? = null,
        val live: GSVoice.LiveInfo? = null
    ) {
        // The names the voice tab reads the same data by.
        val page: Int get() = no
        val hasMore: Boolean get() = hasNext
        val voices: List<GSVoice> get() = voiceList
        /** The room the last page ended with: where the next page starts. */
        val lastId: String? get() = (voiceList.lastOrNull { it is GSVoice.Room } as? GSVoice.Room)?.roomId
        val errorCode: Int get() = loadErrorCode
        val errorMessage: String? get() = loadErrorMessage
        val whiteList: GSVoice.FleetWhiteListInfo? get() = gameFleetView
        val roomNumber: String? get() = live?.liveId
        val isPrivate: Boolean? get() = live?.isPrivate
        val gameMode: Boolean? get() = live?.gameMode
    }

    companion object {
        fun initial() = GSVoiceViewState(EffectState.NONE, Data())
    }
}
