package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.FamilyAction
import com.melvabex.gs.repository.middleware.result.FamilyResults
import io.reactivex.functions.Function

class RemoveMemberMapper(private val action: FamilyAction.RemoveMemberAction): Function<Boolean,FamilyResults.MemberRemoveResult.Success> {
    /**
     * The Boolean outcome is paired with the memberId taken from the removal action, not from the
     * response.
     */
    override fun apply(it: Boolean): FamilyResults.MemberRemoveResult.Success {
        return FamilyResults.MemberRemoveResult.Success(it,action.memberId)
    }
}
