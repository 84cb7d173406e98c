/*
 * Implements the recharge API by handing parameter objects to HttpWorkerWrapper, which returns
 * Observables of RspNvwaDefault wrapping the entity class passed in. Each request's endpoint comes
 * from the urlKey in its parameter class's annotation, resolved by NvwaURLBuilder. Both calls pass
 * null and CacheType.NO_CACHE.
 */
package com.melvabex.finance.api

import lib.util.common.net.annotation.RequestAnnotations
import com.obronix.common.network.api.CacheType
import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import com.melvabex.finance.model.RspGetRechargeInfoEntity
import com.melvabex.gs.repository.source.api.WechatOrderModel
import rx.Observable
import pay.api.RechargeApi

class ReChargeApiImpl : RechargeApi {
    override fun getRechargeInfo(): Observable<RspNvwaDefault<RspGetRechargeInfoEntity>> {
        return HttpWorkerWrapper.get(RqRechargeInfoParams(),
            RspNvwaDefault(RspGetRechargeInfoEntity::class.java), null, CacheType.NO_CACHE)
    }

    override fun getWechatOrder(levelId: Int): Observable<RspNvwaDefault<WechatOrderModel>> {
        // The manner value is fixed to "weixin", so every order requested here is for that payment
        // manner, with levelId sent as level_id.
        return HttpWorkerWrapper.post(RqGetOrderParams(levelId, "weixin"),
            RspNvwaDefault(WechatOrderModel::class.java), null, CacheType.NO_CACHE)
    }

    @RequestAnnotations.UrlParams(urlKey = "SG_FINANCE_PAY",
        builder = NvwaURLBuilder::class)
    class RqGetOrderParams(val level_id: Int, val manner: String) : NvwaParamEntity()

    @RequestAnnotations.UrlParams(urlKey = "SG_FINANCE_PAYPAGE",
        builder = NvwaURLBuilder::class)
    class RqRechargeInfoParams : NvwaParamEntity()
}
