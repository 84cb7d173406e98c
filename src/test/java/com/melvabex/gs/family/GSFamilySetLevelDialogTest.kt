/*
 * Tests GSFamilySetLevelDialog, a fragment dialog built from the acting member's Level, the
 * target's Level and an elder count. The show helper displays it on a fresh FragmentActivity,
 * idles the main looper until its view exists, and returns that view. Calls records each callback
 * by name, so a test can compare their order. The tests check row visibility, row text, which
 * callbacks clicks trigger, and that recreating the activity closes the dialog.
 */
package com.melvabex.gs.family

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvabex.gs.family.view.dialog.GSFamilySetLevelDialog
import com.melvabex.gs.repository.data.family.Level
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GSFamilySetLevelDialogTest {

    /**
     * Every override appends its own name, so each action a click triggers appears in made in
     * click order.
     */
    private class Calls : GSFamilySetLevelDialog.IGSTipDialog {
        val made = mutableListOf<String>()
        override fun setDeputy() { made += "setDeputy" }
        override fun cancelDeputy() { made += "cancelDeputy" }
        override fun setElder() { made += "setElder" }
        override fun cancelElder() { made += "cancelElder" }
        override fun transferChief() { made += "transferChief" }
        override fun deleteMember() { made += "deleteMember" }
        override fun cancel() { made += "cancel" }
    }

    private fun show(me: Level, user: Level, elders: Int, calls: Calls): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GSFamilySetLevelDialog(me, user, elders).setCallBack(calls)
        dialog.show(activity.supportFragmentManager, "level")
        // show() only schedules the fragment transaction. Idling runs it, so requireView() does
        // not throw.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    @Test
    fun theChiefMayPromoteAMemberOrHandOverTheFamily() {
        val calls = Calls()
        // Level.ZZ acting on Level.CY, with an elder count of 1.
        val view = show(Level.ZZ, Level.CY, 1, calls)
        val deputy = view.findViewById<TextView>(R.id.tv_level_fzz)
        assertEquals("设为副族长", deputy.text.toString())
        // With an elder count of 1, the tv_level_zl row is visible for this pairing.
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tv_level_zl).visibility)
        deputy.performClick()
        view.findViewById<TextView>(R.id.tv_level_zz).performClick()
        view.findViewById<TextView>(R.id.tv_delete).performClick()
        // Each click must report exactly one callback, in click order, and none of them reports
        // cancel.
        assertEquals(listOf("setDeputy", "transferChief", "deleteMember"), calls.made)
    }

    @Test
    fun aDeputyOnlyHandlesEldersAndOnlyWhenElderLevelsAreOn() {
        val calls = Calls()
        // FZZ acting on ZL with an elder count of 0. The fzz, zz and zl rows are all expected to
        // be hidden.
        val view = show(Level.FZZ, Level.ZL, 0, calls)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_level_fzz).visibility)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_level_zz).visibility)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_level_zl).visibility)
        // A hidden row still gets its text. For a ZL target it reads as the cancel-elder label.
        assertEquals("取消长老", view.findViewById<TextView>(R.id.tv_level_zl).text.toString())
    }

    @Test
    fun aDialogOpenWhenTheScreenIsRecreatedIsClosed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        GSFamilySetLevelDialog(Level.ZZ, Level.CY, 1).setCallBack(Calls()).show(controller.get().supportFragmentManager, "level")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity restores fragments from saved state, but this dialog is expected
        // not to come back.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // A null lookup means the dialog was dismissed rather than restored into the new activity.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("level"))
    }
}
