/*
 * Opens the record page for a user made on AppServerRule's server and checks what the page shows
 * once both pages of played games have loaded. The server holds two games' records and seven games
 * played. setUp signs in uid 7, both on the server and in PelneFenSdk. The page's user is a
 * different, newly created user, and its uid is passed as the route's user_id. The played list is
 * read from the adapter of rv_root and waited for twice: once after the page opens, and again
 * after a scroll asks for more.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.GSPageRecordAdapter
import com.melvabex.gsusercomponent.view.homepage.record.PelneFenPageRecordActivity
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

/**
 * The record page (/user/homepage/record): a user's card, record per
 * game and games played come from the server, page after page until the server has no more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PelneFenPageRecordActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        // Initialized before any activity is built and shut down in tearDown, so each test starts
        // Fresco afresh.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_USER_GAME_RECORD")
        // The server is told uid 7 is signed in, and the next line gives the local user SDK the
        // same uid; the user whose record is shown is created in the test.
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7 })
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    @Test
    fun theRecordsComeFromTheServerPageAfterPage() {
        val store = sdk.server.store()
        val user = store.newUser().apply { put("nick", "阿青") }
        val uid = user["uid"] as Long
        store.table("hall_enters")["1"] = mapOf("game_id" to 1, "name" to "狼人杀", "icon" to "")
        store.table("hall_enters")["2"] = mapOf("game_id" to 2, "name" to "谁是卧底", "icon" to "")
        // Wins and totals per game: the header is expected to sum the totals, 4 + 8 = 12, while
        // the game list shows each game's wins, 3 and 1.
        store.table("game_records")["$uid:1"] = mapOf("win_num" to 3, "total_num" to 4)
        store.table("game_records")["$uid:2"] = mapOf("win_num" to 1, "total_num" to 8)
        // Seven entries for it = 1..7: game_type alternates 2, 1, 2, …, win is true only where it
        // is a multiple of 3 (entries 3 and 6), and create_at runs from 06-01 to 06-07.
        store.table("game_history")["$uid"] = (1..7).map { mapOf("game_type" to 1 + it % 2, "win" to (it % 3 == 0), "create_at" to "06-0$it") }

        val app = RuntimeEnvironment.getApplication()
        // the navigator's openRecord starts it from ARouter's own context, the first test's application here
        ARouter.getInstance().build("/user/homepage/record").withLong("user_id", uid).navigation(app)
        // ARouter's navigation records the started intent on the application's shadow;
        // nextStartedActivity takes it, and setup runs the activity through create, start and
        // resume with that intent, so user_id reaches the page.
        val activity = Robolectric.buildActivity(PelneFenPageRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_root)
        // The safe cast yields an empty list until the adapter is a GSPageRecordAdapter, so the
        // waits can poll from the moment the activity exists.
        fun played() = (rows.adapter as? GSPageRecordAdapter)?.items.orEmpty()
        // The first wait counts all items, not only played records, and expects six after the
        // first page.
        awaitMain(tickMs = 50) { played().size == 6 }
        // scrolled to its end, the list asks for the next page
        rows.scrollBy(0, 10_000)
        // The second wait counts only SingleRecord items and expects seven, the whole history, so
        // it cannot pass on the first page alone.
        awaitMain(tickMs = 50) { played().filterIsInstance<PelneFen.SingleRecord>().size == 7 }

        assertEquals("阿青", activity.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("12", activity.findViewById<TextView>(R.id.tv_game_max_count).text.toString())
        val games = activity.findViewById<RecyclerView>(R.id.rv_record_game).adapter as GSPageRecordAdapter
        assertEquals(listOf("狼人杀" to 3, "谁是卧底" to 1), games.items.map { (it as PelneFen.Record).gameName to it.winNum })
        // 7 games played, 5 a page: the second page was asked for from where the first ended
        val shown = played().filterIsInstance<PelneFen.SingleRecord>()
        assertEquals((1..7).map { "06-0$it" }, shown.map { it.time })
        assertEquals(listOf(false, false, true, false, false, true, false), shown.map { it.win })
        // After both pages the list still ends with a LoadMoreItem, and its state is expected to
        // be 1.
        assertEquals(1, (played().last() as PelneFen.LoadMoreItem).state)
    }
}
