package app.mall.result

import com.melvabex.gs.repository.data.voice.GSVoice
import i.d0.b.c.rx.MviResult

/**
 * Results of the user card's guard check and of sharing a room.
 */
sealed class GuardStatusResults : MviResult {

    sealed class GuardStatus : GuardStatusResults() {
        object Loading : GuardStatus()
        data class Success(val status: GSVoice.GuardStatus) : GuardStatus()
        data class Failure(val error: Throwable) : GuardStatus()
    }

    sealed class ShareToUser : GuardStatusResults() {
        object Loading : ShareToUser()
        data class Success(val shareToUid: Long) : ShareToUser()
        data class Failure(val error: Throwable) : ShareToUser()
    }

    sealed class Share : GuardStatusResults() {
        object Loading : Share()
        data class Success(val shareInfo: GSVoice.ShareInfo) : Share()
        data class Failure(val error: Throwable) : Share()
    }
}
