/*
 * Defines the MviResult values for three voice requests, the room list, preparing a room and the
 * fleet check, each as a sealed group of Loading, Success and Failure.
 */
package com.melvabex.gs.repository.middleware.result

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the voice tab: the room list, preparing a new room and the game fleet check.
 */
sealed class GSVoiceResult : MviResult {

    sealed class VoiceListResult : GSVoiceResult() {
        object Loading : VoiceListResult()
        /**
         * Success keeps pageNo and pageSize beside the page, so the receiver knows which slice it
         * got.
         */
        data class Success(val page: GSVoice.VoicePageData, val pageNo: Int, val pageSize: Int) : VoiceListResult()
        data class Failure(val throwable: Throwable) : VoiceListResult()
    }

    sealed class PrepareLiveResult : GSVoiceResult() {
        object Loading : PrepareLiveResult()
        data class Success(val nameFlag: String, val picFlag: String, val liveInfo: GSVoice.LiveInfo) : PrepareLiveResult()
        /**
         * Failure here also carries an Int errorCode beside the Throwable.
         */
        data class Failure(val errorCode: Int, val throwable: Throwable) : PrepareLiveResult()
    }

    sealed class GameFleetResult : GSVoiceResult() {
        object Loading : GameFleetResult()
        data class Success(val gameFleetView: GSVoice.FleetWhiteListInfo) : GameFleetResult()
        data class Failure(val throwable: Throwable) : GameFleetResult()
    }
}
