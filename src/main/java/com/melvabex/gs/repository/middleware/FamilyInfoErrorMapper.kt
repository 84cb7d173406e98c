package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.result.FamilyResults
import io.reactivex.functions.Function

object FamilyInfoErrorMapper : Function<Throwable,FamilyResults.LoadResult> {
    /**
     * Any error becomes one fixed message; the original throwable is dropped.
     */
    override fun apply(it: Throwable): FamilyResults.LoadResult.Failure {
        return FamilyResults.LoadResult.Failure(RuntimeException("网络开小差~"))
    }
}
