package com.melvabex.gs.repository.source.result.family

import i.d0.b.c.rx.MviResult

/**
 * Whether the family's members changed.
 */
sealed class MemberChangeResult : MviResult {
    object Changed : MemberChangeResult()
    object Unchanged : MemberChangeResult()
}
