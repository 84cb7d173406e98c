package com.melvabex.imbizcomponent

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.ImSdkManager
import app.im.ImServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.awaitMain

/** The chat screen (/im/chat): a text sent goes to the server and shows as sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class ImChatActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("IMCENTER_MESSAGE_V2_SEND")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7 })
        ImServiceLocator.getImService().login(7, null)
    }

    @After
    fun tearDown() {
        ImSdkManager.getInstance().release()
    }

    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tvContent)?.text?.toString()
    }

    @Test
    fun textSentShowsInTheChat() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/im/chat")
            .withSerializable("chat_params", ChatComeParams(8, 1, "eight", "")).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ImChatActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.et_input).setText("hello eight")
        activity.findViewById<TextView>(R.id.tv_send).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        awaitMain(400, tickMs = 25) { rows(list).contains("hello eight") && sdk.server.store().table("im").containsKey("data") }
        assertEquals(listOf("hello eight"), rows(list))
        assertEquals("eight", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
