/*
 * An MviResult for fetching the upgrade info: a loading marker, the fetched FamilyUpgradeInfo, or
 * the failure.
 */
package com.melvabex.gs.repository.data.result.family

import com.melvabex.gs.repository.mvi.MviResult
import app.family.model.FamilyUpgradeInfo

/**
 * What upgrading the family costs and gives.
 */
sealed class FamilyUpgradeInfoResult : MviResult {
    object Loading : FamilyUpgradeInfoResult()
    data class Success(val info: FamilyUpgradeInfo) : FamilyUpgradeInfoResult()
    /**
     * Holds the failure's cause.
     */
    data class Error(val error: Throwable) : FamilyUpgradeInfoResult()
}
