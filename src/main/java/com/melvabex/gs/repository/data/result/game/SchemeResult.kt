package com.melvabex.gs.repository.data.result.game

import i.d0.b.c.rx.MviResult

/**
 * The scheme a task opens.
 */
sealed class SchemeResult : MviResult {
    object Loading : SchemeResult()
    data class Success(val intent: String) : SchemeResult()
    data class Error(val error: Throwable) : SchemeResult()
}
