package com.melvabex.gs.repository.domain.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Unfinished tasks of the family; None when there are none to show.
 */
sealed class TaskCountResult : MviResult {
    data class Success(val count: Int) : TaskCountResult()
    object None : TaskCountResult()
}
