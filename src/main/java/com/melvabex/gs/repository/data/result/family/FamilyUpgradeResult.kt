/*
 * An MviResult for the upgrade request itself; Success carries no data, so only the outcome is
 * reported.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult

/**
 * Result of upgrading the family.
 */
sealed class FamilyUpgradeResult : MviResult {
    object Loading : FamilyUpgradeResult()
    object Success : FamilyUpgradeResult()
    data class Error(val error: Throwable) : FamilyUpgradeResult()
}
