/*
 * Wraps a WeChat order response into a recharge success result that also records the gold amount
 * and pay type from the request.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.FamilyRequests
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.source.api.WechatOrderModel
import io.reactivex.functions.Function

class GoldReChargeMapper(private val action: FamilyRequests.GetWechatOrder):Function<WechatOrderModel,GuardStatusResults.GoldReChargeResult.Success> {
    override fun apply(data: WechatOrderModel): GuardStatusResults.GoldReChargeResult.Success {
        return GuardStatusResults.GoldReChargeResult.Success(data,action.gold, action.payType)
    }

}
