package com.melvabex.gscommoncomponent.api.useraction

import com.obronix.common.network.api.HttpWorkerWrapper
import com.obronix.common.network.api.NvwaParamEntity
import com.obronix.common.network.api.NvwaURLBuilder
import com.obronix.common.network.api.RspNvwaDefault
import lib.util.common.net.annotation.RequestAnnotations
import rx.Observable

/**
 * What the user does to another user on the server: report.
 */
class UserActionApi {

    /**
     * A report on the user [target_id] for the reasons [report_type]; [business] "all" also
     * blocks the user everywhere.
     */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_USER_REPORT")
    class ReqUserReportParam(
        @JvmField var target_id: Long,
        @JvmField var report_type: List<Int>,
        @JvmField var business: String
    ) : NvwaParamEntity()

    fun reportUser(param: ReqUserReportParam): Observable<RspNvwaDefault<PelneFenReportEntity>> =
        HttpWorkerWrapper.post(param, RspNvwaDefault(PelneFenReportEntity::class.java), null, 0.toByte())
}
