/*
 * Checks the splash when the server's service switch is off. The sg_service_switch entry in
 * dynconfig is set before launch, and the launcher intent must point at GSSplashActivity. The
 * splash must then show its image, finish, and open SGStopServiceActivity with the server's info
 * text as the content extra. The stop screen in turn displays that text.
 */
package com.melvabex.prilezo.view.splash

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.stop.SGStopServiceActivity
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSSplashActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    private fun launch(serverState: Map<String, Any>): GSSplashActivity {
        // The switch is stored before the activity is built, since the splash reads it during
        // start-up; onoff 0 is the off state and info is the text passed on.
        sdk.server.store().table("dynconfig")["sg_service_switch"] = serverState
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(GSSplashActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(GSSplashActivity::class.java, launcher).setup().get()
    }

    @Test
    fun theLauncherShowsTheSplashAndOpensTheStopScreenWhenTheServerIsOff() {
        val splash = launch(mapOf("onoff" to 0, "info" to "back at 10:00"))
        var next: Intent? = null
        // The stop screen starts only after the server answer, so the loop idles the main looper
        // and polls up to 200 times, 25 ms apart, about five seconds at most.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) break
            Thread.sleep(25)
        }

        val image = splash.findViewById<ImageView>(R.id.iv_splash)
        // createdFromResId tells which drawable resource the image was set from.
        assertEquals(R.drawable.splash_screen_background, shadowOf(image.drawable).createdFromResId)
        assertEquals(SGStopServiceActivity::class.java.name, next!!.component!!.className)
        assertEquals("back at 10:00", next.getStringExtra("content"))
        // The splash closes itself once it has handed over to the stop screen.
        assertEquals(true, splash.isFinishing)
        // the stop screen shows the server's text (its route's "content", injected by ARouter)
        val stop = Robolectric.buildActivity(SGStopServiceActivity::class.java, next).setup().get()
        assertEquals("back at 10:00", stop.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
