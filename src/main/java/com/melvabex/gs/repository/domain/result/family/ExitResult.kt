/*
 * States one leave request passes through: Loading first, then Success, or Error holding the
 * thrown cause.
 */
package com.melvabex.gs.repository.domain.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Result of leaving a family.
 */
sealed class ExitResult : MviResult {
    object Loading : ExitResult()
    object Success : ExitResult()
    data class Error(val error: Throwable) : ExitResult()
}
