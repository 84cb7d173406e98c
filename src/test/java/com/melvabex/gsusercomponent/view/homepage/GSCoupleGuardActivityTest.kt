/*
 * Opens the couple-guard screen through the navigator and checks the list it loads. setUp signs in
 * a fresh user, and the first test pairs that user with a lover and seeds gift records to both of
 * them. Guard values are the gift count times the gift's currency_num, and the couple's own gift
 * to each other is expected to be absent. A user without a lover gets a toast, and clicking the
 * title bar finishes the activity.
 */
package com.melvabex.gsusercomponent.view.homepage

import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleGuardActivity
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
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The couple's guards (/user/couple/guard, as the navigator opens it): the users who gave the
 * signed-in user or the lover gifts, the one who gave most first, from the server; a user without
 * a lover is told the server's refusal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSCoupleGuardActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var uid = 0L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_USR_LOVER_GUARD_LIST")
        // signInNewUser returns the uid of the user it created and signed in.
        uid = sdk.signInNewUser { }
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    private fun open(): GSCoupleGuardActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openCoupleGuard(app)
        // The activity is built from the intent the navigator started.
        return Robolectric.buildActivity(GSCoupleGuardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theCouplesGuardsComeFromTheServerTheMostGivenFirst() {
        val store = sdk.server.store()
        val lover = store.newUser()["uid"] as Long
        store.table("lovers")["$uid"] = lover
        store.table("lovers")["$lover"] = uid
        val fan = store.newUser().apply { put("nick", "小满") }["uid"] as Long
        val bigFan = store.newUser().apply { put("nick", "阿青") }["uid"] as Long
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10)
        // Gift records are keyed by receiver: the fan gave the user 3 roses, worth 3 × 10 = 30.
        store.table("gift_records")["$uid"] = listOf(mapOf("sender" to fan, "gift_id" to "2", "gift_num" to 3))
        // The lover got 5 roses from bigFan, worth 50, and 9 from the user, whose 90 is expected
        // to be missing from the guards.
        store.table("gift_records")["$lover"] = listOf(
            mapOf("sender" to bigFan, "gift_id" to "2", "gift_num" to 5), mapOf("sender" to uid, "gift_id" to "2", "gift_num" to 9))

        val rows = open().findViewById<RecyclerView>(R.id.recycle_view)
        awaitMain(tickMs = 50) { (rows.adapter as PelneFenAdapter).items.isNotEmpty() }

        val items = (rows.adapter as PelneFenAdapter).items
        // Ranked by value, bigFan's 50 comes before the fan's 30.
        assertEquals(listOf("阿青" to 50L, "小满" to 30L), items.filterIsInstance<PelneFen.GuardUser>().map { it.nick to it.guardValue })
        // The last row is the load-more row with state 1, the same state the request test reaches
        // once no page is left.
        assertEquals(1, (items.last() as PelneFen.LoadMoreItem).state)
    }

    @Test
    fun aUserWithoutALoverIsTold() {
        open()
        // No lover is seeded here, so the server refuses and the page shows a toast.
        awaitMain(tickMs = 50) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("你还没有情侣", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingTheTitleBarGoesBack() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.commonTitleBar).performClick()

        assertTrue(activity.isFinishing)
    }
}
