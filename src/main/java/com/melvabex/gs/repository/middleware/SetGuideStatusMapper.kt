/*
 * Combines a Boolean guide-switch response with the status the request asked for into a success
 * result.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class SetGuideStatusMapper(private val action: FamilyRequests.GuideSwitchAction):Function<Boolean,GuardStatusResults.SetGuideStatusResult.Success> {
    override fun apply(it: Boolean): GuardStatusResults.SetGuideStatusResult.Success {
        return GuardStatusResults.SetGuideStatusResult.Success(it,action.status)
    }
}
