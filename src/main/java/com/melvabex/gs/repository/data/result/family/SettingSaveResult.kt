/*
 * An MviResult for saving the settings.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Result of saving the family settings.
 */
sealed class SettingSaveResult : MviResult {
    object Loading : SettingSaveResult()
    /**
     * A finished request still carries a Boolean flag, which may be false.
     */
    data class Saved(val saved: Boolean) : SettingSaveResult()
    data class Error(val error: Throwable) : SettingSaveResult()
}
