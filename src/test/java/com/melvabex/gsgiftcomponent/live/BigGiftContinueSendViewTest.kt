/*
 * Lays out BigGiftContinueSendView at 200 by 200 inside a FrameLayout and draws it onto a bitmap
 * canvas. The canvas shadow then shows whether any circle was drawn.
 */
package com.melvabex.gsgiftcomponent.live

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The big gift's continue-send button: a dark circle with the countdown ring around it. */
@RunWith(RobolectricTestRunner::class)
class BigGiftContinueSendViewTest {

    @Test
    fun theButtonDrawsItsCircleInItsParent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        parent.addView(BigGiftContinueSendView(activity), FrameLayout.LayoutParams(200, 200))
        // EXACTLY 200 in both directions gives the view a real size. A view with no size would
        // draw nothing.
        val spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        parent.measure(spec, spec)
        parent.layout(0, 0, 200, 200)
        val canvas = Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
        parent.draw(canvas)

        // The canvas shadow counts drawCircle calls, so one circle is enough to pass.
        assertTrue(shadowOf(canvas).circlePaintHistoryCount > 0)
    }
}
