package com.melvabex.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.service.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gsbasecomponent.activity.BaseActivity
import com.melvabex.gs.repository.middleware.GSWebProcessor
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.web.view.SGWebViewFragment
import com.obronix.common.atom.api.AtomService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.awaitMain
import standin.server.processorOf
import standin.server.startOnServer
import com.melvabex.gs.repository.middleware.webSources
import java.io.File

/**
 * The web page screen (route /web/webActivity) as ARouter fills it from its extras: SGWebViewFragment
 * resolves the address through GSWebModule's view model and the web data sources, loads it with
 * the common parameters, and the page's closePage call ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @get:Rule
    val sdk = AppServerRule()
    private val server: AppServer get() = sdk.server

    @Before
    fun setUp() {
        ServiceLocator.getInstance().services[AtomService::class.java] = AtomService { "uid=7" }
        startOnServer(getGSWebModule()) {
            webSources()
            single<MviProcessor> {
                val web = get<GSWebProcessor>()
                processorOf { web.connections(it) }
            }
        }
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    /** Opens the page screen on [url] and waits until its WebView loaded something. */
    private fun open(url: String, screen: Class<out BaseActivity> = WebViewActivity::class.java): Pair<SGWebViewFragment, WebView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra("web_url", url)
            .putExtra("web_type", 0)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val fragment = activity.supportFragmentManager
            .findFragmentById(R.id.fragment_container) as SGWebViewFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)
        awaitLoad(webView) { it != null }
        return fragment to webView
    }

    private fun awaitLoad(webView: WebView, done: (String?) -> Boolean) {
        awaitMain { done(shadowOf(webView).lastLoadedUrl) }
    }

    @Test
    fun theWebPageLoadsItsAddressWithTheCommonParametersAndClosesOnThePagesCall() {
        val (fragment, webView) = open("https://h5.example/rank.html")
        assertEquals("https://h5.example/rank.html?uid=7", shadowOf(webView).lastLoadedUrl)
        val activity = fragment.requireActivity()

        fragment.closePage()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLazyPageOpensAPackagedPageFromItsUnpackedFolderWithoutTitleBar() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, "h5").apply { mkdirs() }
        File(dir, "rank.html").writeText("<html></html>")
        app.getSharedPreferences("sg_web_h5_storage", 0).edit()
            .putString("key_sg_h5_file_check", """{"filePath":"${dir.absolutePath}"}""").commit()

        val (fragment, webView) = open("https://h5.example/rank.html?load_type=1", WebLazyViewActivity::class.java)

        assertEquals("file://${File(dir, "rank.html").canonicalPath}?uid=7", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.commonTitleBar).visibility)
    }
}
