package com.melvabex.gs.repository.source.result.family

import i.d0.b.c.rx.MviResult
import app.family.model.GSFamily

/**
 * One page of a family's members, the family info first.
 */
sealed class LoadResult : MviResult {
    object Loading : LoadResult()
    data class Success(val list: MutableList<GSFamily>, val page: Int) : LoadResult()
    data class Error(val throwable: Throwable) : LoadResult()
}
