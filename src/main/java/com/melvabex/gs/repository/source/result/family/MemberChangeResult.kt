/*
 * Sealed MVI result with two singleton cases; a `when` covering both needs no else branch.
 */
package com.melvabex.gs.repository.source.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Whether the family's members changed.
 */
sealed class MemberChangeResult : MviResult {
    object Changed : MemberChangeResult()
    object Unchanged : MemberChangeResult()
}
