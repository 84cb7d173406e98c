/*
 * An MviResult for the remind-owner request: Loading, a data-free Success, or an Error with its
 * cause.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Result of reminding the family owner.
 */
sealed class RemindOwnerResult : MviResult {
    object Loading : RemindOwnerResult()
    object Success : RemindOwnerResult()
    data class Error(val error: Throwable) : RemindOwnerResult()
}
