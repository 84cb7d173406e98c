package app.mall.result

import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import i.d0.b.c.rx.MviResult

/**
 * Results of game matching in a voice room.
 */
sealed class GameResults : MviResult {

    sealed class GameMatch : GameResults() {
        data class Success(
            val autoMatch: Boolean,
            val card: GSVoiceAction.GameFleetCard,
            val fleetRequest: FleetRequest
        ) : GameMatch()
    }
}
