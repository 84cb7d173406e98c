package com.melvabex.gs.repository.model.result.family

import i.d0.b.c.rx.MviResult
import app.family.model.GSFamily

/**
 * Families found by a search.
 */
sealed class GSFamilyResult : MviResult {
    object Loading : GSFamilyResult()
    data class Success(val families: List<GSFamily>, val page: Int, val total: Int) : GSFamilyResult()
    data class Failure(val error: Throwable) : GSFamilyResult()
}
