package com.melvabex.gs.repository.source.result.family

import i.d0.b.c.rx.MviResult

/**
 * Whether the family's levels changed.
 */
sealed class LevelResult : MviResult {
    object Changed : LevelResult()
    object Unchanged : LevelResult()
}
