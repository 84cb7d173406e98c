/*
 * An MviResult for loading one page of a list: Success holds the fetched GSFamily items with a
 * total count beside them.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.GSFamily

/**
 * One page of a family's tasks.
 */
sealed class LoadResult : MviResult {
    object Loading : LoadResult()
    data class Success(val members: List<GSFamily>, val total: Int) : LoadResult()
    data class Error(val error: Throwable) : LoadResult()
}
