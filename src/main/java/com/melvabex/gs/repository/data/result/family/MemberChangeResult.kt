/*
 * Both cases are payload-free objects; a when covering both needs no else branch.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Whether the family members changed.
 */
sealed class MemberChangeResult : MviResult {
    object Changed : MemberChangeResult()
    object Unchanged : MemberChangeResult()
}
