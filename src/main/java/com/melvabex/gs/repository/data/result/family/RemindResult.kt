package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.FamilyRemind

/**
 * The family's reminder, if one is to be shown.
 */
sealed class RemindResult : MviResult {
    data class Remind(val info: FamilyRemind) : RemindResult()
    object Ignored : RemindResult()
    object Empty : RemindResult()
}
