package app.client.repository.core.middleware.result

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the voice processor's own requests: the voice home page, saving a room, closing a
 * live and leaving a room.
 */
sealed class VoiceResults : MviResult {

    sealed class VoiceHome : VoiceResults() {
        object Loading : VoiceHome()
        data class Success(val data: GSVoice.HomeData, val title: String, val page: Int) : VoiceHome()
        data class Failure(val error: Throwable) : VoiceHome()
    }

    sealed class SaveVoice : VoiceResults() {
        object Loading : SaveVoice()
        data class Success(val info: GSVoice.SaveInfo, val roomId: String, val voiceType: Int) : SaveVoice()
        data class Failed(val error: Throwable, val errorCode: Int) : SaveVoice()
    }

    sealed class CloseLive : VoiceResults() {
        data class Success(val closed: Boolean, val roomId: String) : CloseLive()
    }

    sealed class OutRoom : VoiceResults() {
        data class Success(val out: Boolean, val roomId: String) : OutRoom()
    }
}
