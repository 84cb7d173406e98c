/*
 * Pairs a loaded list of families with the action that asked for it, giving the success result for
 * a home-page load in an RxJava map step.
 */
package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.app.gs.repository.middleware.action.GSFamilyAction as FamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as FamilyResults
import io.reactivex.functions.Function

/**
 * Content：族群首页列表数据映射
 */
class FamilyHomeDataMapper(private val action: FamilyAction.LoadFamilyHomeDataAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.LoadFamilyHomeDataResult.Success> {
    override fun apply(it: java.util.ArrayList<GSFamily>): FamilyResults.LoadFamilyHomeDataResult.Success {
       // One instance is bound to one action, so each request needs its own mapper.
       return FamilyResults.LoadFamilyHomeDataResult.Success(it, action)
    }
}
