/*
 * Runs the real application with user 7 signed in, a bound phone and the IM service logged in. The
 * server store is seeded with two users, 100 coins for user 7 and one gift, id 2, priced at 10.
 * Each test opens a gift surface, picks a gift and taps send, then polls the main looper until the
 * balance or the server's gifts_received table changes. The surfaces are the single chat's dialog,
 * a bag gift that spends a bag item instead of coins, a send refused for a low balance, the room
 * board sending to a chosen seat, and the group board sending to a tapped member. find searches
 * views recursively by type, and tearDown releases the IM SDK.
 */
package gift.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.im.ImSdkManager
import app.im.ImServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.view.GiftModelView
import com.melvabex.imbizcomponent.ImChatActivity
import com.melvabex.imbizcomponent.fragment.GroupChatFragment
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.prilezo.SGApplication
import com.obronix.common.user.api.BindInfo
import com.wellara.queqiao.livewidget.gift.view.GiftCellView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The gift panels on the app's start: the single chat's gift button opens GiftPanelDialog with the
 * server's gift wall and the user's balance; the chosen gift goes to the chat's user through the
 * gift repository. The group chat's board (GiftModelView) sends to the member whose portrait is
 * tapped, the room's board to the seat chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GiftPanelDialogTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * User 7 is the sender in every test. User 8 is the chat partner and the receiver in the chat
     * tests.
     */
    private val me = 7L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // Waits for the send-gift key before anything is signed in.
        sdk.awaitKey("SG_SENDGIFT_BUZ_SEND_V1")
        sdk.signIn(me.toInt())
        // signed in by phone: gifts need a bound phone, kept as a phone login keeps it ("86" first)
        sdk.server.store().phones["13800000007"] = me
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login", 0).edit().putString("phone", "8613800000007").commit()
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me; bindInfo = arrayOf(BindInfo().apply { type = "phone" }) })
        ImServiceLocator.getImService().login(me, null)
        val store = sdk.server.store()
        // Profiles for users 7 and 8, so the screens can fetch them.
        store.users[me] = mutableMapOf<String, Any>("nick" to "小雨", "portrait" to "")
        store.users[8L] = mutableMapOf<String, Any>("nick" to "阿木", "portrait" to "")
        // 100 coins at a price of 10 is why a single send leaves 90.
        store.table("coins")[me.toString()] = 100L
        // currency_num is the price, which lowers the balance by 10 per send. id 2 is the value
        // that gifts_received lists.
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10,
            "receiver_exp" to 1, "gift_type" to 0, "icons" to listOf(mapOf("url_3x" to "https://img.example/2.png")))
    }

    @After
    fun tearDown() {
        ImSdkManager.getInstance().release()
    }

    /**
     * Depth-first, with each parent before its children, collecting every view of the given type.
     * The view it is called on is not checked itself.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): List<T> =
        (0 until childCount).map { getChildAt(it) }.flatMap {
            (if (type.isInstance(it)) listOf(type.cast(it)!!) else emptyList()) + ((it as? ViewGroup)?.find(type) ?: emptyList())
        }

    private fun idleUntil(done: () -> Boolean) {
        // Fails with a timeout when awaitMain returns false, rather than letting the assertions
        // read stale views.
        if (!awaitMain(800, tickMs = 25) { done() }) throw AssertionError("timed out")
    }

    /** Opens the chat with user 8 and its gift panel; returns the panel once its gifts and balance show. */
    private fun openPanel(balance: String): ViewGroup {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/im/chat")
            .withSerializable("chat_params", ChatComeParams(8, 1, "阿木", "")).navigation(app)
        // The chat activity is built from the intent the router started, because navigation alone
        // does not create it under Robolectric.
        val chat = Robolectric.buildActivity(ImChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        chat.findViewById<View>(com.melvabex.imbizcomponent.R.id.img_gift).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel is the latest dialog's decor view, so the helpers search the whole dialog.
        val panel = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        // Returns only once gift cells exist and the balance text equals the expected value, so
        // the clicks that follow act on loaded data.
        idleUntil { panel.find(GiftCellView::class.java).isNotEmpty() && panel.findViewById<TextView>(R.id.txtMoneyAccount).text == balance }
        return panel
    }

    @Test
    fun theSingleChatsPanelSendsTheChosenGiftAndShowsTheBalanceLeft() {
        val panel = openPanel("100")
        // Only gift 2 is seeded, so the first cell is that gift.
        val rose = panel.find(GiftCellView::class.java).first()
        assertEquals("玫瑰", rose.findViewById<TextView>(R.id.txtGiftName).text)
        rose.performClick()
        panel.findViewById<TextView>(R.id.txtSend).performClick()

        // 100 minus the price of 10.
        idleUntil { panel.findViewById<TextView>(R.id.txtMoneyAccount).text == "90" }
        assertEquals(90L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
        // The server lists the received gift ids per receiver, keyed by the uid as a string.
        assertEquals(listOf(2L), sdk.server.store().table("gifts_received")["8"])
    }

    @Test
    fun aGiftFromTheBagLeavesOneLessThere() {
        // One bag item for gift 2, holding 3 pieces.
        sdk.server.store().table("gift_bag")[me.toString()] = mutableListOf(mutableMapOf<String, Any>("gift_id" to 2L, "props_id" to 501L, "goods_id" to "g501", "num" to 3L))
        val panel = openPanel("100")
        // The bag tab is found by its label text. Its cells appear only after it loads, hence the
        // wait on isShown.
        panel.find(TextView::class.java).first { it.text == "背包" }.performClick()
        idleUntil { panel.find(GiftCellView::class.java).any { it.isShown } }
        // Only shown cells are taken, so a hidden cell from the other tab is never clicked.
        panel.find(GiftCellView::class.java).first { it.isShown }.performClick()
        panel.findViewById<TextView>(R.id.txtSend).performClick()

        idleUntil { sdk.server.store().table("gifts_received")["8"] != null }
        assertEquals(listOf(2L), sdk.server.store().table("gifts_received")["8"])
        // The bag count drops from 3 to 2, while the coins stay at 100.
        @Suppress("UNCHECKED_CAST")
        assertEquals(2L, ((sdk.server.store().table("gift_bag")[me.toString()] as List<Map<String, Any>>)[0]["num"] as Number).toLong())
        // the coins stay
        assertEquals(100L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
    }

    @Test
    fun aGiftDearerThanTheBalanceIsNotSent() {
        // 5 coins is below the price of 10, so the send must be refused before the server records
        // anything.
        sdk.server.store().table("coins")[me.toString()] = 5L
        val panel = openPanel("5")
        panel.findViewById<TextView>(R.id.txtSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The refusal shows as a toast, and the balance and gifts_received stay unchanged.
        assertEquals("当前余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(5L, (sdk.server.store().table("coins")[me.toString()] as Number).toLong())
        assertEquals(null, sdk.server.store().table("gifts_received")["8"])
    }

    @Test
    fun theRoomsGiftBoardSendsToTheSeatChosen() {
        // A plain activity hosts the board, so no chat screen is involved.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = sdk.server.store().newUser()["uid"] as Long
        val second = sdk.server.store().newUser()["uid"] as Long
        val board = GiftModelView(activity)
        activity.setContentView(board)
        board.setImType(3)
        board.initView()
        // The board gets two users created fresh on the server, first and then second. The test
        // taps the row of the second.
        board.show(true, 1, listOf(GSVoiceSocket.GiftUser(1, false, first, "owner", "", "", 0),
            GSVoiceSocket.GiftUser(0, false, second, "guest", "", "", 2)))
        val members = board.findViewById<RecyclerView>(R.id.rv_member)
        idleUntil { members.childCount == 2 && board.findViewById<TextView>(R.id.txtMoneyAccount).text == "100" }

        // Row 1 is the second user, so only that uid may appear in gifts_received.
        members.getChildAt(1).findViewById<View>(R.id.root_view).performClick()
        board.findViewById<TextView>(R.id.txtSend).performClick()

        val received = sdk.server.store().table("gifts_received")
        idleUntil { received.containsKey(second.toString()) }
        assertEquals(listOf(2L), received[second.toString()])
        assertEquals(null, received[first.toString()])
    }

    @Test
    fun theGroupChatsBoardSendsToTheMemberWhosePortraitIsTapped() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/im/chat")
            .withSerializable("chat_params", ChatComeParams(30, 2, "夜聊群", "")).navigation(app)
        val chat = Robolectric.buildActivity(ImChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Opening group 30 must produce exactly one GroupChatFragment.
        val group = chat.supportFragmentManager.fragments.filterIsInstance<GroupChatFragment>().single()
        // a tap on member 8's portrait in the group's messages
        group.imAdapter.getPortraitClickListener()!!.invoke(GSProfile().apply { uid = 8; nick = "阿木"; portrait = "" })
        // The portrait listener has filled this fragment's board with member 8, whose name is
        // checked below.
        val board = group.giftModelView
        idleUntil { board.find(GiftCellView::class.java).isNotEmpty() && board.findViewById<TextView>(R.id.txtMoneyAccount).text == "100" }
        assertEquals("阿木", board.findViewById<TextView>(R.id.user_name).text.toString())

        board.find(GiftCellView::class.java).first().performClick()
        board.findViewById<TextView>(R.id.txtSend).performClick()

        // The same price of 10 as in the single chat, taken from the same 100 coins.
        idleUntil { board.findViewById<TextView>(R.id.txtMoneyAccount).text == "90" }
        assertEquals(listOf(2L), sdk.server.store().table("gifts_received")["8"])
    }
}
