/*
 * Maps a family search response list, together with the search action, into a search success
 * result within an RxJava pipeline.
 */
package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.app.gs.repository.middleware.action.GSFamilyAction as FamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as FamilyResults
import io.reactivex.functions.Function

/**
 * Content：族群搜索处理
 */
class SearchFamilyDataMapper(private val action: FamilyAction.SearchFamilyDataAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.SearchFamilyDataResult.Success> {
    override fun apply(it: ArrayList<GSFamily>): FamilyResults.SearchFamilyDataResult.Success {
        // An empty list still produces Success, not a failure.
        return FamilyResults.SearchFamilyDataResult.Success(it, action)
    }
}
