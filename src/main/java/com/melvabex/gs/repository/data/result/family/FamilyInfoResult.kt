package com.melvabex.gs.repository.data.result.family

import i.d0.b.c.rx.MviResult

/**
 * Whether the family info changed.
 */
sealed class FamilyInfoResult : MviResult {
    object Changed : FamilyInfoResult()
    object Unchanged : FamilyInfoResult()
}
