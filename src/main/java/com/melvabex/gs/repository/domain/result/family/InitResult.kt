package com.melvabex.gs.repository.domain.result.family

import i.d0.b.c.rx.MviResult
import app.family.model.GSFamily

/**
 * The family home's first rows.
 */
sealed class InitResult : MviResult {
    data class Success(val items: MutableList<GSFamily>) : InitResult()
}
