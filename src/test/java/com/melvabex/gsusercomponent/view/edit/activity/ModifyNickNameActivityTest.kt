/*
 * Tests the nick editor on its own. setUp waits for USER_PROFILE_UPDATE, creates a server user and
 * session, and puts the old nick into PelneFenSdk. open() launches the editor from a plain
 * Activity and builds it from the started intent. save() types a nick, presses the title bar's
 * right text and idles the main looper. The tests then read the SDK's profile, the latest toast
 * and isFinishing.
 */
package com.melvabex.gsusercomponent.view.edit.activity

import android.app.Activity
import android.os.Looper
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The nickname editor shows the signed-in user's nick and saves the new one into the user's
 * model (through the server); a nick with a space is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ModifyNickNameActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        sdk.awaitKey("USER_PROFILE_UPDATE")
        val uid = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = sdk.server.store().newSession(uid)
            profile = GSProfile().apply { nick = "旧名字" }
        })
        // Idles the main looper so anything setUserInfo posts has run before the editor opens.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): ModifyNickNameActivity {
        val profileScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The launch only records the start on the plain activity's shadow; nextStartedActivity
        // hands that intent to buildActivity.
        ModifyNickNameActivity.launch(profileScreen)
        val intent = shadowOf(profileScreen).nextStartedActivity
        return Robolectric.buildActivity(ModifyNickNameActivity::class.java, intent).setup().get()
    }

    private fun save(activity: ModifyNickNameActivity, nick: String) {
        activity.editText.setText(nick)
        activity.titleBar.rightTextView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNewNickIsSavedAndTheEditorCloses() {
        val activity = open()
        assertEquals("旧名字", activity.editText.text.toString())
        // The counter shows the nick length against 15: 旧名字 has 3 characters, giving 3/15.
        assertEquals("3/15", activity.countText.text.toString())

        save(activity, "新名字")
        // The save goes through the server, so the test polls until the editor finishes.
        awaitMain { activity.isFinishing }

        assertEquals("新名字", PelneFenSdk.getInstance().userInfo.profile!!.nick)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNickWithASpaceIsRefused() {
        val activity = open()

        save(activity, "新 名字")

        // The space is rejected with a toast and nothing is saved, so the SDK keeps the old nick
        // and the editor stays open.
        assertEquals("昵称中不得有空格", ShadowToast.getTextOfLatestToast())
        assertEquals("旧名字", PelneFenSdk.getInstance().userInfo.profile!!.nick)
        assertFalse(activity.isFinishing)
    }
}
