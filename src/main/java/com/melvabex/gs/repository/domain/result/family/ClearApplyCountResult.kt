package com.melvabex.gs.repository.domain.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * The unread application count was cleared (or there was none).
 */
sealed class ClearApplyCountResult : MviResult {
    object Success : ClearApplyCountResult()
    object None : ClearApplyCountResult()
}
