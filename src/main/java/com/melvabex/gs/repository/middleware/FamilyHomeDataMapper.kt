package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.melvabex.gs.repository.middleware.action.FamilyAction
import com.melvabex.gs.repository.middleware.result.FamilyResults
import io.reactivex.functions.Function

/**
 * Content：族群首页列表数据映射
 */
class FamilyHomeDataMapper(private val action: FamilyAction.RecommendListAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.RecommendListResult.Success> {
    /**
     * Pairs the page with the pageNum of the action that requested it, so each instance serves one
     * request.
     */
    override fun apply(it: java.util.ArrayList<GSFamily>): FamilyResults.RecommendListResult.Success {
       return FamilyResults.RecommendListResult.Success(it, action.pageNum)
    }
}
