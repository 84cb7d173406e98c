/*
 * Opens a user's guard page through the navigator for a uid the test creates, with a freshly
 * signed-in viewer as me. The first test seeds roses from three fans to a user already in my
 * contacts, then checks the total, the top three, the newest-first gift list and the friend
 * buttons. The second test opens a stranger with no gifts, checks the placeholders, then sends the
 * add-buddy request and watches the buttons swap.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import com.melvabex.gsusercomponent.view.homepage.guard.GSGuardActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.awaitMain

/**
 * A user's guard page (/user/guard, as the navigator opens it): what the guards gave, the top three
 * and the gifts received come from the server; a friend may send a gift, a stranger is asked to
 * add the user first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSGuardActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Uid of the signed-in viewer; the contacts checks are made under this uid.
     */
    private var me = 0L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SOCIALGAME_USER_GUARD_PAGE")
        me = sdk.signInNewUser { }
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    private fun open(uid: Long): GSGuardActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openGuard(app, uid)
        return Robolectric.buildActivity(GSGuardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun text(activity: GSGuardActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theGuardsAndGiftsComeFromTheServerAndAFriendMaySendAGift() {
        val store = sdk.server.store()
        val uid = store.newUser()["uid"] as Long
        // With the user already in my contacts, the page is expected to show cons_add_buddy_two
        // and hide cons_add_buddy_one.
        store.table("contacts")["$me"] = mutableSetOf(uid)
        val fans = listOf("阿青", "小满", "大壮").map { nick -> store.newUser().apply { put("nick", nick) }["uid"] as Long }
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10)
        // At 10 per rose, the three fans gave 20, 50 and 10.
        store.table("gift_records")["$uid"] = listOf(
            mapOf("sender" to fans[0], "gift_id" to "2", "gift_num" to 2, "create_at" to "06-01"),
            mapOf("sender" to fans[1], "gift_id" to "2", "gift_num" to 5, "create_at" to "06-02"),
            mapOf("sender" to fans[2], "gift_id" to "2", "gift_num" to 1, "create_at" to "06-03"))

        val activity = open(uid)
        val rows = activity.findViewById<RecyclerView>(R.id.rv_root)
        awaitMain(tickMs = 50) { (rows.adapter as PelneFenAdapter).items.isNotEmpty() }

        // The title count is the sum, 20 + 50 + 10 = 80.
        assertEquals("80", text(activity, R.id.tv_title_count))
        // The top three are ranked by value, 50, then 20, then 10, and the first slot shows 50
        // with its suffix.
        assertEquals(listOf("小满", "阿青", "大壮"), listOf(R.id.tv_rank_name_1, R.id.tv_rank_name_2, R.id.tv_rank_name_3).map { text(activity, it) })
        assertEquals("50 守护值", text(activity, R.id.tv_rank_guard_count_1))
        val gifts = (rows.adapter as PelneFenAdapter).items.filterIsInstance<PelneFen.GuardUser>()
        // Gift rows run newest first by create_at, the reverse of the seeded order.
        assertEquals(listOf("06-03", "06-02", "06-01"), gifts.map { it.time })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cons_add_buddy_two).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cons_add_buddy_one).visibility)
    }

    @Test
    fun aStrangerWithNoGiftsIsAskedToAddTheUserFirst() {
        // A new user with no gift records, and not in my contacts.
        val uid = sdk.server.store().newUser()["uid"] as Long

        val activity = open(uid)
        val rows = activity.findViewById<RecyclerView>(R.id.rv_root)
        awaitMain(tickMs = 50) { (rows.adapter as PelneFenAdapter).items.isNotEmpty() }

        // The list is just one tip row, and the first rank slot shows its placeholder.
        assertEquals(listOf(PelneFen.GuardTip("还没有收到礼物哦~")), (rows.adapter as PelneFenAdapter).items)
        assertEquals("虚位以待", text(activity, R.id.tv_rank_name_1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cons_add_buddy_one).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cons_add_buddy_two).visibility)

        // the request sent from the add-buddy dialog makes them buddies: the page offers the gifts
        activity.findViewById<View>(R.id.cons_add_buddy_one).performClick()
        // The add-buddy dialog is found by its tag once its view exists.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog")!!.requireView()
            .findViewById<View>(R.id.btn_send).performClick()
        // Once the request is sent, the friend button group replaces the add group, and the store
        // then holds the stranger in my contacts.
        awaitMain { activity.findViewById<View>(R.id.cons_add_buddy_two).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cons_add_buddy_one).visibility)
        assertTrue((sdk.server.store().table("contacts")["$me"] as Set<*>).contains(uid))
    }
}
