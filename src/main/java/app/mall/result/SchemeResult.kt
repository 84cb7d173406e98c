package app.mall.result

import com.melvabex.gs.repository.mvi.MviResult

/**
 * The scheme to open once a game is left.
 */
sealed class SchemeResult : MviResult {
    data class Success(val scheme: String) : SchemeResult()
}
