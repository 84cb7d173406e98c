/*
 * Robolectric tests for how SGBannerLayout turns a banner list into its pager and dot row. A
 * recording image loader keeps the id of each banner the layout asks it to show, so a test can
 * read which pages were built and in what order. Fresco is started before each test and shut down
 * after it.
 */
package com.melvabex.gscommoncomponent.view

import android.content.Context
import android.widget.LinearLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SGBannerLayoutTest {

    /**
     * Ids in the order displayImage was called. JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private val shown = mutableListOf<Int>()
    private val loader = object : SGBannerLayout.ImageLoader {
        override fun displayImage(context: Context?, path: SGBannerLayout.BannerModel?, imageView: SimpleDraweeView?, position: Int) {
            // A null model would throw here and fail the test.
            shown += path!!.id
        }
    }

    @Before
    fun initFresco() {
        // The app starts Fresco before any banner is shown.
        Fresco.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun shutDownFresco() {
        Fresco.shutDown()
    }

    /**
     * Only the id matters to the assertions, since the loader records nothing else.
     */
    private fun banner(id: Int) = SGBannerLayout.BannerModel(id, 1, "app://banner/$id", "")

    @Test
    fun twoBannersArePaddedToFourPagesWithTwoDotsStartingOnTheFirst() {
        val layout = SGBannerLayout(RuntimeEnvironment.getApplication())
        layout.setImageLoader(loader)
        layout.setViewUrls(listOf(banner(7), banner(8)))

        // Two banners give four pages, 7, 8, 7, 8, so each banner is shown twice in list order.
        assertEquals(listOf(7, 8, 7, 8), shown)
        val pager = layout.getPager()!!
        // Any even item shows banner 7. With two banners, item 0 or item 2 both pass, whatever
        // page the pager starts on.
        assertEquals(0, pager.currentItem % 2)
        // single() fails on zero or several LinearLayout children, so the dot row must be the only
        // one.
        val dots = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<LinearLayout>().single()
        // There is one dot per real banner, not per padded page.
        assertEquals(2, dots.childCount)
    }

    @Test
    fun noBannersBuildNoPager() {
        val layout = SGBannerLayout(RuntimeEnvironment.getApplication())
        layout.setImageLoader(loader)
        layout.setViewUrls(emptyList())
        assertNull(layout.getPager())
        assertEquals(0, layout.childCount)
    }

    @Test
    fun noBannersAfterSomeRemoveTheOldPagerAndDots() {
        // the old pager's next page change would divide by the new count, 0
        val layout = SGBannerLayout(RuntimeEnvironment.getApplication())
        layout.setImageLoader(loader)
        layout.setViewUrls(listOf(banner(7), banner(8)))
        // An empty list after a full one must take out the pager and dots that the first call
        // added.
        layout.setViewUrls(emptyList())
        assertNull(layout.getPager())
        assertEquals(0, layout.childCount)
    }
}
