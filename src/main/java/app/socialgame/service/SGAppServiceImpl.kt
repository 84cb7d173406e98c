package app.socialgame.service

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import app.push.SGPushManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.liulishuo.filedownloader.FileDownloader
import app.msg.LongConnectManager
import com.melvabex.finance.FinancialCenter
import com.melvabex.gs.repository.source.sdk.GDLocationManager
import com.melvabex.gscommoncomponent.heartbeat.GSHeartbeatManager
import com.melvabex.gscommoncomponent.service.SGAppService
import com.obronix.common.channelconfig.api.ChannelConfigService
import com.obronix.common.core.NvwaSdkComponents
import app.service.ServiceLocator
import i.d0.d.nav.IntCallback
import track.QAutoTrackManager

/**
 * The app's own service: SGApplication.onCreate hands it the start-up work (the common SDK's
 * components), the login screen the work held back until the privacy terms are accepted (the push
 * SDK). Deep
 * links (SchemeFilterActivity) go on to the app's screens only after that.
 */
@Route(path = "/app/service")
class SGAppServiceImpl : SGAppService {

    override fun init(context: Context?) {
    }

    override fun getClassName(): String = "com.melvabex.prilezo.view.GSMainActivity"

    override fun getAppName(): String = label

    override fun onAppCreate(application: Application) {
        label = application.applicationInfo.loadLabel(application.packageManager).toString()
        NvwaSdkComponents.start(application)
        // the app's own long-link messages (coin changes, notices) reach their listeners
        LongConnectManager.getInstance().register()
        FinancialCenter.INSTANCE.init()
        // the resource downloads (GiftResDownloadManager) go through FileDownloader's service
        FileDownloader.setup(application)
        // the location client the main screen starts and the logout stops
        GDLocationManager.instance.init(application)
        if (application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTHORITY, false)) {
            initAfterAuthority(application)
        }
    }

    override fun initAfterAuthority(application: Application) {
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTHORITY, true).apply()
        authorityDone = true
        SGPushManager.initPush(application)
        // the app's events carry its user and version from here on
        QAutoTrackManager.initAutoTrackConfig(application, ServiceLocator.getInstance().getService(ChannelConfigService::class.java).clientVersion)
        // the signed-in user follows into IM, push and the online heartbeat for the process's life
        GSHeartbeatManager.init(ProcessLifecycleOwner.get())
    }

    override fun checkState(context: Context, callback: IntCallback) {
        callback.onValue(if (authorityDone) 1 else 0)
    }

    companion object {
        private const val PREFS = "sg_app_service"
        private const val KEY_AUTHORITY = "authority_accepted"

        @Volatile
        private var label = ""

        /** Whether the work held back for the privacy terms has run in this process. */
        @Volatile
        private var authorityDone = false
    }
}
