package com.melvabex.gs.repository.data.result.family

import i.d0.b.c.rx.MviResult

/**
 * Whether the family members changed.
 */
sealed class MemberChangeResult : MviResult {
    object Changed : MemberChangeResult()
    object Unchanged : MemberChangeResult()
}
