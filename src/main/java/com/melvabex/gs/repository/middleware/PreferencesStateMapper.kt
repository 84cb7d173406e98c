/*
 * Builds the preferences-state success result from an untyped response plus the request's
 * authority, tip type and key.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class PreferencesStateMapper(private val action: FamilyRequests.AuthorityTipRequest): Function<Any,GuardStatusResults.PreferencesStateResult.Success> {
    override fun apply(data: Any): GuardStatusResults.PreferencesStateResult.Success {
        // The data is passed on as Any, with no type check here.
        return GuardStatusResults.PreferencesStateResult.Success(data,action.authority, action.tipType, action.key)
    }
}
