package com.melvabex.gsvoiceroomcomponent.view.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.JsonObject
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain
import java.net.URL

/**
 * The voice room's share dialog, opened from the room's menu: it lists the user's friends, and a
 * share puts the room in the friend's chat; a friend who is one no more is refused; a share to QQ
 * sends the server's card of the room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSVoiceShareDialogFragmentTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var controller: ActivityController<GSLantaRenActivity>? = null

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SOCIALGAME_OPER_SHARE_LIST_GET")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7L })
        sdk.server.store().users[7L] = mutableMapOf<String, Any>("nick" to "小雨", "portrait" to "")
        sdk.server.store().users[8L] = mutableMapOf<String, Any>("nick" to "阿木", "portrait" to "")
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        sdk.server.store().table("voice_rooms")["r1"] = mutableMapOf<String, Any>("room_title" to "晚安电台", "owner_uid" to 8L)
        server("SG_USER_FRIENDADD", "uid=7&target_id=9")
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        awaitMain(rounds = 20) { false }
        PelneFenSdk.getInstance().clearUserModel()
        stopKoin()
    }

    /** An endpoint of the server stand-in called as another app would; the answer's data. */
    private fun server(key: String, query: String): JsonObject =
        com.google.gson.JsonParser.parseString(URL(sdk.server.url() + "/" + key + "?" + query).readText())
            .asJsonObject.getAsJsonObject("data")

    /** Enters room r1 and opens share from the room's menu; the dialog's list once it shows [nick]. */
    private fun openShare(nick: String): RecyclerView {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 8L, "r1", 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        awaitMain(tickMs = 25) { room.findViewById<TextView>(R.id.tv_room_name).text.toString() == "晚安电台" }
        room.findViewById<View>(R.id.fl_more).performClick()
        room.findViewById<View>(R.id.tv_voice_share).performClick()
        fun list() = room.supportFragmentManager.findFragmentByTag("GSVoiceShareDialogFragment")
            ?.view?.findViewById<RecyclerView>(R.id.rv_contact)
        awaitMain(tickMs = 25) { row(list(), 0)?.findViewById<TextView>(R.id.tv_item_name)?.text?.toString() == nick }
        return list()!!
    }

    /** Row [position] of [list], laid out. */
    private fun row(list: RecyclerView?, position: Int): View? {
        list ?: return null
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun shareState(list: RecyclerView) = row(list, 0)!!.findViewById<TextView>(R.id.tv_share_state).text.toString()

    @Test
    fun theRoomIsSharedToAFriendFromTheMenu() {
        val list = openShare("青禾")
        assertEquals("离线", row(list, 0)!!.findViewById<TextView>(R.id.tv_item_sub_title).text.toString())

        row(list, 0)!!.findViewById<View>(R.id.iv_share_state).performClick()
        awaitMain(tickMs = 25) { shareState(list) == "已分享" }

        assertEquals("已分享", shareState(list))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // the friend finds the room in their chat with 小雨, its button entering the room
        val message = server("IMCENTER_MESSAGE_V2_FIRST_SCREEN", "uid=9&target_id=7&conversation_type=1")
            .getAsJsonArray("messages").single().asJsonObject
        assertEquals(101, message.get("content_type").asInt)
        assertEquals("邀请你来房间「晚安电台」", message.getAsJsonObject("content").get("content").asString)
        assertEquals("/wolf/game?type=2&g_type=2001&m_roomId=r1&create_uid=8",
            message.getAsJsonObject("content").getAsJsonObject("btn").get("scheme").asString)
    }

    @Test
    fun theRoomGoesToQQWithTheServersCard() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        openShare("青禾")
        val room = controller!!.get()
        val qq = room.supportFragmentManager.findFragmentByTag("GSVoiceShareDialogFragment")!!.requireView().findViewById<View>(R.id.iv_share_qq)
        assertEquals(View.VISIBLE, qq.visibility)

        qq.performClick()
        var sent: android.content.Intent? = null
        awaitMain(tickMs = 25) { sent = sent ?: shadowOf(room).nextStartedActivity; sent != null }

        assertEquals("com.tencent.mobileqq", sent!!.`package`)
        val text = sent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.lines()
        assertEquals(listOf("晚安电台", "快来房间和我一起聊天"), text.take(2))
        assertEquals(true, text[2].endsWith("/share/room?m_roomId=r1"))
    }

    @Test
    fun aShareToSomeoneWhoIsNoLongerAFriendIsRefused() {
        val list = openShare("青禾")
        server("SG_USER_FOLLOW_DEL", "uid=7&target_id=9")

        row(list, 0)!!.findViewById<View>(R.id.iv_share_state).performClick()
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() == "对方不是你的好友" }

        assertEquals("对方不是你的好友", ShadowToast.getTextOfLatestToast())
        assertEquals("分享", shareState(list))
        assertEquals(0, server("IMCENTER_MESSAGE_V2_FIRST_SCREEN", "uid=9&target_id=7&conversation_type=1").getAsJsonArray("messages").size())
    }
}
