/*
 * Sets up the Trackers event pipeline and the AutoTrackManager auto-tracking SDK, and supplies
 * both with the identity and endpoint values they need. initAutoTrackConfig must run first. It
 * registers a StatisticsAgent with Trackers, builds the auto-track config with its remote config
 * URL, then hands the auto-track source info to AtomSdk. refreshAutoTrackConfig later re-reads
 * only that URL into the existing config. Both methods are synchronized on this object, so they
 * cannot interleave.
 */
package track

import android.content.Context
import app.base.AppContext
import app.atom.core.AtomSdk
import app.log.Logger
import app.common.ui.ModeHolder
import app.service.ServiceLocator
import app.user.UserManager
import com.quavatro.ingkee.autotrack.AutoTrackConfig
import com.quavatro.ingkee.autotrack.AutoTrackManager
import com.quavatro.ingkee.tracker.TrackerConfig
import com.quavatro.ingkee.tracker.Trackers
import com.obronix.common.channelconfig.api.ChannelConfigService
import com.obronix.common.serviceinfo.ServiceInfoManager

object QAutoTrackManager {
    private const val KEY_BIGDATA_AUTO_UPLOAD_EVENT = "LOG_BIGDATA_AUTO_UPLOAD_EVENT"
    const val KEY_LOG_UPLOAD = "CLIENT_LOG_UPLOAD"

    @Synchronized
    fun initAutoTrackConfig(context: Context,cv:String) {
        Trackers.getInstance()
            .init(context, StatisticsAgent(cv))
        val autoTrackConfig = AutoTrackConfig()
        autoTrackConfig.appid = "YOUR_APP_ID"
        autoTrackConfig.appToken = "YOUR_APP_TOKEN"
        autoTrackConfig.userToken = "YOUR_USER_TOKEN"
        autoTrackConfig.biz = "socialgame"
        //获取动态配置
        autoTrackConfig.configUrl =
            ServiceInfoManager.getInstance().getUrl(KEY_BIGDATA_AUTO_UPLOAD_EVENT)
        autoTrackConfig.debuggable = AppContext.isDebuggable()
        AutoTrackManager.getInstance().initAutoTrack(context, autoTrackConfig)
        // Must follow initAutoTrack, since sourceInfo is read from the manager that call just set
        // up.
        AtomSdk.getInstance().newBuilder().setSourceInfo(AutoTrackManager.getInstance().sourceInfo)
    }

    //刷新自动埋点配置
    @Synchronized
    fun refreshAutoTrackConfig() {
        // Reuses the config object held by AutoTrackManager, so every other field keeps its init
        // value; this relies on initAutoTrackConfig having run.
        val autoTrackConfig = AutoTrackManager.getInstance().autoTrackConfig
        autoTrackConfig.configUrl =
            ServiceInfoManager.getInstance().getUrl(KEY_BIGDATA_AUTO_UPLOAD_EVENT)
        AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig)
    }

    fun sendTrackData2(data: Any) {
        Trackers.getInstance().sendTrackData(data)
    }

    /** The same send, under the name the game part's reporter calls. */
    fun sendTrackData(data: Any) = sendTrackData2(data)

    /**
     * Each getter reads live values from AtomSdk, ServiceInfoManager, ServiceLocator or
     * UserManager on every call, so changes made after construction are seen; only cv is fixed
     * when the agent is built.
     */
    class StatisticsAgent(private val cv: String) : TrackerConfig {
        override fun getNdid(): String {
           return AtomSdk.getInstance().atomModel.ndId
        }

        override fun getSmid(): String {
            return AtomSdk.getInstance().atomModel.smartId
        }

        override fun getDevi(): String {
            return AtomSdk.getInstance().atomModel.encodedDeviceId
        }

        override fun getOaid(): String {
            val oaid = AtomSdk.getInstance().atomModel.oaId
            Logger.log("ssoaid",oaid)
            return AtomSdk.getInstance().atomModel.oaId
        }

        override fun getUploadUrl(): String {
            return ServiceInfoManager.getInstance().getUrl(KEY_LOG_UPLOAD)
        }

        // Debug state here comes from ModeHolder, while the auto-track config uses
        // AppContext.isDebuggable, so the two can differ.
        override fun isDebuggable(): Boolean {
            return ModeHolder.isModeTwo()
        }

        override fun getExtras(): HashMap<String, String> {
            val extrasMap = HashMap<String, String>()
            extrasMap["ndid"] = AtomSdk.getInstance().atomModel.ndId
            return extrasMap
        }

        override fun getCv(): String {
            return cv
        }

        override fun getCC(): String {
            return ServiceLocator.getInstance().getService(ChannelConfigService::class.java).channelCode
        }

        override fun getLc(): String {
            return ServiceLocator.getInstance().getService(ChannelConfigService::class.java).licenceId
        }

        override fun getUid(): String {
            // Falls back to an empty string when no UserManager instance exists.
            return if (UserManager.getInstance() != null) UserManager.getInstance().uid.toString() else ""
        }
    }
}
