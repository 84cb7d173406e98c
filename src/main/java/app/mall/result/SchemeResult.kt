package app.mall.result

import i.d0.b.c.rx.MviResult

/**
 * The scheme to open once a game is left.
 */
sealed class SchemeResult : MviResult {
    data class Success(val scheme: String) : SchemeResult()
}
