/*
 * Checks that SGPortraitView, once it loads a URL, has a circular hierarchy with a placeholder,
 * and that a null frame URI hides the frame view. Fresco is started before each test and shut down
 * after it.
 */
package com.melvabex.gscommoncomponent.widget

import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SGPortraitViewTest {

    @Before
    fun initFresco() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun shutDownFresco() {
        Fresco.shutDown()
    }

    @Test
    fun aPortraitIsRoundShowsTheDefaultHeadWhileLoadingAndHidesAnEmptyFrame() {
        val view = SGPortraitView(RuntimeEnvironment.getApplication())
        view.load("https://img.example/a.png")

        val hierarchy = view.getHierarchy()
        // roundingParams!! throws if no rounding is set, which fails the test.
        assertTrue(hierarchy.roundingParams!!.roundAsCircle)
        assertTrue(hierarchy.hasPlaceholderImage())

        // With a null frame URI, the R.id.frame view becomes GONE.
        view.setFrameImageURI(null)
        assertEquals(View.GONE, view.findViewById<View>(R.id.frame).visibility)
    }
}
