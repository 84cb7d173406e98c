package track

import app.config2.TrackReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.server.AppServerRule

/** Once the privacy terms are accepted, the app's tracking describes the client: each event carries its version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class QAutoTrackManagerTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun afterTheTermsTheEventsCarryTheVersion() {
        // as the login screen's terms notice does on confirm
        ARouter.getInstance().navigation(SGAppService::class.java).initAfterAuthority(RuntimeEnvironment.getApplication())

        TrackReporter.reportYinsiExposure()
        val app = RuntimeEnvironment.getApplication()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        val line = ShadowLog.getLogsForTag("Trackers").last().msg
        assertTrue(line, line.contains("\"cv\":\"$version\""))
    }
}
