/*
 * Sends login-screen analytics events: each method builds a track event object, fills its fields
 * and hands it to QAutoTrackManager.sendTrackData2. Callers may use the object directly or through
 * instance, which returns the same singleton.
 */
package app.login

import track.QAutoTrackManager
import com.melvabex.gscommoncomponent.track.code.TrackLoginClick
import com.melvabex.gscommoncomponent.track.code.TrackLoginExposure
import com.melvabex.gscommoncomponent.track.code.TrackLoginResult

object LoginTracker {

    /** The login screen reaches the tracker as LoginTracker.instance. */
    val instance: LoginTracker get() = this

    /**
     * 登录界面曝光(埋点入参变量说明)
     */
    fun trackLoginExposure() {
        QAutoTrackManager.sendTrackData2(TrackLoginExposure())
    }

    /**
     * 登录结果(埋点入参变量说明)
     * @param platform 平台号
     * @param errmsg 错误信息
     */
    fun trackLoginResult(platform: String, errorCode: Int, errmsg: String, isNew: Int) {
        val trackLoginResult = TrackLoginResult()
        trackLoginResult.platform = platform
        // Numeric inputs are sent as decimal strings, so errorCode 0 becomes "0" and isNew 1
        // becomes "1".
        trackLoginResult.errorcode = errorCode.toString()
        trackLoginResult.errmsg = errmsg
        trackLoginResult.`is_new` = isNew.toString()
        QAutoTrackManager.sendTrackData2(trackLoginResult)
    }

    /**
     * 登录点击(埋点入参变量说明)
     * @param platform 平台号
     */
    fun trackLoginClick(platform: String) {
        // The variable name says result, but this builds a TrackLoginClick event carrying only the
        // platform.
        val trackLoginResult = TrackLoginClick()
        trackLoginResult.platform = platform
        QAutoTrackManager.sendTrackData2(trackLoginResult)
    }
}
