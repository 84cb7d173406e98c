/*
 * Calls GSShareUtils.share with target 3 and checks the outcome through Robolectric's shadows: the
 * latest toast carries the refusal text and the activity started nothing.
 */
package com.melvabex.gscommoncomponent.share

import android.app.Activity
import app.base.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A share target the helpers don't serve: the user is told, nothing is sent. */
@RunWith(RobolectricTestRunner::class)
class GSShareUtilsTest {

    @Test
    fun anUnknownTargetIsRefusedWithATip() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // With target 3 the call ends in a toast, and no share intent is started, as the last
        // assertion checks.
        GSShareUtils.share(activity, 3, "https://h5.example/room/7", "Room", "Join us", "", "", ByteArray(0))
        assertEquals("暂不支持该类型的分享", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
