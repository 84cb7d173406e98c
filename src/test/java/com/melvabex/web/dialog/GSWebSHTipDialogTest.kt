/*
 * Robolectric test that shows GSWebSHTipDialog in a bare FragmentActivity under the tag tip,
 * checks its title and that the cancel button is hidden, then clicks confirm and expects the tag
 * to be gone.
 */
package com.melvabex.web.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvabex.web.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GSWebSHTipDialogTest {

    @Test
    fun showsTheGuardRulesWithOneButtonThatCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GSWebSHTipDialog()
        dialog.show(activity.supportFragmentManager, "tip")
        // Running pending transactions makes the show commit now, so requireView finds a view.
        activity.supportFragmentManager.executePendingTransactions()

        val view = dialog.requireView()
        assertEquals("守护规则", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_cancel).visibility)
        view.findViewById<TextView>(R.id.tv_confirm).performClick()
        // The looper is idled and transactions run again so the dismissal completes before the tag
        // lookup.
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("tip"))
    }
}
