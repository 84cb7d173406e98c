/*
 * Builds the share-to-user success result from a Boolean joinability response and the target id of
 * the request.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class ShareToUserMapper(private val action: FamilyRequests.IsFamilyJoinable):Function<Boolean,GuardStatusResults.ShareToUserResult.Success> {
    override fun apply(it: Boolean): GuardStatusResults.ShareToUserResult.Success {
        return GuardStatusResults.ShareToUserResult.Success(it,action.targetId)
    }

}
