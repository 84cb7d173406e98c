/*
 * Exercises the contacts list and the user search, both reached from the main screen's messages
 * tab. Each test seeds users and friendships directly on the server, opens the tab, and then
 * follows started intents with next(). Setup signs in uid 7 on the server and sets the same uid in
 * the client's user info. Teardown releases the IM singleton so state does not carry into the next
 * test.
 */
package com.melvabex.imbizcomponent

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.ImSdkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import org.junit.After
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
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain
import java.net.HttpURLConnection
import java.net.URL

/**
 * The contacts (ContactActivity) and the user search (ContactSearchActivity), opened from the
 * main screen's messages tab after the app's start, on the server's friends and users.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class ContactActivityTest {

    @get:Rule
    val sdk = AppServerRule()
    private lateinit var main: GSMainActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        sdk.awaitKey("SG_USER_CONTACT_LIST")
        sdk.signIn(7)
        // This is the same uid 7 that befriend posts as the requesting user.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
    }

    @After
    fun tearDown() {
        // ImSdkManager is a process-wide singleton that outlives the test's activities, so it is
        // released after every test.
        ImSdkManager.getInstance().release()
    }

    /** The main screen on its messages tab. */
    private fun messagesTab() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/tab/main").navigation(app)
        main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        main.findViewById<View>(R.id.place_im).performClick()
        // The condition is always false, so this call only runs the main looper for the full wait
        // and ignores the result, giving the tab time to load.
        awaitMain(40) { false }
    }

    /**
     * Intents started from an activity's context land on that activity's shadow, while those
     * started from the application context land on the application's shadow. This checks the
     * activity first and returns null if neither shadow has an intent.
     */
    private fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun names(list: RecyclerView): List<String> {
        // A RecyclerView only creates its child views after a layout pass, so it is measured and
        // laid out in a 1080x1920 frame first. Rows without tv_name are dropped by mapNotNull.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }
    }

    /** Another screen made user 7 and [target] friends. */
    private fun befriend(target: Any?) {
        // Friendships are made directly on the server rather than through the UI. The target is
        // put into the body as it is, so a uid of 12 gives uid=7&target_id=12.
        val c = URL(sdk.server.url() + "/SG_USER_FRIENDADD").openConnection() as HttpURLConnection
        c.doOutput = true
        c.requestMethod = "POST"
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("uid=7&target_id=$target".toByteArray()) }
        assertEquals(200, c.responseCode)
        c.inputStream.close()
    }

    @Test
    fun theContactsShowTheFriendsByLetterAndOpenAChat() {
        // nine is created before anna, so expecting anna first shows that the list is ordered by
        // name, not by creation.
        val nine = sdk.server.store().newUser().apply { put("nick", "nine") }
        val anna = sdk.server.store().newUser().apply { put("nick", "anna") }
        befriend(nine["uid"])
        befriend(anna["uid"])
        messagesTab()

        main.findViewById<View>(R.id.contact).performClick()
        val contacts = Robolectric.buildActivity(ContactActivity::class.java, next(main)).setup().get()
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contact)
        assertTrue(awaitMain { names(list) == listOf("anna", "nine") })

        // After the check above, child 0 is anna's row, so the chat params must carry anna's uid.
        list.getChildAt(0).performClick()
        val chat = next(contacts)!!
        assertEquals(ImChatActivity::class.java.name, chat.component!!.className)
        assertEquals(anna["uid"], (chat.getSerializableExtra("chat_params") as ChatComeParams).targetId)
    }

    @Test
    fun theSearchFindsAUserByTheTypedId() {
        val nine = sdk.server.store().newUser().apply { put("nick", "nine") }
        messagesTab()

        main.findViewById<View>(R.id.add).performClick()
        val search = Robolectric.buildActivity(ContactSearchActivity::class.java, next(main)).setup().get()
        // No editor action follows, so the list has to fill from the typed text alone.
        search.findViewById<EditText>(R.id.et_search).setText(nine["uid"].toString())
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        assertTrue(awaitMain { names(list) == listOf("nine") })
    }
}
