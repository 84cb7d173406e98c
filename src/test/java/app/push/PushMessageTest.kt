/*
 * Checks that an IM push reaching the app while it is in the background is shown as a system
 * notification. The test starts the push SDK through the app service and marks the process as
 * background in the shadow ActivityManager. It then hands a JSON message straight to the one
 * callback registered with PushManager. The notification may be posted later, so the test polls
 * the shadow NotificationManager before reading the title and text of the one notification posted.
 */
package app.push

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.alibaba.android.arouter.launcher.ARouter
import com.infra.push.PushManager
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.prilezo.SGApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule

@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PushMessageTest {

    // the end of the app's process after the test (what accepting the terms started goes with it)
    @get:Rule
    val sdk = AppServerRule()

    /**
     * Reports the app's own process, matched by package name and current pid, as the only running
     * process, with background importance, so any ActivityManager query about the app's state sees
     * it as backgrounded.
     */
    private fun appInBackground(app: Application) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
        }))
    }

    @Test
    fun anImMessageReachingTheAppInTheBackgroundIsShownAsANotification() {
        val app = RuntimeEnvironment.getApplication()
        // accepting the privacy terms starts the push SDK (SGAppServiceImpl.initAfterAuthority)
        ARouter.getInstance().navigation(SGAppService::class.java).initAfterAuthority(app)
        // Set before the message is delivered, so the push is handled as arriving while the app is
        // in the background.
        appInBackground(app)

        val message = JSONObject()
            .put("alert", JSONObject().put("title", "Ann").put("body", "see you at nine"))
            .put("busi_type", "im_notify")
            .put("link", "gs://im/chat?uid=7")
        // single() fails the test unless exactly one callback is registered, which means the SDK
        // start above added exactly one.
        PushManager.getInstance().callbacks.single().receiveJson(app, 1, message)

        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Polls every 20 ms for at most five seconds, idling the main looper each round so posted
        // work runs; if no notification appears, single() below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (nm.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shown = shadowOf(nm.allNotifications.single())
        assertEquals("Ann", shown.contentTitle)
        assertEquals("see you at nine", shown.contentText)
    }
}
