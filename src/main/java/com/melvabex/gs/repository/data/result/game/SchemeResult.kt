/*
 * An MviResult for fetching a task's scheme; Success holds it as a String named intent, not an
 * Android Intent.
 */
package com.melvabex.gs.repository.data.result.game

import com.melvabex.gs.repository.mvi.MviResult

/**
 * The scheme a task opens.
 */
sealed class SchemeResult : MviResult {
    object Loading : SchemeResult()
    data class Success(val intent: String) : SchemeResult()
    data class Error(val error: Throwable) : SchemeResult()
}
