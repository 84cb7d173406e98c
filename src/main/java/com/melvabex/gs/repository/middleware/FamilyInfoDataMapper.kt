package com.melvabex.gs.repository.middleware

import app.family.model.GSFamily
import com.melvabex.gs.repository.middleware.action.FamilyAction
import com.melvabex.gs.repository.middleware.result.FamilyResults
import io.reactivex.functions.Function

/**
 * Built once per FamilyListAction; the result carries that action's familyId alongside the loaded
 * list.
 */
class FamilyInfoDataMapper(private val action: FamilyAction.FamilyListAction): Function<java.util.ArrayList<GSFamily>, FamilyResults.LoadResult.Success>{
    override fun apply(it: java.util.ArrayList<GSFamily>): FamilyResults.LoadResult.Success {
        return FamilyResults.LoadResult.Success(it,action.familyId)

    }

}
