package com.melvabex.prilezo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.service.ServiceLocator
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import standin.server.AppServer
import java.time.Duration

/**
 * The host's part of a run (README: "Run the app"): starts the server stand-in, lets Robolectric
 * start SGApplication, opens the manifest's launcher intent and follows the screens the app itself
 * opens, printing what each one shows. Not a test (no name ending in Test): run it by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class AppRun {

    @After
    fun tearDown() {
        stopKoin()
        // a new process start: the app registers its services again
        ServiceLocator.getInstance().clear()
    }

    @Test
    fun run() {
        val server = AppServer()
        server.start(0)
        System.setProperty("app.server.url", server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screens = 0
            while (next != null && screens++ < 8) {
                val screen = open(next) ?: break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                println("== screen ${screens}: ${screen.javaClass.name}")
                show(screen.window.decorView, "  ")
                next = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.stop()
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

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName} \"${view.text}\"")
            is ImageView -> println("$indent${view.javaClass.simpleName} ${view.resources.getResourceEntryName(view.id.takeIf { it > 0 } ?: android.R.id.icon)}")
            is ViewGroup -> for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
        }
    }
}
