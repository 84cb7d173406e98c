package com.melvabex.gs.repository.middleware.result.family

import com.melvabex.gs.repository.mvi.MviResult

/** A family application: [FamilyApplySuccess.bundle] is (applied, the family's id). */
sealed class FamilyApplyResults : MviResult {
    data class FamilyApplySuccess(val bundle: Pair<Boolean, Long>) : FamilyApplyResults()
}
