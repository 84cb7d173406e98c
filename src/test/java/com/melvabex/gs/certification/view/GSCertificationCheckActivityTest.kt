/*
 * Runs the real-name check flow. A new server user is set as the current user in PelneFenSdk, the
 * navigator opens the check screen, and the name and id number are typed and submitted. The test
 * then polls for the next started activity. It checks the server's stored masked name, the masked
 * extras on the intent, that the check screen finishes, and that the done screen shows those
 * extras.
 */
package com.melvabex.gs.certification.view

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.melvabex.gs.certification.R
import com.melvabex.prilezo.SGApplication
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/**
 * The real-name check: the screen the navigator opens sends the name and id number as typed to
 * the server (through the app's own processor), and the checked (masked) values go on to the done screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCertificationCheckActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theCheckedNameAndNumberGoOnToTheDoneScreen() {
        // newUser returns the user's record. Its uid, a Long, keys the certification table read
        // below.
        val uid = sdk.server.store().newUser()["uid"] as Long
        // This is set before the screen opens, so the submit runs for this uid.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openCertificationCheck(app)
        val check = Robolectric.buildActivity(GSCertificationCheckActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        check.findViewById<EditText>(R.id.edit_name).setText("张三")
        check.findViewById<EditText>(R.id.edit_identity).setText("110101199001011234")
        // Clicking btn_get_phone_code submits the typed name and number on this screen.
        check.findViewById<TextView>(R.id.btn_get_phone_code).performClick()
        var done: Intent? = null
        // Up to 200 rounds of idling then sleeping 25 ms, about 5 seconds. This gives background
        // work time to post the navigation back to the main looper.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            done = shadowOf(app).nextStartedActivity
            if (done != null) break
            Thread.sleep(25)
        }

        assertEquals("张*", (sdk.server.store().table("certification")[uid.toString()] as Map<*, *>)["masked_name"])
        assertEquals(GSCertificationCompleteActivity::class.java.name, done!!.component!!.className)
        assertEquals("张*", done.getStringExtra("name"))
        // Masking keeps the first four and the last four characters of the 18-character number,
        // with 10 stars between them.
        assertEquals("1101**********1234", done.getStringExtra("identity"))
        // The check screen finishes itself once it starts the done screen.
        assertTrue(check.isFinishing)
        // Building the done screen from the captured intent checks that it renders the passed
        // extras unchanged.
        val complete = Robolectric.buildActivity(GSCertificationCompleteActivity::class.java, done).setup().get()
        assertEquals("张*", complete.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1101**********1234", complete.findViewById<TextView>(R.id.tv_identity).text.toString())
    }
}
