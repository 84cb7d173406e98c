package com.melvabex.gs.repository.source.result.family

import i.d0.b.c.rx.MviResult

/**
 * Whether the family's info changed.
 */
sealed class FamilyInfoResult : MviResult {
    object Changed : FamilyInfoResult()
    object Unchanged : FamilyInfoResult()
}
