/*
 * Sealed two-case MVI result; both cases are singleton objects, so `when` needs no else.
 */
package com.melvabex.gs.repository.source.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Whether the family's info changed.
 */
sealed class FamilyInfoResult : MviResult {
    object Changed : FamilyInfoResult()
    object Unchanged : FamilyInfoResult()
}
