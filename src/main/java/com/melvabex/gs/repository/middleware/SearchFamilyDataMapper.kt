package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.melvabex.gs.repository.middleware.action.FamilyAction
import com.melvabex.gs.repository.middleware.result.FamilyResults
import io.reactivex.functions.Function

/**
 * Content：族群搜索处理
 */
class SearchFamilyDataMapper(private val action: FamilyAction.FamilyRemoveMemberAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.GSFamilyResult.Success> {
    /**
     * Echoes the triggering action's keyword and familyId next to the found list, tying the
     * results to that query.
     */
    override fun apply(it: ArrayList<GSFamily>): FamilyResults.GSFamilyResult.Success {
        return FamilyResults.GSFamilyResult.Success(it, action.keyword, action.familyId)
    }
}
