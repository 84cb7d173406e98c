/*
 * Starts the app as the launcher would with a session in place, then checks the main screen. The
 * splash forwards to GSMainActivity, whose ViewPager2 holds four pages, and a tab click moves the
 * pager. A second test checks the double-back exit. A third checks that a server pop window of
 * type 3 loads a WebView fragment whose URL serves the bytes stored in the server's h5 table. Each
 * test initializes Fresco before the main screen is built.
 */
package com.melvabex.prilezo.view.splash

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import com.melvabex.web.view.SGWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.AppServerRule
import standin.server.awaitMain
import java.net.URL

/**
 * The start of the program with a session, through the app's own processor and the server
 * stand-in: the launcher intent's splash opens the main screen (/tab/main), which opens on its
 * four tabs; its tab bar switches pages through its view model. The server's pop window type 3
 * opens the sign page, an H5 page of the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLauncherToMainTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun withASessionTheLauncherGoesOnToTheMainScreen() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The server and the app's PelneFenSdk are both given user 7, so the splash's session
        // check and the local session agree.
        sdk.signIn(7)
        // the session an earlier run left
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(GSSplashActivity::class.java, launcher).setup()
        var next: Intent? = null
        // The splash forwards only after its delay and a server answer, so the next started
        // activity is polled with a 50 ms tick instead of read at once.
        awaitMain(200, 50) { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(GSMainActivity::class.java.name, next?.component?.className)
        val main = Robolectric.buildActivity(GSMainActivity::class.java, next).setup().get()
        // Runs posted work so the pager's adapter and pages are in place before they are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val pages = main.findViewById<ViewPager2>(R.id.nav_host_view_pager)
        // Four pages, one per tab, with the first one shown on opening.
        assertEquals(4, pages.adapter!!.itemCount)
        assertEquals(0, pages.currentItem)
        // the tab bar goes through the view model: "me" opens the fourth page
        main.findViewById<android.view.View>(R.id.place_user).performClick()
        // The click goes through the view model, so the page change is asynchronous and is waited
        // for.
        awaitMain(100, 50) { pages.currentItem == 3 }
        assertEquals(3, pages.currentItem)
    }

    @Test
    fun backTwiceWithinTwoSecondsClosesTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        // Navigating to /tab/main directly skips the splash; the intent it records is turned into
        // the activity on the next line.
        ARouter.getInstance().build("/tab/main").navigation(app)
        val main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        main.onBackPressed()
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "再次点击退出" })
        // The first press only shows the prompt toast and leaves the screen open.
        assertFalse(main.isFinishing)

        // past the 100 ms within which presses count as one
        Thread.sleep(150)
        main.onBackPressed()
        // This press falls outside the single-press window but within two seconds of the first, so
        // the activity finishes.
        assertTrue(awaitMain { main.isFinishing })
    }

    @Test
    fun theServersSignPopWindowLoadsTheSignPageTheServerHolds() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        sdk.awaitKey("SG_HALL_POP_WINDOW_CHECK")
        val uid = sdk.signInNewUser { }.toString()
        // Marking the user as already guided and storing one window of type 3 makes the main
        // screen's pop check answer with the sign page.
        sdk.server.store().table("hall_pop_guided")[uid] = true
        sdk.server.store().table("hall_pop_windows")[uid] = listOf(mapOf("type" to 3))
        // The page body is stored as bytes under the key sign; the URL the WebView loads must
        // serve exactly these bytes.
        sdk.server.store().table("h5")["sign"] = "<html>sign</html>".toByteArray()

        ARouter.getInstance().build("/tab/main").navigation(app)
        val main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Finds the fragment by its tag and reads the last URL its WebView was asked to load, or
        // null while the fragment or its view does not exist yet.
        val loaded = {
            (main.supportFragmentManager.findFragmentByTag("SignWebViewFragment") as SGWebViewFragment?)
                ?.view?.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl }
        }
        assertTrue(awaitMain(tickMs = 20) { loaded() != null })
        // The query is removed before the URL is fetched, and the fetched text must equal the
        // stored page, which ties the loaded URL to the server's h5 table.
        assertEquals("<html>sign</html>", URL(Uri.parse(loaded()).buildUpon().clearQuery().toString()).readText())
    }
}
