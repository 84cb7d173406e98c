/*
 * Robolectric tests open the family list through the RouterNavigator and read the family names
 * each tab and the search screen show, checked against families seeded in the rule's server store.
 * setUp seeds three families whose sizes and activity pick their place on each tab. Tabs are
 * ViewPager2 fragments tagged "f" plus their position, and names measures and lays out a list
 * before reading its rows. Replies arrive off the main thread, so tests pump the main looper until
 * rows appear before comparing.
 */
package com.melvabex.gs.family.view.recommend

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.search.GSSearchActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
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

/**
 * The family list the navigator opens (/family/home): its tabs show the families the server holds,
 * recommended (room left, newest first) and ranked by this week's activity; its search finds
 * families by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSFamilyRecommendTabActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        // the app's image setup (UtilitiesInit) is not in the build yet
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The recommended tab shows 晨光 and 星河 but not 星辰, whose three members fill its limit of 3.
        // The weekly tab orders 30, 20, 10 (晨光, 星辰, 星河). The all-time tab orders 50, 30, 20 (星河,
        // 晨光, 星辰).
        family(1001, "星河", members = 1, limit = 50, weekly = 10, total = 50)
        family(1002, "晨光", members = 2, limit = 50, weekly = 30)
        family(1003, "星辰", members = 3, limit = 3, weekly = 20)
    }

    /**
     * Member uids are made from the id, e.g. family 1003 gets 10030, 10031 and 10032. Total
     * activity defaults to the weekly value.
     */
    private fun family(id: Long, name: String, members: Int, limit: Int, weekly: Int, total: Int = weekly) {
        sdk.server.store().table("families")[id.toString()] = mutableMapOf<String, Any>(
            "id" to id, "name" to name, "icon" to "", "introduction" to "", "patriarch" to "族长$id",
            "level" to 1, "member_limit" to limit, "members" to MutableList<Any>(members) { id * 10 + it },
            "applicants" to mutableListOf<Any>(), "is_audit" to 0, "weekly_active" to weekly, "active" to total
        )
    }

    /**
     * Up to 200 rounds of running main-thread tasks with 25 ms sleeps between. It returns silently
     * on timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /** The family names the list shows, in order. */
    private fun names(list: RecyclerView?): List<String> {
        list ?: return emptyList()
        // Robolectric does not lay out views itself. The 1080×5000 layout makes the list bind as
        // many rows as fit.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_info_item_name)?.text?.toString()
        }
    }

    private fun openList(): GSFamilyRecommendTabActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyHome(app)
        return Robolectric.buildActivity(GSFamilyRecommendTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun tab(activity: GSFamilyRecommendTabActivity, position: Int): RecyclerView? {
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        // One idle lets the pager create the page's fragment. The list can still be null, which
        // names() treats as empty.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("f$position")?.view?.findViewById(R.id.rv_root)
    }

    @Test
    fun theListShowsTheServersFamiliesRecommendedAndRankedByThisWeekAndAllTime() {
        val activity = openList()

        idleUntil { names(tab(activity, 0)).isNotEmpty() }
        assertEquals(listOf("晨光", "星河"), names(tab(activity, 0)))

        idleUntil { names(tab(activity, 1)).isNotEmpty() }
        assertEquals(listOf("晨光", "星辰", "星河"), names(tab(activity, 1)))

        idleUntil { names(tab(activity, 2)).isNotEmpty() }
        assertEquals(listOf("星河", "晨光", "星辰"), names(tab(activity, 2)))
    }

    @Test
    fun pullingUpAtTheEndOfTheRecommendedListLoadsItsNextPage() {
        // 22 newer families with room fill the first page of 20; 晨光 and 星河 come on the second
        (2001L..2022L).forEach { family(it, "家族$it", members = 1, limit = 50, weekly = 1) }
        val activity = openList()
        idleUntil { names(tab(activity, 0)).isNotEmpty() }
        val list = tab(activity, 0)!!
        val smart = activity.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart)
        // Scrolls to the last row so that the list sits at its end before the drag.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()

        // the user drags the list's end up and lets go
        val now = android.os.SystemClock.uptimeMillis()
        val x = smart.width / 2f
        val y = smart.height * 0.8f
        smart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..20) {
            smart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 10, android.view.MotionEvent.ACTION_MOVE, x, y - step * 30f, 0))
        }
        smart.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 210, android.view.MotionEvent.ACTION_UP, x, y - 600f, 0))
        // The first page holds 20 families. More than 21 rows means the second page has landed.
        standin.server.awaitMain(tickMs = 50) { list.adapter!!.itemCount > 21 }

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertEquals(listOf("晨光", "星河"), names(list).takeLast(2))
    }

    @Test
    fun searchFindsTheFamiliesWhoseNameHoldsTheText() {
        val list = openList()
        list.findViewById<android.view.View>(R.id.iv_im_search).performClick()
        val search = Robolectric.buildActivity(GSSearchActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()

        // "星" is in 星河 and 星辰 but not in 晨光, so the search shows two families.
        search.findViewById<android.widget.EditText>(R.id.et_content).setText("星")
        idleUntil { names(search.findViewById(R.id.rv_root)).isNotEmpty() }

        assertEquals(listOf("星河", "星辰"), names(search.findViewById(R.id.rv_root)))
    }
}
