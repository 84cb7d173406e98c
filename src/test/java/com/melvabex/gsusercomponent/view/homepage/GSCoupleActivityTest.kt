/*
 * Drives the couple screen end to end under Robolectric against a local server store. setUp seeds
 * two users who are each other's lovers, a rose gift in each direction, and one ring for each of
 * them, with both wearing ring 7. open() routes through the navigator and builds the activity from
 * the intent the navigator recorded. Each test then waits for the asynchronous load and checks the
 * views, or clicks through a flow and checks both the views and the store tables the server wrote.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleActivity
import com.melvabex.gsusercomponent.view.homepage.couple.dialog.GSConfessionDialog
import app.user.adapter.GSCoupleRingAdapter
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The couple page (/user/couple, as the navigator opens it for the home page and the me tab): the
 * user and the lover with their affection, the pair's rings and the gifts between the two, from
 * the server; a ring tapped is put on; a break-up from the more menu; without a lover, a confession letter to one the user guards
 * enough.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCoupleActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Uids of the signed-in user and the lover, filled by setUp from users the store generates.
     */
    private var uid = 0L
    private var lover = 0L

    @Before
    fun setUp() {
        // Fresco is set up before any page with image views is built, and tearDown shuts it down,
        // so each test gets its own Fresco setup.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SOCIALGAME_USR_LOVER_PAGE_V2")
        val store = sdk.server.store()
        // newUser returns the user's row map; the nick is put on that map and its generated uid is
        // read back as a Long.
        uid = store.newUser().apply { put("nick", "阿远") }["uid"] as Long
        lover = store.newUser().apply { put("nick", "小禾") }["uid"] as Long
        // signIn takes an Int, hence the conversion of the stored uid.
        sdk.signIn(uid.toInt())
        // The local user model needs the same uid and a session issued by the store; inside apply
        // the bare uid is the info's own field, so the test's value is read through the labelled
        // this.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            uid = this@GSCoupleActivityTest.uid
            sid = store.newSession(this@GSCoupleActivityTest.uid)
        })
        // The pairing is stored in both directions, keyed by each uid as a string; the break-up
        // test expects both keys to be gone afterwards.
        store.table("lovers")["$uid"] = lover
        store.table("lovers")["$lover"] = uid
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10)
        // gift_records is keyed by receiver, so this row is three roses the user sent the lover,
        // dated before the two roses sent back the next day.
        store.table("gift_records")["$lover"] = listOf(mapOf("sender" to uid, "gift_id" to "2", "gift_num" to 3, "create_at" to "01-02 10:00"))
        store.table("gift_records")["$uid"] = listOf(mapOf("sender" to lover, "gift_id" to "2", "gift_num" to 2, "create_at" to "01-03 10:00"))
        store.table("rings")["7"] = mapOf("name" to "银戒", "img" to "")
        store.table("rings")["8"] = mapOf("name" to "金戒", "img" to "")
        // Each user owns a different ring, but both wear ring 7.
        store.table("user_rings")["$uid"] = listOf("7")
        store.table("user_rings")["$lover"] = listOf("8")
        store.table("ring_wear")["$uid"] = "7"
        store.table("ring_wear")["$lover"] = "7"
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    private fun open(): GSCoupleActivity {
        val app = RuntimeEnvironment.getApplication()
        // The navigator's start is only recorded under Robolectric, so the activity is built from
        // that intent and run through setup to the resumed state.
        KoinJavaComponent.get(RouterNavigator::class.java).gotoCp(app, uid)
        return Robolectric.buildActivity(GSCoupleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theCouplePageShowsTheTwoTheirRingsAndTheGiftsBetweenThem() {
        val page = open()
        val rows = page.findViewById<RecyclerView>(R.id.rv_root).adapter as PelneFenAdapter
        // The rows arrive from the server after setup returns, so nothing is checked until the
        // adapter holds items.
        awaitMain(tickMs = 50) { rows.items.isNotEmpty() }

        assertEquals("阿远", page.findViewById<TextView>(R.id.tv_title_left).text.toString())
        assertEquals("小禾", page.findViewById<TextView>(R.id.tv_title_right).text.toString())
        assertEquals("10", page.findViewById<TextView>(R.id.tv_affection_count).text.toString())
        // Only gift-record rows are compared, as sender nick and count: the lover's 2 roses dated
        // 01-03 come before the user's 3 dated 01-02, newest first.
        assertEquals(listOf("小禾" to 2, "阿远" to 3), rows.items.filterIsInstance<PelneFen.GiftRecord>().map { it.nick to it.gift_num })
        val rings = (page.findViewById<RecyclerView>(R.id.ring_list).adapter as GSCoupleRingAdapter).items
        // Ring rows are matched by id and worn flag, with 7 worn and 8 not; the list holds four
        // items in all, so two of them are not RingInfo rows.
        assertEquals(listOf(7 to true, 8 to false), rings.filterIsInstance<PelneFen.RingInfo>().map { it.id to it.isWearing })
        assertEquals(4, rings.size)
    }

    @Test
    fun withoutALoverTheUserConfessesToOneTheyGuardWithALetter() {
        val store = sdk.server.store()
        // Only the lovers table is emptied; the gifts and gift records from setUp, including the
        // user's three roses to the former lover, stay in the store.
        store.table("lovers").clear()
        val crush = store.newUser().apply { put("nick", "青青") }["uid"] as Long
        val acquaintance = store.newUser().apply { put("nick", "路人") }["uid"] as Long
        // Six roses to the crush and one to the acquaintance give them different guard amounts.
        store.table("gift_records")["$crush"] = listOf(mapOf("sender" to uid, "gift_id" to "2", "gift_num" to 6))
        store.table("gift_records")["$acquaintance"] = listOf(mapOf("sender" to uid, "gift_id" to "2", "gift_num" to 1))
        val page = open()
        val rows = page.findViewById<RecyclerView>(R.id.rv_root)
        awaitMain(tickMs = 50) { rows.childCount >= 2 }
        assertEquals("你守护的人", page.findViewById<TextView>(R.id.tv_guard_title).text.toString())
        // The second row's confession button is expected to be hidden, while the first row's
        // button is the one clicked next.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.tv_confession).visibility)

        rows.getChildAt(0).findViewById<View>(R.id.tv_confession).performClick()
        var letter: GSConfessionDialog? = null
        // The dialog is looked up on each poll and kept in letter, and the wait lasts until its
        // view exists, so requireView below has a view to return.
        awaitMain(tickMs = 50) { letter = page.supportFragmentManager.fragments.filterIsInstance<GSConfessionDialog>().firstOrNull(); letter?.view != null }
        val view = letter!!.requireView()
        view.findViewById<EditText>(R.id.et_title).setText("青青")
        view.findViewById<EditText>(R.id.et_content).setText("做我的CP吧")
        view.findViewById<View>(R.id.iv_send).performClick()
        // Sending is over once the server has stored a confession under the crush's uid and the
        // dialog is being removed.
        awaitMain(tickMs = 50) { store.table("confessions")["$crush"] != null && letter!!.isRemoving }

        // The stored confessions are a list of maps, and the first entry's content must be the
        // text that was typed.
        assertEquals("做我的CP吧", ((store.table("confessions")["$crush"] as List<*>)[0] as Map<*, *>)["content"])
    }

    @Test
    fun breakingUpFromTheMoreMenuPartsTheTwoAndThePageShowsNoLover() {
        val page = open()
        // The lover's nick in the right title shows the page has loaded before the menu is opened.
        awaitMain(tickMs = 50) { page.findViewById<TextView>(R.id.tv_title_right).text.toString() == "小禾" }

        page.findViewById<View>(R.id.iv_more).performClick()
        // The more button shows a popup window, and its last child is clicked as the break-up
        // entry.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        menu.getChildAt(menu.childCount - 1).performClick()
        // btn_cancel on the latest dialog is the button that goes on with the break-up; the page
        // then shows its placeholder title in place of the lover's nick.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        awaitMain(tickMs = 50) { page.findViewById<TextView>(R.id.tv_title_right).text.toString() == "我的CP" }

        assertEquals(null, sdk.server.store().table("lovers")["$uid"])
        assertEquals(null, sdk.server.store().table("lovers")["$lover"])
    }

    @Test
    fun aRingTappedIsPutOnForBoth() {
        val page = open()
        val ringList = page.findViewById<RecyclerView>(R.id.ring_list)
        // All four ring-list children must be laid out before one can be clicked.
        awaitMain(tickMs = 50) { ringList.childCount == 4 }

        // After the second child is clicked and the toast appears, the lover's worn ring in the
        // store must be 8.
        ringList.getChildAt(1).performClick()
        awaitMain(tickMs = 50) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("佩戴成功", ShadowToast.getTextOfLatestToast())
        assertEquals("8", sdk.server.store().table("ring_wear")["$lover"])
    }
}
