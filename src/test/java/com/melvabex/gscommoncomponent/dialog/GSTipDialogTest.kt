/*
 * Covers two tip dialogs shown over a host activity. GSWLTipDialog shows the given text, hides its
 * cancel button and goes away on confirm. GSTipDialog reports to its host, which here implements
 * IGSTipDialog and records each call. After openClick, confirm calls reset and then onChatCome
 * with the params. Without openClick, cancel closes the dialog and the host hears nothing.
 */
package com.melvabex.gscommoncomponent.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GSTipDialogTest {

    /**
     * The host itself implements IGSTipDialog, and the dialogs' calls reach it. Each call is
     * logged as a string so that their order can be asserted.
     */
    class Host : AppCompatActivity(), IGSTipDialog {
        val calls = mutableListOf<String>()
        override fun cancel() { calls += "cancel" }
        override fun reset() { calls += "reset" }
        override fun onChatCome(params: ChatComeParams) { calls += "chat:" + params.targetId }
    }

    private fun host() = Robolectric.buildActivity(Host::class.java).setup().get()

    @Test
    fun levelTipShowsTheTipWithOnlyTheConfirmButton() {
        val activity = host()
        val dialog = GSWLTipDialog.newInstance("Lv.3 needed")
        dialog.show(activity.supportFragmentManager, "GSWLTipDialog")
        // Idling the main looper lets the show transaction run so requireView works.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        assertEquals("Lv.3 needed", root.findViewById<TextView>(R.id.tv_subTitle).text.toString())
        assertEquals(View.GONE, root.findViewById<TextView>(R.id.tv_cancel).visibility)
        root.findViewById<TextView>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // isAdded being false means the confirm click dismissed the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun confirmTellsTheHostAndHandsOnTheChatOnlyWhenOpenedForClicks() {
        val activity = host()
        val params = ChatComeParams(42L, 1, "name", "")
        GSTipDialog.newInstance(params).openClick().show(activity.supportFragmentManager, "tip")
        shadowOf(Looper.getMainLooper()).idle()
        // The shown instance is fetched back by the tag it was shown under.
        val dialog = activity.supportFragmentManager.findFragmentByTag("tip") as GSTipDialog
        dialog.requireView().findViewById<TextView>(R.id.tv_confirm).performClick()
        // Order matters: reset comes before the chat hand-off, and "chat:42" carries the params'
        // targetId.
        assertEquals(listOf("reset", "chat:42"), activity.calls)

        GSTipDialog.newInstance(params).show(activity.supportFragmentManager, "plain")
        shadowOf(Looper.getMainLooper()).idle()
        val plain = activity.supportFragmentManager.findFragmentByTag("plain") as GSTipDialog
        plain.requireView().findViewById<TextView>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The list is unchanged: cancelling the plain dialog called none of cancel, reset or
        // onChatCome on the host.
        assertEquals(listOf("reset", "chat:42"), activity.calls)
        assertNull(activity.supportFragmentManager.findFragmentByTag("plain"))
    }
}
