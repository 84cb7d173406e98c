/*
 * Puts the notification tip view in an activity and follows its two actions. The start button
 * opens a NotificationTipDialogFragment, whose open button starts the app notification settings
 * screen. The close button hides the tip and sets the shared dismissed flag.
 */
package com.melvabex.gscommoncomponent.view

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.dialog.fragment.NotificationTipDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationTipViewTest {

    @Test
    fun theTipOpensTheNotificationSettingsAndClosingItHidesEveryTip() {
        // dismissed is held on the class rather than on a view, so it is reset before the view is
        // made and an earlier close cannot affect this test.
        NotificationTipView.dismissed = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tip = NotificationTipView(activity)
        activity.setContentView(tip)

        tip.findViewById<TextView>(R.id.tv_start).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is found by the tag the tip shows it under.
        val dialog = activity.supportFragmentManager.findFragmentByTag("NotificationTipDialogFragment") as NotificationTipDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_notification_open).performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        tip.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(View.GONE, tip.visibility)
        // The flag lives on the class, so it covers every tip and not just this instance.
        assertTrue(NotificationTipView.dismissed)
    }
}
