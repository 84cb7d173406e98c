/*
 * Turns a Boolean guide-follow response into a guide data result tagged with the request's guide
 * id.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class GuideStatusMapper(private val action: FamilyRequests.GuideFollowAction): Function<Boolean,GuardStatusResults.GuideResults.GuideDataResult> {
    override fun apply(it: Boolean): GuardStatusResults.GuideResults.GuideDataResult {
        return GuardStatusResults.GuideResults.GuideDataResult(it, action.guideId )
    }
}
