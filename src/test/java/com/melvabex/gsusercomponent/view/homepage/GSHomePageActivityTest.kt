/*
 * Drives a user's home page through ARouter, both from a deep link and by clicks, against the
 * local server store. setUp creates the signed-in user and a second user with a nick, a location
 * and a sign. open() navigates with the user id, an origin and an optional room id, builds the
 * activity, keeps its controller in screen, and waits until the card's ID text arrives. tearDown
 * takes that controller down and then clears the user model, Koin and Fresco.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.scheme.SchemeFilterActivity
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.homepage.setting.PelneFenSettingActivity
import com.melvabex.prilezo.SGApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * A user's home page (/user/homepage): the user's card from the
 * server; the signed-in user's own page has no follow or message buttons.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSHomePageActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var me = 0L
    private var other = 0L
    /**
     * Controller of the page under test, kept so tearDown can destroy it; it stays null when a
     * test built none.
     */
    private var screen: ActivityController<GSHomePageActivity>? = null

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_USER_INFO")
        val store = sdk.server.store()
        me = store.newUser()["uid"] as Long
        val user = store.newUser()
        user["nick"] = "阿青"
        user["location"] = "杭州"
        user["sign"] = "一起玩狼人杀"
        other = user["uid"] as Long
        sdk.signIn(me.toInt())
        // The local model is given the same uid that was signed in.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me })
    }

    @After
    fun tearDown() {
        // Each step runs only when a page was built, and the activity goes through pause, stop and
        // destroy before Koin is stopped.
        screen?.pause()?.stop()?.destroy()
        PelneFenSdk.getInstance().clearUserModel()
        stopKoin()
        Fresco.shutDown()
    }

    private fun open(uid: Long, roomId: String = ""): GSHomePageActivity {
        val app = RuntimeEnvironment.getApplication()
        // the route as the navigator's openHomepage builds it; given the app, as ARouter keeps the
        // first app of the test run for calls without a context
        ARouter.getInstance().build("/user/homepage").withLong("user_id", uid).withString("from", "from_default")
            .withString("room_id", roomId).navigation(app)
        screen = Robolectric.buildActivity(GSHomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = screen!!.get()
        // The ID text starting with its prefix means the server's card has been drawn.
        awaitMain { page.findViewById<TextView>(R.id.user_tv_id).text.startsWith("ID:") }
        return page
    }

    private fun text(page: GSHomePageActivity, id: Int) = page.findViewById<TextView>(id).text.toString()

    private fun visible(page: GSHomePageActivity, id: Int) = page.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun anotherUsersPageShowsTheirCardAndAFollowButton() {
        val page = open(other)

        assertEquals("阿青", text(page, R.id.user_tv_name))
        // The ID row is the prefix followed by the uid.
        assertEquals("ID:$other", text(page, R.id.user_tv_id))
        assertEquals("杭州", text(page, R.id.user_tv_location))
        assertEquals("一起玩狼人杀", text(page, R.id.user_tv_sign))
        assertEquals("关注", text(page, R.id.tv_buddy_one))
        assertTrue(visible(page, R.id.cons_add_buddy_one))
        assertEquals(View.GONE, page.findViewById<View>(R.id.cons_add_buddy_two).visibility)
    }

    @Test
    fun aLinkWithAUserIdOpensThatUsersPage() {
        val app = RuntimeEnvironment.getApplication()
        // links go on to the screens once the privacy terms are accepted, for a user with a session
        ARouter.getInstance().navigation(SGAppService::class.java).initAfterAuthority(app)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me; sid = "s$me" })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sg://host.example/user/homepage?user_id=$other"))
        // Only create is run: the filter activity starts the page, which is read from the recorded
        // intents.
        Robolectric.buildActivity(SchemeFilterActivity::class.java, link).create()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(GSHomePageActivity::class.java.name, opened.component?.className)
        screen = Robolectric.buildActivity(GSHomePageActivity::class.java, opened).setup()
        val page = screen!!.get()
        // The name is drawn only after the load, so the wait itself is asserted.
        assertTrue(awaitMain { text(page, R.id.user_tv_name) == "阿青" })
        assertEquals("ID:$other", text(page, R.id.user_tv_id))
    }

    @Test
    fun followAsksWithTheAddBuddyDialogAndMoreOpensTheUsersSettings() {
        val page = open(other)
        // each later render of the page closes an open add-buddy dialog: caught as it is placed
        var asked = false
        // The callback only sets the flag and never clears it, so a dialog closed again by a later
        // render still counts; false limits it to the activity's own fragment manager.
        page.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                asked = asked || (f is GSHomeIMAddBuddyDialog && f.tag == "GSHomeIMAddBuddyDialog")
            }
        }, false)

        page.findViewById<View>(R.id.tv_buddy_one).performClick()
        assertTrue(awaitMain { asked })

        // iv_edit starts the settings activity, and Robolectric records that start.
        page.findViewById<View>(R.id.iv_edit).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PelneFenSettingActivity::class.java.name, next.component?.className)
    }

    @Test
    fun aFollowSentFromTheDialogMakesTheUserABuddyAndClosesTheDialog() {
        val page = open(other)
        val ask = { page.supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog") as? GSHomeIMAddBuddyDialog }
        // the button takes its click once the page has drawn the relation; the page's other loads of
        // the user (each drawn again, which closes an open add-buddy dialog) are let in first
        assertTrue(awaitMain { text(page, R.id.tv_buddy_one) == "关注" })
        // The condition is always false, so the call never ends early and works as a pause of up
        // to 40 rounds of 25 ms before the click.
        awaitMain(rounds = 40, tickMs = 25) { false }
        page.findViewById<View>(R.id.tv_buddy_one).performClick()
        // ask looks up the dialog by tag on every call, so each step acts on whichever instance is
        // attached at the time.
        assertTrue(awaitMain { ask()?.view != null })
        ask()!!.requireView().findViewById<EditText>(R.id.et_content).setText("周末一起玩狼人杀")
        ask()!!.requireView().findViewById<View>(R.id.btn_send).performClick()

        // Success is the button showing the message label with the dialog gone, and the store
        // holding the other user in my contacts.
        assertTrue(awaitMain { text(page, R.id.tv_buddy_one) == "发消息" && ask() == null })
        assertTrue((sdk.server.store().table("contacts")[me.toString()] as Set<*>).contains(other))
    }

    @Test
    fun theOwnPageHasNoBuddyButtons() {
        val page = open(me)

        // On my own page both buddy groups and the more button are gone, and the empty guard
        // notice is shown.
        assertEquals(View.GONE, page.findViewById<Group>(R.id.cons_add_buddy_one).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.cons_add_buddy_two).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.iv_edit).visibility)
        assertEquals("暂时没有宝宝守护你哦", text(page, R.id.sh_null_content))
    }

    @Test
    fun theGameRoomThePageWasOpenedFromIsNotEnteredAgain() {
        // A started game room owned by the other user; its id is passed to open as the room the
        // page was opened from.
        sdk.server.store().table("game_rooms")["R1"] =
            mutableMapOf<String, Any>("room_id" to "R1", "uid" to other, "game_type" to 1, "game_mode" to 1, "started" to 1)
        val page = open(other, roomId = "R1")
        assertTrue(visible(page, R.id.iv_game_bg))
        // The game banner shows, with the in-game subtitle for that user.
        assertEquals("游戏中", text(page, R.id.tv_sh_subTitle))

        page.findViewById<View>(R.id.iv_game_bg).performClick()
        // Tapping the banner tries to enter the game; the result lands in the view state, and a
        // toast refuses entry because the page was opened from that same room.
        awaitMain { page.viewState.data.enterGameResult != null }
        assertEquals("R1", page.viewState.data.enterGameResult?.roomId)
        assertEquals("已经在游戏中，不能再次进入", ShadowToast.getTextOfLatestToast())
    }
}
