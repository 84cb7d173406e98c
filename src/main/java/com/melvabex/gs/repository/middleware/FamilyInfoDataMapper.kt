/*
 * Builds the success result for a family-info load from the fetched family list, carrying along
 * the action given at construction, for use in an RxJava map.
 */
package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.app.gs.repository.middleware.action.GSFamilyAction as FamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as FamilyResults
import io.reactivex.functions.Function

class FamilyInfoDataMapper(private val action: FamilyAction.LoadFamilyInfoDataAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.LoadFamilyInfoDataResult.Success>{
    override fun apply(it: java.util.ArrayList<GSFamily>): FamilyResults.LoadFamilyInfoDataResult.Success {
        // An empty list still yields Success.
        return FamilyResults.LoadFamilyInfoDataResult.Success(it, action)

    }

}
