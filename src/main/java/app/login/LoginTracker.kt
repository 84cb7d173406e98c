package app.login

import track.StatisticsAgent
import com.melvabex.gscommoncomponent.track.code.TrackLoginClick
import com.melvabex.gscommoncomponent.track.code.TrackLoginExposure
import com.melvabex.gscommoncomponent.track.code.TrackLoginResult

object LoginTracker {

    /**
     * 登录界面曝光(埋点入参变量说明)
     */
    fun trackLoginExposure() {
        StatisticsAgent.track(TrackLoginExposure())
    }

    /**
     * 登录结果(埋点入参变量说明)
     * @param platform 平台号
     * @param errmsg 错误信息
     */
    fun trackLoginResult(platform: String, errorCode: Int, errmsg: String, isNew: Int) {
        // Each call builds a fresh event, so no field values carry over between calls.
        val trackLoginResult = TrackLoginResult()
        trackLoginResult.platform = platform
        // The event takes the error code and the is_new flag as text, so both Ints are converted
        // before the event is handed to StatisticsAgent.
        trackLoginResult.errorcode = errorCode.toString()
        trackLoginResult.errmsg = errmsg
        trackLoginResult.`is_new` = isNew.toString()
        StatisticsAgent.track(trackLoginResult)
    }

    /**
     * 登录点击(埋点入参变量说明)
     * @param platform 平台号
     */
    fun trackLoginClick(platform: String) {
        val trackLoginResult = TrackLoginClick()
        trackLoginResult.platform = platform
        StatisticsAgent.track(trackLoginResult)
    }
}
