package com.melvabex.gs.repository.domain.result.family

import i.d0.b.c.rx.MviResult
import app.family.model.GSFamily

/**
 * One page of a family's applications.
 */
sealed class LoadResult : MviResult {
    object Loading : LoadResult()
    data class Success(val members: List<GSFamily>, val total: Int) : LoadResult()
    data class Error(val error: Throwable) : LoadResult()
}
