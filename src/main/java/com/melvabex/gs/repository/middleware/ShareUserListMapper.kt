/*
 * Pairs a list of common items with the request's page number to form the share user list success
 * result.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.common.GSCommon
import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

class ShareUserListMapper(private val action: FamilyRequests.GetGameList):Function<List<GSCommon>,GuardStatusResults.ShareUserListResult.Success> {
    override fun apply(it: List<GSCommon>): GuardStatusResults.ShareUserListResult.Success {
        // Only pageNum is read from the action.
        return GuardStatusResults.ShareUserListResult.Success(it,action.pageNum)
    }
}
