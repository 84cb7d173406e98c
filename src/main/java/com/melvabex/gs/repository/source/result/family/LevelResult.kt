package com.melvabex.gs.repository.source.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Whether the family's levels changed.
 */
sealed class LevelResult : MviResult {
    object Changed : LevelResult()
    object Unchanged : LevelResult()
}
