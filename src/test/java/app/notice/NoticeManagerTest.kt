package app.notice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.prilezo.notice.gift.SGGiftNoticeQueueManager
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsgamewolf.SgWolf
import com.melvabex.prilezo.R
import com.melvabex.prilezo.SGApplication
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain
import java.net.URL
import java.time.Duration

/**
 * The notices SGApplication sets up (NoticeManager): a gift the server broadcasts on the long link
 * shows the gift notice on the current screen, a friend's game invitation shows the invitation
 * notice, a friend coming online the online notice; the gift notice queue shows one notice at a time,
 * in order, only over a resumed screen, and keeps the newest 20.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class NoticeManagerTest {

    @get:Rule
    val sdk = AppServerRule()

    // A notice of an earlier test that arrived after its end is not shown in the next one.
    @Before
    @After
    fun emptyTheQueue() = SGGiftNoticeQueueManager.release()

    private fun shown(screen: AppCompatActivity): String? =
        screen.window.decorView.findViewById<ViewGroup>(R.id.gift_decorview_group)
            ?.findViewById<TextView>(R.id.tv_content)?.text?.toString()

    private fun notice(id: Long) = GSCommon.SGGiftNotice(gift_id = id,
        content = listOf(GSCommon.SGNoticeContent(type = 1, msg = "礼物$id", cl = "#FFFFFF")))

    @Test
    fun aGiftTheServerBroadcastsShowsTheGiftNoticeOnTheCurrentScreen() {
        val store = sdk.server.store()
        val me = store.newUser().apply { put("nick", "乙") }["uid"] as Long
        val sender = store.newUser().apply { put("nick", "甲") }["uid"] as Long
        store.table("coins")[sender.toString()] = 100L
        store.table("gifts")["9"] = mapOf("id" to 9L, "name" to "火箭", "currency_num" to 10, "gift_type" to 0,
            "broadcast" to true, "icons" to listOf(mapOf("url_3x" to "https://img.example/9.png")))
        sdk.signIn(me.toInt())
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        URL(sdk.server.url() + "/SG_SENDGIFT_BUZ_SEND_V1?gift_id=9&sender=$sender&recipient=$me").readText()

        awaitMain(400, 100) { shown(screen) != null }
        assertEquals("甲 送给 乙 火箭", shown(screen))
    }

    /** A new user signed in, with a new friend named [nick] (both on the server): (the user, the friend). */
    private fun signInWithFriend(nick: String): Pair<Long, Long> {
        val store = sdk.server.store()
        val me = store.newUser()["uid"] as Long
        val friend = store.newUser().apply { put("nick", nick) }["uid"] as Long
        URL(sdk.server.url() + "/SG_USER_FRIENDADD?uid=$friend&target_id=$me").readText()
        sdk.signIn(me.toInt())
        return me to friend
    }

    @Test
    fun aFriendsGameInvitationShowsOverTheCurrentScreenAndAcceptingItOpensItsRoom() {
        val (me, friend) = signInWithFriend("甲")
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me; sid = sdk.server.store().newSession(me) })
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        URL(sdk.server.url() + "/SG_GAME_INVITATION_USER?uid=$friend&target_id=$me&room_id=wolf-8&game_type=1&game_mode=6").readText()

        val notices = screen.window.decorView.findViewById<ViewGroup>(R.id.process_decorview_group)
        val invite = { notices?.findViewById<TextView>(R.id.invite_name) }
        assertTrue(awaitMain(400, 100) { invite() != null })
        assertEquals("甲", invite()!!.text.toString())

        notices.findViewById<View>(R.id.accept_invite).performClick()
        var game: Intent? = null
        val app = RuntimeEnvironment.getApplication()
        assertTrue(awaitMain(400, 25) { game = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity; game != null })
        assertEquals(SgWolf::class.java.name, game!!.component!!.className)
        assertEquals("wolf-8", JSONObject(SgWolf.getGameParams()).getString("m_roomId"))
        SgWolf.m_params = null
    }

    @Test
    fun aFriendComingOnlineShowsTheOnlineNotice() {
        val friend = signInWithFriend("丙").second
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        URL(sdk.server.url() + "/USERCENATER_ONLINE_HEART?uid=$friend&unit_type=1").readText()

        // the notice shows after its 3 s delay for its duration, then leaves: caught as it is placed
        var shown: String? = null
        screen.window.decorView.findViewById<ViewGroup>(R.id.notice_decorview_group).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                shown = child?.findViewById<TextView>(R.id.notice_name)?.text?.toString()
            }
            override fun onChildViewRemoved(parent: View?, child: View?) = Unit
        })
        assertTrue(awaitMain(400, 100) { shown != null })
        assertEquals("丙", shown)
    }

    @Test
    fun theQueueWaitsForAResumedScreenAndKeepsTheNewestTwenty() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        screen.pause()
        (1L..21L).forEach { SGGiftNoticeQueueManager.addNotice(notice(it)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, shown(screen.get()))

        screen.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the first of 21 was dropped at the cap
        assertEquals("礼物2", shown(screen.get()))
    }

    @Test
    fun aNoticeAddedAtTheCapAfterOneWasShownDropsNoOther() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        (1L..21L).forEach { SGGiftNoticeQueueManager.addNotice(notice(it)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("礼物2", shown(screen))
        // 19 wait now, so the 22nd joins them without dropping the 3rd
        SGGiftNoticeQueueManager.addNotice(notice(22))
        assertTrue(awaitMain(60, 500) { shown(screen) != "礼物2" })
        assertEquals("礼物3", shown(screen))
    }

    @Test
    fun theQueueShowsOneNoticeAtATimeInOrder() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SGGiftNoticeQueueManager.addNotice(notice(1))
        SGGiftNoticeQueueManager.addNotice(notice(2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("礼物1", shown(screen))
        // the first leaves after at most 10 s on show; then the second comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertTrue(awaitMain(40, 100) { shown(screen) == "礼物2" })
    }
}
