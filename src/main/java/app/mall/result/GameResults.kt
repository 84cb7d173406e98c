package app.mall.result

import i.d0.b.c.rx.MviResult

/**
 * Results of game requests sent from outside the game part.
 */
sealed class GameResults : MviResult {

    /** Whether the user's game could be entered ([game]). */
    sealed class GameResult : GameResults() {
        object GoGameLoadingResult : GameResult()
        data class GoGameFailedResult(val error: Throwable) : GameResult()
        data class GoGameResult(val game: Boolean) : GameResult()
    }
}
