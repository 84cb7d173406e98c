/*
 * Replaces any Throwable with a family-info Failure holding a fixed message.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.result.GSFamilyResult as FamilyResults
import io.reactivex.functions.Function

object FamilyInfoErrorMapper : Function<Throwable,FamilyResults.LoadFamilyInfoDataResult> {
    override fun apply(it: Throwable): FamilyResults.LoadFamilyInfoDataResult.Failure {
        // The incoming error is discarded, so its cause and message never reach the result.
        return FamilyResults.LoadFamilyInfoDataResult.Failure(RuntimeException("网络开小差~"))
    }
}
