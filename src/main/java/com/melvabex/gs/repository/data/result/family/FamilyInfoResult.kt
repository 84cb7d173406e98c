package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Whether the family info changed.
 */
sealed class FamilyInfoResult : MviResult {
    object Changed : FamilyInfoResult()
    object Unchanged : FamilyInfoResult()
}
