/*
 * Opens the gift record page through the navigator for a given uid, with user 7 signed in both on
 * the server side and in the local user model. The first test seeds two gifts of different worth
 * from one fan, then checks the header, the per-gift rows in newest-first order and the
 * end-of-list text. The second test opens a uid with no user in the store and expects the refusal
 * toast.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import com.melvabex.gsusercomponent.view.homepage.guard.GSGuardRecordActivity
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
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The gift records (/user/guard/record, as the navigator opens it): the user and the gifts the
 * user received come from the server, newest first; a user the server does not know is told.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSGuardRecordActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SOCIALGAME_USER_GIFTRECORD")
        // A fixed uid 7 is signed in, not a created one, and the local model is given the same uid
        // so that both name the same user.
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7 })
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    private fun open(uid: Long): GSGuardRecordActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openGuardRecord(app, uid)
        return Robolectric.buildActivity(GSGuardRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theGiftsReceivedComeFromTheServerNewestFirst() {
        val store = sdk.server.store()
        val uid = store.newUser().apply { put("nick", "阿青") }["uid"] as Long
        val fan = store.newUser().apply { put("nick", "小满") }["uid"] as Long
        // Two gift kinds, priced at 10 and 500.
        store.table("gifts")["2"] = mapOf("id" to 2L, "name" to "玫瑰", "currency_num" to 10, "icon" to "")
        store.table("gifts")["3"] = mapOf("id" to 3L, "name" to "跑车", "currency_num" to 500, "icon" to "")
        // Three of gift 2 on 06-01, then one of gift 3 on 06-02.
        store.table("gift_records")["$uid"] = listOf(
            mapOf("sender" to fan, "gift_id" to "2", "gift_num" to 3, "create_at" to "06-01 10:00"),
            mapOf("sender" to fan, "gift_id" to "3", "gift_num" to 1, "create_at" to "06-02 10:00"))

        val activity = open(uid)
        val rows = activity.findViewById<RecyclerView>(R.id.rv_root)
        awaitMain(tickMs = 50) { (rows.adapter as PelneFenAdapter).items.isNotEmpty() }

        assertEquals("阿青", activity.findViewById<TextView>(R.id.tv_item_name).text.toString())
        // The header's value is 3 × 10 + 1 × 500 = 530.
        assertEquals("守护值 530", activity.findViewById<TextView>(R.id.tv_item_sub_title).text.toString())
        // Every row must be a GuardUser, because the cast fails the test otherwise.
        val gifts = (rows.adapter as PelneFenAdapter).items.map { it as PelneFen.GuardUser }
        // Newest first: gift 3 from 06-02 comes before gift 2 from 06-01, each with its own count.
        assertEquals(listOf("小满" to "跑车", "小满" to "玫瑰"), gifts.map { it.nick to it.giftInfo!!.giftName })
        assertEquals(listOf(1, 3), gifts.map { it.giftInfo!!.giftNum })
        // Both records fit on one page, so the footer reports that everything is loaded.
        assertEquals("已经全部加载完毕", activity.findViewById<TextView>(R.id.common_tv_more).text.toString())
    }

    @Test
    fun aUserTheServerDoesNotKnowIsTold() {
        // The test never stores a user under this uid, so the server reports the user as missing.
        open(424242)
        awaitMain(tickMs = 50) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
    }
}
