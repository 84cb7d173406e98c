package com.melvabex.prilezo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.service.ServiceLocator
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.config.ConfigurationRegistry
import java.io.File
import standin.server.AppServer
import java.time.Duration

/**
 * The host's part of a run (README: "Run the app"): starts the server stand-in, lets Robolectric
 * start SGApplication, opens the manifest's launcher intent and follows the screens the app itself
 * opens, printing what each one shows; with native graphics (-Drobolectric.graphicsMode=NATIVE, x86-64
 * hosts) it also writes a PNG of each screen to target/. Where a screen waits for its user, it does what
 * a new user does there ([play]): signs in by phone with the code the server sent (read from the
 * server, as from the SMS), confirms the terms and completes the profile. Not a test (no name ending in
 * Test): run it by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class AppRun {

    companion object {
        val server = AppServer()

        /** The server runs before the app starts (Robolectric starts SGApplication before each test). */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start(0)
            System.setProperty("app.server.url", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun tearDown() {
        stopKoin()
        // a new process start: the app registers its services again
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (next != null && screens++ < 8) {
            val screen = open(next) ?: break
            // the app's answers come on its own threads: wait (up to 10 s) for the screen it opens
            // next; where the screen waits for its user, play the user's part now and then
            next = null
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                next = shadowOf(app).nextStartedActivity
                if (next != null) break
                if (i % 20 == 10) play(screen, server)
                Thread.sleep(25)
            }
            println("== screen ${screens}: ${screen.javaClass.name}")
            show(screen.window.decorView, "  ")
            snap(screen, screens)
        }
    }

    /** What a new user does on the screens that wait for one (one step; repeated while the screen stays). */
    private fun play(screen: Activity, server: AppServer) {
        fun view(name: String): View? = screen.findViewById(screen.resources.getIdentifier(name, "id", screen.packageName))
        fun tap(name: String) = view(name)?.performClick()
        fun type(name: String, text: String?) = (view(name) as? TextView)?.let { if (it.text.isEmpty()) it.text = text }
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog?.isShowing == true) {
            // the terms: read and confirmed
            dialog.findViewById<View>(screen.resources.getIdentifier("btn_notice_confirm", "id", screen.packageName))?.performClick()
            return
        }
        val phone = "13800000000"
        when (screen.javaClass.simpleName) {
            "GSLoginActivity" -> {
                if (view("tv_user_policy_first")?.isSelected == false) tap("tv_user_policy_first")
                tap("iv_phone_login")
            }
            "GSLoginByPhoneActivity" -> { type("edit_phone", phone); tap("btn_get_phone_code") }
            "GSCheckCodeActivity" -> { type("edit_phone", server.store().codes[phone]); tap("btn_check_code") }
            "UserPerfectActivity" -> { type("edit_nick", "新用户"); tap("percent_famel_select"); tap("start") }
        }
    }

    private fun open(intent: Intent): Activity? {
        val name = intent.component?.className ?: return null
        return try {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        } catch (e: Throwable) {
            println("== $name does not start: $e")
            null
        }
    }

    /** Native graphics only: the legacy mode draws nothing. */
    private fun snap(screen: Activity, n: Int) {
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-$n-${screen.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $file")
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName} \"${view.text}\"")
            is ImageView -> println("$indent${view.javaClass.simpleName} ${view.resources.getResourceEntryName(view.id.takeIf { it > 0 } ?: android.R.id.icon)}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
        }
    }
}
