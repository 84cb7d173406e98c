/*
 * Walks a new user through the profile completion screen against the server kept by AppServerRule.
 * The server's user row gets a nick and a portrait while the SDK's user has both empty. The screen
 * is opened through SGJumpService and its started intent. The test waits until the nick field is
 * filled from the server, then picks a gender and starts. The checks read the SDK's profile, the
 * server's user row, and the next started activity.
 */
package com.melvabex.gsusercomponent.act

import android.widget.EditText
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.After
import standin.server.awaitMain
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

/**
 * After a first login without a gender, the app opens the profile completion
 * (/user/percent_userinfo_page): a user without a portrait gets the server's nick and portrait,
 * picks a gender once and starts; the profile is saved on the server and the app goes on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class UserPerfectActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @After
    fun tearDown() {
        // Pairs with the initialize call inside the test, so Fresco is not left set up for other
        // tests.
        Fresco.shutDown()
    }

    @Test
    fun aNewUserTakesTheServersPortraitPicksAGenderAndStarts() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val store = sdk.server.store()
        val uid = store.newUser()["uid"] as Long
        store.users[uid]!!["nick"] = "路人甲"
        store.users[uid]!!["portrait"] = "portrait/1.png"
        sdk.awaitKey("SG_USER_NORMAL_INFO")
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            // The session id comes from the server's store for this uid, so the screen's requests
            // run as this user.
            sid = store.newSession(uid)
            // Empty nick and portrait on the client side are what the screen fills from the
            // server's values.
            profile = GSProfile().apply { nick = ""; portrait = "" }
        })

        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(SGJumpService::class.java).openUserInfo(app)
        val screen = Robolectric.buildActivity(UserPerfectActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = screen.get()
        val nick = activity.findViewById<EditText>(R.id.edit_nick)
        // Blocks until the server's nick arrives in the field.
        awaitMain { nick.text.isNotEmpty() }
        assertEquals("路人甲", nick.text.toString())

        // The percent_famel_select view is the gender that is asserted as 2 below.
        activity.findViewById<android.view.View>(R.id.percent_famel_select).performClick()
        activity.findViewById<android.view.View>(R.id.start).performClick()
        // Start saves the profile and then finishes the activity, so the wait ends on isFinishing.
        awaitMain { activity.isFinishing }

        val profile = PelneFenSdk.getInstance().userInfo.profile!!
        assertEquals(2, profile.gender)
        assertEquals("路人甲", profile.nick)
        assertEquals("portrait/1.png", profile.portrait)
        // The server's user row also holds gender 2, so the save reached the server and not only
        // the SDK.
        assertEquals(2, store.users[uid]!!["gender"])
        assertTrue(activity.isFinishing)
        // After finishing, the next started activity is GSMainActivity.
        assertEquals(com.melvabex.prilezo.view.GSMainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Drives the activity to destroy, so it is not left running when Fresco shuts down.
        screen.pause().stop().destroy()
    }
}
