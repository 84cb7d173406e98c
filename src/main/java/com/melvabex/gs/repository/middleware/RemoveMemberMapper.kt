/*
 * Turns a Boolean remove-member response into a success result that also carries the whole removal
 * action, so the action's details stay with the outcome.
 */
package com.melvabex.gs.repository.middleware

import com.app.gs.repository.middleware.action.GSFamilyAction as FamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult as FamilyResults
import io.reactivex.functions.Function

class RemoveMemberMapper(private val action: FamilyAction.RemoveMemberAction): Function<Boolean,FamilyResults.RemoveMemberResult.Success> {
    override fun apply(it: Boolean): FamilyResults.RemoveMemberResult.Success {
        return FamilyResults.RemoveMemberResult.Success(it, action)
    }
}
