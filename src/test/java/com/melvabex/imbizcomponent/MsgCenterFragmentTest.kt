package com.melvabex.imbizcomponent

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.ImSdkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.imbizcomponent.fragment.MsgCenterFragment
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.net.URLEncoder

/**
 * The messages tab of the main screen (MsgCenterFragment) after the app's start: the signed-in
 * user's conversations from the server with their unread counts (and the tab's badge), a new
 * message over the long link, and a tapped conversation opening its chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class MsgCenterFragmentTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        ImSdkManager.getInstance().release()
    }

    /** User 8 writes to user 7, as that user. */
    private fun postAsEight(text: String) {
        val body = "uid=8&conversation_type=1&target_id=7&type=1&seq_id=1&content=" +
            URLEncoder.encode("{\"content\":\"$text\"}", "UTF-8") +
            "&sender_info=" + URLEncoder.encode("{\"uid\":8,\"nick\":\"eight\",\"portrait\":\"p8\"}", "UTF-8")
        val c = URL(sdk.server.url() + "/IMCENTER_MESSAGE_V2_SEND").openConnection() as HttpURLConnection
        c.doOutput = true
        c.requestMethod = "POST"
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
        c.inputStream.close()
    }

    @Test
    fun theMessagesTabShowsAConversationItsNewMessagesAndOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        sdk.awaitKey("IMCENTER_MESSAGE_V2_SEND")
        // a new process: no IM session yet (an earlier test's long-link observer went with its components)
        ImSdkManager.getInstance().release()
        sdk.signIn(7)
        // an earlier run accepted the terms and left the session: the signed-in user goes into IM
        ARouter.getInstance().navigation(SGAppService::class.java).initAfterAuthority(app)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        postAsEight("hi seven")

        ARouter.getInstance().build("/tab/main").navigation(app)
        val main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val badge = main.findViewById<TextView>(R.id.tv_im_red)
        assertTrue(awaitMain { badge.text.toString() == "1" })

        // the user taps the messages tab once the main screen has drawn its pages
        val tab = { main.supportFragmentManager.fragments.filterIsInstance<MsgCenterFragment>().singleOrNull { it.view != null } }
        assertTrue(awaitMain(tickMs = 20) { tab() != null })
        main.findViewById<View>(R.id.place_im).performClick()
        val list = tab()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val row = {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.getChildAt(0)?.let { r ->
                listOf(R.id.tv_name, R.id.tv_message, R.id.tv_unread).joinToString(" ") { r.findViewById<TextView>(it).text.toString() }
            }
        }
        assertTrue(awaitMain { row() == "eight hi seven 1" })

        // the next message comes over the long link
        postAsEight("again")
        assertTrue(awaitMain { row() == "eight again 2" })
        // the main screen's badge follows the conversations
        assertTrue(awaitMain { badge.text.toString() == "2" })

        list.getChildAt(0).performClick()
        val chat = shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity
        assertEquals(ImChatActivity::class.java.name, chat.component!!.className)
        assertEquals(8L, (chat.getSerializableExtra("chat_params") as ChatComeParams).targetId)
    }
}
