/*
 * Robolectric tests of the web page screen as the navigator starts it. The private open helper
 * sets a signed-in user with uid 7, calls a RouterNavigator method on the application, builds the
 * activity from the intent the navigator started, and waits until the fragment's WebView records a
 * loaded URL. Each test then parses that URL to compare its address without the query and its uid
 * parameter, or drives the fragment through closePage or its JS interface.
 */
package com.melvabex.web

import android.content.Context
import android.net.Uri
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import android.view.View
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.Config
import android.webkit.WebView
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.web.view.SGWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.server.AppServerRule
import standin.server.awaitMain
import java.io.File

/**
 * The web page screen (route /web/webActivity) as the navigator opens it: SGWebViewFragment resolves
 * the address through GSWebModule's view model and the app's GSProcessor (the web data sources), loads it with
 * the common parameters, and the page's closePage call ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class WebViewActivityTest {

    /**
     * As a JUnit rule it wraps every test, and the field lets tests call awaitKey and signIn on
     * it.
     */
    @get:Rule
    val sdk = AppServerRule()

    /** Opens the page screen on [url] as the navigator does and waits until its WebView loaded something. */
    private fun open(url: String, navigate: RouterNavigator.(Context, String) -> Unit = RouterNavigator::openWebActivity): Pair<SGWebViewFragment, WebView> {
        // The user is set before navigating, which is why the tests expect uid=7 in the loaded
        // URL's query.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).navigate(app, url)
        // The navigator only starts an intent; nextStartedActivity takes it back so the activity
        // class it names is built with that same intent.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<BaseActivity>, intent).setup().get()
        val fragment = activity.supportFragmentManager
            .findFragmentById(R.id.fragment_container) as SGWebViewFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        // The helper waits here so callers can parse lastLoadedUrl without meeting null.
        awaitMain { shadowOf(webView).lastLoadedUrl != null }
        return fragment to webView
    }

    @Test
    fun theWebPageLoadsItsAddressWithTheCommonParametersAndClosesOnThePagesCall() {
        val (fragment, webView) = open("https://h5.example/rank.html")
        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // clearQuery strips the appended common parameters, so only the bare address is compared
        // and uid is checked on its own.
        assertEquals("https://h5.example/rank.html", loaded.buildUpon().clearQuery().toString())
        assertEquals("7", loaded.getQueryParameter("uid"))
        val activity = fragment.requireActivity()

        fragment.closePage()
        // Idling the main looper runs what closePage posted before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLazyPageOpensAPackagedPageFromItsUnpackedFolderWithoutTitleBar() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "h5").apply { mkdirs() }
        File(dir, "rank.html").writeText("<html></html>")
        // The preference entry points the lazy page at the folder holding rank.html; commit writes
        // it before open runs.
        app.getSharedPreferences("sg_web_h5_storage", 0).edit()
            .putString("key_sg_h5_file_check", """{"filePath":"${dir.absolutePath}"}""").commit()

        val (fragment, webView) = open("https://h5.example/rank.html?load_type=1", RouterNavigator::openWebLazyUrl)

        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // canonicalPath is used because the loaded file URL is compared against the resolved path
        // of the unpacked file.
        assertEquals("file://${File(dir, "rank.html").canonicalPath}", loaded.buildUpon().clearQuery().toString())
        assertEquals("7", loaded.getQueryParameter("uid"))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.commonTitleBar).visibility)
    }

    @Test
    fun thePagesRechargeBeforeTheRealNameCheckShowsTheServersRefusal() {
        // Both rule calls come before open, so the page's recharge call is made with the pay key
        // awaited and user 7 signed in.
        sdk.awaitKey("SG_FINANCE_PAY")
        sdk.signIn(7)
        val (fragment, _) = open("https://h5.example/pay.html")

        fragment.jsInterface!!.jsCallMethod("sg://app/recharge?level_id=1&manner=wx&failedCallback=payFailed")

        // The wait result is asserted so a timeout fails here rather than at the text comparison;
        // tickMs 25 sets how often it checks.
        assertTrue(awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("当前账号未进行实名认证", ShadowToast.getTextOfLatestToast())
    }
}
