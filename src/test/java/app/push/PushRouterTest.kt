package app.push

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.push.SGPushRouterActivity
import com.melvabex.gscommoncomponent.receiver.PushReceiver
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import com.melvabex.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/**
 * A tap on the app's notification: with the main screen not open (not in the activity stack) the
 * main screen starts under the push router; with it open, the link opens at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PushRouterTest {

    @get:Rule
    val sdk = AppServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun tap(link: String) = PushReceiver().onReceive(app, Intent().putExtra("content", link))

    private fun started(): List<String?> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun aTapOpensTheLinkOverTheMainScreen() {
        Fresco.initialize(app)
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })

        tap("https://h5.example/notice")
        assertEquals(setOf(GSMainActivity::class.java.name, SGPushRouterActivity::class.java.name), started().toSet())

        ARouter.getInstance().build("/tab/main").navigation(app)
        val main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        started()
        tap("https://h5.example/notice")
        assertEquals(listOf(WebViewActivity::class.java.name), started())
        main.pause().stop().destroy()
        Fresco.shutDown()
    }
}
