/*
 * Robolectric tests drive ImChatActivity, opened through ARouter's /im/chat route, as user 7
 * chatting with user 8, against the server that AppServerRule runs in-process. setUp signs 7 in on
 * the server, in the app's user SDK and in the IM service; tearDown releases the IM SDK and clears
 * SgWolf's parameters so neither carries into the next test. Each test seeds the server's store or
 * calls its HTTP endpoints directly, then opens the chat. It polls the main looper with awaitMain
 * until the list shows the expected rows, then checks what the server recorded through
 * serverMessages or the store's tables.
 */
package com.melvabex.imbizcomponent

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.prilezo.SGApplication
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
import org.robolectric.shadows.ShadowDialog
import standin.server.awaitMain
import standin.server.texts
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melvabex.gsgamewolf.SgWolf
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemOtherInviteModelView
import com.obronix.common.user.api.BindInfo
import com.wellara.queqiao.livewidget.gift.view.GiftCellView
import org.json.JSONObject
import app.chat.dao.ChatDatabase
import app.im.data.convert.ChatMessageFactory
import com.melvabex.imbizcomponent.entity.ChatMessageItemEntity
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import com.obronix.common.newimcomponent.net.ImageUploadHelper
import org.junit.Assert.assertArrayEquals
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat screen (/im/chat): a text and a gift sent go to the server and show as sent;
 * a friend's game invitation shows in the chat and its button joins the game.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class ImChatActivityTest {

    /**
     * The rule's server URL is where serverMessages and the tests' direct requests go, and its
     * store is where the tests seed users, coins, gifts and contacts.
     */
    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        // Fresco must be initialised before any activity inflates drawee views such as the
        // portraits, or their inflation fails.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // Takes the same name the tests use as the send endpoint's path, and is called before any
        // test sends a message.
        sdk.awaitKey("IMCENTER_MESSAGE_V2_SEND")
        // The same uid 7 goes to the server session, the app's user info and the IM login, so
        // messages the chat sends are stored as 7's and messages to 7 reach this device.
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7 })
        ImServiceLocator.getImService().login(7, null)
    }

    @After
    fun tearDown() {
        // Without the release, the next test's IM login would meet the session this test left
        // behind.
        ImSdkManager.getInstance().release()
        // a game the invitation started hands its parameters on until its screen ends
        SgWolf.m_params = null
    }

    /**
     * Only children currently attached to the RecyclerView are read, and rows without a tvContent
     * view (such as a gift row) are dropped, so an empty result can still mean the list has rows.
     */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tvContent)?.text?.toString()
    }

    /**
     * By default this is a private chat (conversation type 1, as serverMessages queries) with user
     * 8 titled "eight".
     */
    private fun openChat(params: ChatComeParams = ChatComeParams(8, 1, "eight", "")): ImChatActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/im/chat")
            .withSerializable("chat_params", params).navigation(app)
        // navigation from the application context records the intent ARouter built, chat_params
        // included, on the shadow application, and the activity is then built from that intent.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ImChatActivity::class.java, intent).setup().get()
    }

    /** The messages of 7's chat with 8 as the server holds them. */
    private fun serverMessages(): List<JsonObject> {
        // The first-screen endpoint is queried directly, so the answer is the server's record and
        // not what the app cached.
        val c = URL(sdk.server.url() + "/IMCENTER_MESSAGE_V2_FIRST_SCREEN?uid=7&conversation_type=1&target_id=8").openConnection() as HttpURLConnection
        val data = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
        // The "messages" array of the answer's "data"; an empty array means the server holds
        // nothing for this chat.
        return data.getAsJsonArray("messages").map { it.asJsonObject }
    }

    @Test
    fun textSentShowsInTheChat() {
        val activity = openChat()

        activity.findViewById<EditText>(R.id.et_input).setText("hello eight")
        activity.findViewById<TextView>(R.id.tv_send).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the row and for the store's "im" table to hold "data", so the server has
        // recorded the send before the asserts below run.
        awaitMain(400, tickMs = 25) { rows(list).contains("hello eight") && sdk.server.store().table("im").containsKey("data") }
        // Exactly one text row: the sent text is not shown twice when both the local echo and the
        // server's answer arrive.
        assertEquals(listOf("hello eight"), rows(list))
        // The title comes from the "eight" passed in the default ChatComeParams.
        assertEquals("eight", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aTextSentShowsNoFailedMarkOnceTheServerAnswered() {
        // Yields null while the list has no first row, so the wait below keeps polling until a row
        // exists.
        val mark = { list: RecyclerView -> list.getChildAt(0)?.findViewById<View>(R.id.statusView)?.visibility }
        val activity = openChat()
        activity.findViewById<EditText>(R.id.et_input).setText("在的，刚下班")
        activity.findViewById<TextView>(R.id.tv_send).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Both conditions must hold in the same poll: the server holds exactly one message and the
        // row's status view is INVISIBLE.
        assertTrue(awaitMain(400, tickMs = 25) { serverMessages().size == 1 && mark(list) == View.INVISIBLE })

        // nor once the chat is opened again, from what the server and the store hold
        activity.finish()
        // A second chat screen is built from a fresh route, so its rows come from the server and
        // the local store, not from the first screen's list.
        val again = openChat().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(awaitMain(400, tickMs = 25) { rows(again) == listOf("在的，刚下班") })
        assertEquals(View.INVISIBLE, mark(again))
    }

    @Test
    fun aGiftSentFromTheChatShowsThere() {
        // signed in by phone, the phone kept as a phone login keeps it ("86" first)
        sdk.server.store().phones["13800000007"] = 7L
        // The saved phone carries "86" in front of the 11 digits that the server's phones map
        // holds.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login", 0).edit().putString("phone", "8613800000007").commit()
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; bindInfo = arrayOf(BindInfo().apply { type = "phone" }) })
        val store = sdk.server.store()
        store.users[7L] = mutableMapOf<String, Any>("nick" to "seven", "portrait" to "")
        store.users[8L] = mutableMapOf<String, Any>("nick" to "eight", "portrait" to "")
        // A balance of 100 coins against the rose's currency_num of 10 means the gift can be
        // afforded.
        store.table("coins")["7"] = 100L
        // Its receiver_exp of 3 is what the gift row later shows as "魅力+3".
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "rose", "currency_num" to 10,
            "receiver_exp" to 3, "gift_type" to 0, "icons" to listOf(mapOf("url_3x" to "https://img.example/2.png")))
        val activity = openChat()

        activity.findViewById<View>(R.id.img_gift).performClick()
        // Idling the main looper lets the gift panel's dialog show before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        var cells = emptyList<GiftCellView>()
        // the gifts and the balance shown (a gift dearer than the balance shown is not sent)
        val balance = panel.findViewById<TextView>(com.melvabex.gsgiftcomponent.R.id.txtMoneyAccount)
        // The cells and the balance of "100" load after the panel shows, so both are polled
        // together; cells holds the last search once the wait ends.
        assertTrue(awaitMain(400, tickMs = 25) { cells = find(panel, GiftCellView::class.java); cells.isNotEmpty() && balance.text == "100" })
        // Only gift 2 is seeded, so the first cell is the rose.
        cells.first().performClick()
        panel.findViewById<TextView>(com.melvabex.gsgiftcomponent.R.id.txtSend).performClick()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(awaitMain(400, tickMs = 25) { list.childCount == 1 })
        // single() also fails if the server holds more or fewer than one message; 22 is the
        // content_type the server records for the gift sent here.
        assertEquals(22, serverMessages().single().get("content_type").asInt)
        assertTrue(list.getChildAt(0) is ItemMyGiftModelView)
        // Passing the row's texts as the message makes a failure print what the row did show.
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).containsAll(listOf("eight", "魅力+3")))
    }

    @Test
    fun aFriendsGameInvitationShowsInTheChatAndItsButtonJoinsTheGame() {
        val store = sdk.server.store()
        store.users[8L] = mutableMapOf<String, Any>("nick" to "eight", "portrait" to "")
        // Contacts are stored in both directions, so 7 and 8 are each other's friends.
        store.table("contacts")["7"] = ConcurrentHashMap.newKeySet<Long>().apply { add(8L) }
        store.table("contacts")["8"] = ConcurrentHashMap.newKeySet<Long>().apply { add(7L) }
        // a game starts for a user with a session
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = store.newSession(7) })
        // 8, in a game, invites 7
        val invite = URL(sdk.server.url() + "/SG_GAME_INVITATION_USER?uid=8&target_id=7&room_id=wolf-5&game_type=1&game_mode=6")
            .openConnection() as HttpURLConnection
        // The invitation is posted as 8 before the chat opens, so it must reach the chat through
        // the chat's own load.
        assertEquals(200, invite.responseCode)
        val activity = openChat()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        awaitMain(400, tickMs = 25) { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertTrue(row is ItemOtherInviteModelView)
        // The row's content and its button are read by id, in that order.
        assertEquals(listOf("邀请你一起玩", "加入"), listOf(R.id.tvContent, R.id.enter).map { row.findViewById<TextView>(it).text.toString() })

        row.performClick()
        var game: Intent? = null
        val app = RuntimeEnvironment.getApplication()
        // The game's start is recorded on the application's shadow or on the activity's, depending
        // on which context started it, so both are checked.
        assertTrue(awaitMain(400, tickMs = 25) { game = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity; game != null })
        assertEquals(SgWolf::class.java.name, game!!.component!!.className)
        val params = JSONObject(SgWolf.getGameParams())
        // "wolf-5" and the game type "1" are carried over from room_id and game_type in the
        // invitation's URL.
        assertEquals(listOf("2", "1", "wolf-5"), listOf("type", "g_type", "m_roomId").map { params.getString(it) })
    }

    @Test
    fun aFamilyMembersMessageShowsInTheFamilyChatThoughTheMemberHasNoFrame() {
        // Issues a GET to the server and parses the answer as a JSON object.
        val get = { path: String -> JsonParser.parseString(URL(sdk.server.url() + path).readText()).asJsonObject }
        // member_ids is the URL-encoded array [7], so 8 creates the group with 7 in it; target_id
        // of the answer is the group's id.
        val family = get("/IMCENTER_MESSAGE_V2_CREATE_GROUP?uid=8&name=fam&member_ids=%5B7%5D").getAsJsonObject("data").get("target_id").asLong
        // 8, who has no portrait frame, writes in the family's group
        get("/IMCENTER_MESSAGE_V2_SEND?uid=8&conversation_type=2&target_id=$family&type=1&content=hi&sender_info=" +
            URLEncoder.encode("{\"uid\":8,\"nick\":\"eight\",\"portrait\":\"\"}", "UTF-8"))
        // the long link has brought the conversation to the device before the chat opens
        assertTrue(awaitMain { ChatDatabase.getInstance().dao.queryConversation(7, family, 2) != null })
        // Putting the group's id in 7's profile as family_id makes it 7's family.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; profile = GSProfile().apply { family_id = family } })
        // Conversation type 2 opens the group chat by its id.
        val activity = openChat(ChatComeParams(family, 2, "fam", ""))

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // shown, as the long link and the chat's first load may both bring it
        assertTrue(awaitMain(400, tickMs = 25) { "hi" in rows(list) })
    }

    @Test
    fun aFriendsAnimatedFrameShowsAsItsStillPictureOnAPhoneOfLittleMemory() {
        val app = RuntimeEnvironment.getApplication()
        // 4 shl 30 is 4,294,967,296 bytes (4 GiB), the total memory this test's phone reports.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        // 8, whose portrait frame is an animated picture, writes to 7
        URL(sdk.server.url() + "/IMCENTER_MESSAGE_V2_SEND?uid=8&conversation_type=1&target_id=7&type=1&content=hi&sender_info=" +
            URLEncoder.encode("{\"uid\":8,\"nick\":\"eight\",\"portrait\":\"\",\"portrait_frame\":\"https://img.example/frame.gif\"}", "UTF-8")).readText()
        val list = openChat().findViewById<RecyclerView>(R.id.recyclerView)

        assertTrue(awaitMain(400, tickMs = 25) { "hi" in rows(list) })
        // The expected still frame is the frame's URL with .gif replaced by .png.
        assertEquals("https://img.example/frame.png", list.getChildAt(0).findViewById<SGPortraitView>(R.id.portraitView).stillFrameTag)
    }

    /** A picked picture: a 1x1 PNG in the app's files. */
    private fun png(): File = File(RuntimeEnvironment.getApplication().filesDir, "picked.png").apply {
        // Each call writes picked.png anew, so a test gets the same bytes whatever ran before.
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
    }

    @Test
    fun aPictureOfTheChatIsUploadedAsItsBytes() {
        // the chat's picture send below its picture check (which Robolectric's default graphics,
        // without MIME types, refuse): the picked file is uploaded
        val picture = png()
        // toBlocking().first() blocks until the upload emits its first answer, so the checks below
        // run after the request has finished.
        val answer = ImageUploadHelper.uploadImage(picture).toBlocking().first()

        assertTrue(answer.getErrorMessage(), answer.isSuccess())
        // The returned URL points at the server the picture was uploaded to.
        assertTrue(answer.getResultEntity()!!.url.startsWith(sdk.server.url()))
        // The files table must hold exactly one entry, byte for byte the picked file.
        assertArrayEquals(picture.readBytes(), sdk.server.store().table("files").values.single() as ByteArray)
    }

    @Test
    fun aFailedPictureIsResentAsAPicture() {
        val failed = ChatMessageFactory.createImageMessage(ChatMessageItemEntity::class.java, "file://" + png().path, 1, 1, 2, 1, 8L, 42L)
        // Status 2 gives the row a status view whose errorView is tapped below to send again.
        failed.status = 2
        // Inserted into the local database before the chat opens, so the chat's first load shows
        // it.
        ChatDatabase.getInstance().insertMessage(failed).toBlocking().first()
        val activity = openChat()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        // Other rows may come first, so the first ItemMyImgModelView among the attached children
        // is kept.
        assertTrue(awaitMain(400, tickMs = 25) { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it is ItemMyImgModelView }; row != null })

        row!!.findViewById<ImMsgStatusView>(R.id.statusView).errorView.performClick()
        // the picture goes to the picture send again (whose check refuses it under Robolectric's
        // default graphics), not as a text of its path
        assertTrue(awaitMain(400, tickMs = 25) { ShadowToast.getTextOfLatestToast()?.startsWith("不是正确的图片文件") == true })
        // The server holds no message, so the path was not sent as a text either.
        assertEquals(emptyList<JsonObject>(), serverMessages())
    }

    /**
     * Searches depth-first through all descendants of group, not group itself, keeping each view
     * of type in the order they are met.
     */
    private fun <T : View> find(group: ViewGroup, type: Class<T>): List<T> = (0 until group.childCount).map { group.getChildAt(it) }.flatMap {
        (if (type.isInstance(it)) listOf(type.cast(it)!!) else emptyList()) + ((it as? ViewGroup)?.let { g -> find(g, type) } ?: emptyList())
    }
}
