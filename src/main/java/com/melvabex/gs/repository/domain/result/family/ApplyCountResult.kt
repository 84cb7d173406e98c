package com.melvabex.gs.repository.domain.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Unread applications of the family; None when there are none to show.
 */
sealed class ApplyCountResult : MviResult {
    data class Success(val count: Int) : ApplyCountResult()
    object None : ApplyCountResult()
}
