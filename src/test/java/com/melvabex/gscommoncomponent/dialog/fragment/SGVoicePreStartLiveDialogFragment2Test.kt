/*
 * Checks that the pre-start dialog for a voice room reports the chosen options through the two
 * callbacks passed to its constructor. One runs on confirm, the other when the dialog is dismissed
 * without confirming. Each callback gets two booleans. The first is set by choosing the private
 * option and the second by choosing game mode, and both are false when nothing is chosen.
 */
package com.melvabex.gscommoncomponent.dialog.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.widget.CheckTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SGVoicePreStartLiveDialogFragment2Test {

    /**
     * Both callbacks write here, so a test can see which one ran and with what values. JUnit
     * builds a fresh test instance for each test, so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun open(): SGVoicePreStartLiveDialogFragment2 {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = SGVoicePreStartLiveDialogFragment2(
            { p, g -> calls += "confirm $p $g" },
            { p, g -> calls += "cancel $p $g" })
        dialog.showAllowingStateLoss(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun confirmHandsOnTheChosenRoomTypeAndMode() {
        val dialog = open()
        val root = dialog.requireView()
        root.findViewById<CheckTextView>(R.id.check_text_view_private).performClick()
        // showGameModeBtn makes the game-mode option visible, as the next assertion checks, before
        // it is clicked.
        dialog.showGameModeBtn()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.check_text_view_game).visibility)
        root.findViewById<CheckTextView>(R.id.check_text_view_game).performClick()
        // Choosing game mode leaves the private choice marked and public unmarked, so room type
        // and mode are separate choices.
        assertEquals(View.VISIBLE, root.findViewById<CheckTextView>(R.id.check_text_view_private).markImage.visibility)
        assertEquals(View.GONE, root.findViewById<CheckTextView>(R.id.check_text_view_public).markImage.visibility)

        root.findViewById<TextView>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the confirm callback ran: closing after confirm does not also report a cancel.
        assertEquals(listOf("confirm true true"), calls)
    }

    @Test
    fun dismissingWithoutConfirmReportsCancel() {
        val dialog = open()
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing with no choices made reports cancel with both values false.
        assertEquals(listOf("cancel false false"), calls)
    }
}
