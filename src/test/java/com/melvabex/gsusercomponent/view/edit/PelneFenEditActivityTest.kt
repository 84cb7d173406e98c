/*
 * Tests the profile edit page and its nick editor against the server behind AppServerRule. setUp
 * starts Fresco, waits for USER_PROFILE_UPDATE, and signs in a new user whose uid every test
 * reuses. open() reaches the page by its route and builds the started intent. pickGender() opens
 * the gender dialog and taps the row whose text ends with the label. Each outcome is read after
 * polling for a toast or a finishing activity, then compared with the server's user row and the
 * SDK's model.
 */
package com.melvabex.gsusercomponent.view.edit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gsusercomponent.view.edit.activity.ModifyNickNameActivity
import com.melvabex.imbizcomponent.datasource.ContactDataSource
import com.melvabex.gsusercomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The profile edit (/user/edit_user_page): a gender picked in its dialog is saved on the server
 * through the user processor; a gender the server already holds is not changed, and the page
 * tells the server's refusal. A nick changed in the page's nick editor is the one the server
 * hands another user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PelneFenEditActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Set in setUp from signInNewUser; it keys the server's users map in every test.
     */
    private var uid = 0L

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("USER_PROFILE_UPDATE")
        uid = sdk.signInNewUser { it.profile = GSProfile().apply { nick = "阿青" } }
    }

    @After
    fun tearDown() {
        // Runs the main looper for 20 rounds with a condition that is never true, so pending
        // results land before Fresco shuts down.
        awaitMain(rounds = 20) { false }
        Fresco.shutDown()
    }

    /** Opens the page by its route. */
    private fun open(): PelneFenEditActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/user/edit_user_page").navigation(app)
        return Robolectric.buildActivity(PelneFenEditActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Opens the page and picks [label] in the gender dialog. */
    private fun pickGender(label: String): PelneFenEditActivity {
        val activity = open()
        activity.findViewById<View>(R.id.user_gender).performClick()
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's rows are read as the children of the first view in its content frame; each
        // child must be a TextView, or the cast fails.
        val rows = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text.endsWith(label) }.performClick()
        return activity
    }

    @Test
    fun aPickedGenderIsSavedOnTheServer() {
        pickGender("女")
        // Waits for any toast, then asserts that it is the success text.
        awaitMain { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // Gender 2 is stored both on the server and in the SDK's user model.
        assertEquals(2, sdk.server.store().users[uid]!!["gender"])
        assertEquals(2, PelneFenSdk.getInstance().userModel.profile!!.gender)
    }

    @Test
    fun aNickChangedOnThePageIsTheNickTheServerHandsAnotherUser() {
        val app = RuntimeEnvironment.getApplication()
        open().findViewById<View>(R.id.user_nick).performClick()
        // The page starts the nick editor; its intent is taken from the application shadow and
        // built.
        val editor = Robolectric.buildActivity(ModifyNickNameActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        editor.editText.setText("晨风小鹿")
        editor.titleBar.rightTextView.performClick()
        // awaitMain returns whether the condition held, so the assert fails if the editor never
        // finishes.
        assertTrue(awaitMain { editor.isFinishing })

        // A new ContactDataSource, queried as a second signed-in user, reads this uid's contact
        // from the server.
        val other = ContactDataSource()
        other.queryContact(sdk.signInNewUser { }, uid.toString())
        awaitMain { other.liveData.value != null }
        // The second user receives the new nick, so the save reached the server.
        assertEquals("晨风小鹿", other.liveData.value!!.data!!.profile.nick)
    }

    @Test
    fun theServerKeepsAGenderSetBefore() {
        // Gender 1 is already set on the server before the pick.
        sdk.server.store().users[uid]!!["gender"] = 1
        pickGender("女")
        awaitMain { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("性别设置后无法修改", ShadowToast.getTextOfLatestToast())
        // The server refused the change and kept 1.
        assertEquals(1, sdk.server.store().users[uid]!!["gender"])
    }
}
