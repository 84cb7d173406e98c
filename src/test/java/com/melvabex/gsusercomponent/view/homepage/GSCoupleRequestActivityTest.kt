/*
 * Exercises the couple request list against letters written straight into the store's confessions
 * table. letter() adds one letter from a new sender, open() routes to the page by its ARouter
 * path, and rows() reads the list's adapter. The tests check the newest-first order and the empty
 * row, take a request through the add-buddy dialog to the tip dialog, and page past the first 20
 * letters.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.GSTipDialog
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.GSCoupleRequestAdapter
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleRequestActivity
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
import standin.server.awaitMain

/**
 * The couple request page (/user/couple_request): the letters the user received, newest first,
 * from the server; a request taken is a buddy request to its sender, after which the row says so
 * and a tip offers the chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCoupleRequestActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var uid = 0L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SOCIALGAME_LOVERS_PROPOSAL_LIST")
        uid = sdk.signInNewUser { }
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    /**
     * Each call creates a new sender user, appends a letter to the signed-in user's list, and
     * returns the sender's uid.
     */
    private fun letter(from: String, content: String): Long {
        val store = sdk.server.store()
        val sender = store.newUser().apply { put("nick", from) }["uid"] as Long
        // getOrPut creates a synchronized mutable list on the first letter; later calls append to
        // that same list, so the cast to MutableList holds.
        @Suppress("UNCHECKED_CAST")
        (store.table("confessions").getOrPut("$uid") { java.util.Collections.synchronizedList(ArrayList<Any>()) } as MutableList<Any>)
            .add(mapOf("uid" to sender, "title" to from, "content" to content, "create_at" to "01-02 10:00"))
        return sender
    }

    private fun open(): GSCoupleRequestActivity {
        val app = RuntimeEnvironment.getApplication()
        // ARouter starts the activity by its path; Robolectric records that intent and the test
        // builds the activity from it.
        ARouter.getInstance().build("/user/couple_request").navigation(app)
        return Robolectric.buildActivity(GSCoupleRequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun rows(page: GSCoupleRequestActivity) =
        page.findViewById<RecyclerView>(R.id.recycler_view).adapter as GSCoupleRequestAdapter

    @Test
    fun aRequestTakenMakesTheTwoBuddiesAndTheRowSaysSo() {
        val first = letter("小禾", "做我的CP吧")
        letter("阿青", "一起玩吧")
        val page = open()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // Three children means the two letters plus one trailing row.
        awaitMain(tickMs = 50) { list.childCount == 3 }
        // The second letter added is listed first.
        assertEquals(listOf("阿青", "小禾"), rows(page).items.filterIsInstance<PelneFen.CoupleRequestItemInfo>().map { it.nickName })

        // Child 1 is the row of the first letter, whose sender uid the contacts check below looks
        // for.
        list.getChildAt(1).performClick()
        var ask: GSHomeIMAddBuddyDialog? = null
        // The dialog is found by its tag on each poll and kept in ask until its view exists.
        awaitMain(tickMs = 50) { ask = page.supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog") as? GSHomeIMAddBuddyDialog; ask?.view != null }
        ask!!.requireView().findViewById<EditText>(R.id.et_content).setText("好呀")
        ask!!.requireView().findViewById<View>(R.id.btn_send).performClick()
        // The tip dialog appearing marks that the buddy request went through.
        awaitMain(tickMs = 50) { page.supportFragmentManager.findFragmentByTag("GSTipDialog") is GSTipDialog }

        // The server now lists the sender in the user's contacts, and the same row shows the
        // agreed label.
        assertTrue((sdk.server.store().table("contacts")["$uid"] as Set<*>).contains(first))
        assertEquals("已同意", list.getChildAt(1).findViewById<TextView>(R.id.tv_item_value).text.toString())
    }

    @Test
    fun withNoRequestTheListSaysSo() {
        val page = open()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // With no letters the list holds a single row, the empty notice.
        awaitMain(tickMs = 50) { list.childCount == 1 }

        assertEquals("还没有人向你申请", list.getChildAt(0).findViewById<TextView>(R.id.tv_empty).text.toString())
    }

    @Test
    fun aFurtherPageGoesAboveTheLastRowWhichThenSaysThereIsNoMore() {
        // Senders are numbered 0 to 20, so sender 0's letter is the oldest.
        repeat(21) { letter("用户$it", "第${it}封") }
        val page = open()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds 20 letters plus the load-more row, making 21 items, and that row's
        // state is 0 while more may follow.
        awaitMain(tickMs = 50) { rows(page).items.size == 21 }
        assertEquals(0, (rows(page).items.last() as PelneFen.LoadMoreItem).state)

        // At the bottom the page asks for the page after the first; its rows go above the last row.
        list.scrollToPosition(20)
        // The wait ends when the last row's state turns to 1 after the next page loads.
        awaitMain(tickMs = 50) { (rows(page).items.last() as PelneFen.LoadMoreItem).state == 1 }

        val items = rows(page).items
        // The first 20 rows stay as loaded, senders 20 down to 1, and the single letter of the
        // second page, sender 0, sits just above the load-more row.
        assertEquals((20 downTo 1).map { "用户$it" }, items.take(20).map { (it as PelneFen.CoupleRequestItemInfo).nickName })
        assertEquals("用户0", (items[items.size - 2] as PelneFen.CoupleRequestItemInfo).nickName)
    }
}
