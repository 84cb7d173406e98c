/*
 * States of one settings save: Loading first, then Success carrying a saved flag, or Error with
 * the thrown cause.
 */
package com.melvabex.gs.repository.domain.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Result of saving family settings.
 */
sealed class SaveResult : MviResult {
    object Loading : SaveResult()
    data class Success(val saved: Boolean) : SaveResult()
    data class Error(val error: Throwable) : SaveResult()
}
