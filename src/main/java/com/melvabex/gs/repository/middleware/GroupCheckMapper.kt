/*
 * Pairs an integer count response with the family id from the request to form the group-check
 * success result.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class GroupCheckMapper(private val action: FamilyRequests.GetFamilyCount):Function<Int,GuardStatusResults.GroupCheckResult.Success> {
    override fun apply(it: Int): GuardStatusResults.GroupCheckResult.Success {
        return GuardStatusResults.GroupCheckResult.Success(it,action.familyId)

    }
}
