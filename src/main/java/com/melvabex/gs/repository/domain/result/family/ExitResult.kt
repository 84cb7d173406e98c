package com.melvabex.gs.repository.domain.result.family

import i.d0.b.c.rx.MviResult

/**
 * Result of leaving a family.
 */
sealed class ExitResult : MviResult {
    object Loading : ExitResult()
    object Success : ExitResult()
    data class Error(val error: Throwable) : ExitResult()
}
