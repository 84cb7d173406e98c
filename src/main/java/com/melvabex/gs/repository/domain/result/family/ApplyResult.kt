package com.melvabex.gs.repository.domain.result.family

import i.d0.b.c.rx.MviResult

/**
 * Result of asking to join a family.
 */
sealed class ApplyResult : MviResult {
    object Loading : ApplyResult()
    object Success : ApplyResult()
    data class Error(val error: Throwable) : ApplyResult()
}
