package app.mall.result

import app.game.model.GameEvent
import app.game.model.TaskExecution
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

    /** A page of the hall's user feed. */
    sealed class LoadGamesResult : GameResults() {
        object InFlight : LoadGamesResult()
        data class Success(val events: ArrayList<GameEvent>, val gameType: Int) : LoadGamesResult()
        data class Failure(val error: Throwable) : LoadGamesResult()
    }

    /** Whether today's match-group tip is shown ([show]), with the request it answers. */
    sealed class GameEveryDayResult : GameResults() {
        object InFlight : GameEveryDayResult()
        data class Success(val show: Boolean, val gameId: Int, val time: Long, val lastTime: Long, val refreshType: Int) : GameEveryDayResult()
        data class Failure(val error: Throwable) : GameEveryDayResult()
    }

    /** A task's scheme to run once a game is left. */
    sealed class SchemeResult : GameResults() {
        object SchemeLoading : SchemeResult()
        data class Success(val task: TaskExecution) : SchemeResult()
        data class SchemeFailed(val error: Throwable) : SchemeResult()
    }

    /** Whether the user's game could be entered ([game]). */
    sealed class GameResult : GameResults() {
        object GoGameLoadingResult : GameResult()
        data class GoGameFailedResult(val error: Throwable) : GameResult()
        data class GoGameResult(val game: Boolean) : GameResult()
    }

    /** A game the user left, seen from anywhere in the app (the main screen reopens its room). */
    sealed class GameExitResult : GameResults() {
        data class Success(val data: com.melvabex.gs.repository.data.game.GameExitInfo) : GameExitResult()
        data class Failure(val error: Throwable) : GameExitResult()
    }
}
