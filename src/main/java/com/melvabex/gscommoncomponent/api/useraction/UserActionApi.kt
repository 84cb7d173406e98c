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

    /** Puts the user [target_id] on the black list ([business] "all": everywhere). */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_BLOCK")
    class ReqPullBlackParam(@JvmField var target_id: Long, @JvmField var business: String) : NvwaParamEntity()

    /** Takes the user [target_id] off the black list. */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_UNBLOCK")
    class ReqUnPullBlackParam(@JvmField var target_id: Long, @JvmField var business: String) : NvwaParamEntity()

    /** Whether the user [target_id] is on the black list. */
    @RequestAnnotations.UrlParam(builder = NvwaURLBuilder::class, urlKey = "SG_FEEDBACK_USER_BLOCK_STATE")
    class ReqCheckInBlackParam(@JvmField var target_id: Long, @JvmField var business: String) : NvwaParamEntity()

    fun pullBlack(param: ReqPullBlackParam): Observable<RspNvwaDefault<GsChatPullBlackEntity>> =
        HttpWorkerWrapper.post(param, RspNvwaDefault(GsChatPullBlackEntity::class.java), null, 0.toByte())

    fun unPullBlack(param: ReqUnPullBlackParam): Observable<RspNvwaDefault<GsChatPullBlackEntity>> =
        HttpWorkerWrapper.post(param, RspNvwaDefault(GsChatPullBlackEntity::class.java), null, 0.toByte())

    fun checkInBlack(param: ReqCheckInBlackParam): Observable<RspNvwaDefault<PelneFenCheckBlackEntity>> =
        HttpWorkerWrapper.get(param, RspNvwaDefault(PelneFenCheckBlackEntity::class.java), null, 0.toByte())
}
