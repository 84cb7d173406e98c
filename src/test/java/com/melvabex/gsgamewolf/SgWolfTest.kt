/*
 * Runs SgWolf as a user reaches it, through the wolf lobby, and then calls SgWolf's static methods
 * as the game's script would. Results are read from Cocos2dxJavascriptJavaBridge.evaluated() and
 * from the AppServerRule store. setUp creates a user on that server and signs it in both at the
 * rule and in PelneFenSdk. Each test calls startGame before any bridge call. tearDown ends the
 * game with exitGame and then drives the screen through pause, stop and destroy, so the static
 * game state ends with each test.
 */
package com.melvabex.gsgamewolf

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsvoiceroomcomponent.view.dialog.TormeRelInviteFragmentDialog
import com.melvabex.prilezo.SGApplication
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.GSWolfHomePageActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain
import java.util.concurrent.ConcurrentHashMap

/** The game host SgWolf, started from the wolf lobby; the game's script stands in the test's calls of its bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SgWolfTest {

    @get:Rule
    val sdk = AppServerRule()
    /**
     * The user created in setUp, used later to check the uid the server puts on messages and
     * invites.
     */
    private var uid = 0L
    /**
     * Stays null until startGame runs, so the ?. chain in tearDown skips the controller.
     */
    private var host: ActivityController<SgWolf>? = null

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // The store hands back a map, so the uid is cast out of it.
        uid = sdk.server.store().newUser()["uid"] as Long
        sdk.awaitKey("SG_HALL_GAME_PAGE")
        sdk.signIn(uid.toInt())
        val sid = sdk.server.store().newSession(uid)
        // PelneFenSdk gets the same uid, plus the session the server issued for it.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = this@SgWolfTest.uid; this.sid = sid })
    }

    @After
    fun tearDown() {
        // the game ends itself; the system then destroys its screen
        SgWolf.exitGame("")
        host?.pause()?.stop()?.destroy()
    }

    /** The lobby's six-player wolf game, as the user picks it. */
    private fun startGame(): SgWolf {
        val app = RuntimeEnvironment.getApplication()
        // Navigating only records the started intent, and the lobby is then built from that
        // intent.
        ARouter.getInstance().build("/game/wolf").navigation(app)
        val lobby = Robolectric.buildActivity(GSWolfHomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The six-player icon; test 1 expects g_type "1" for it.
        lobby.findViewById<View>(R.id.iv_game_6).performClick()
        var game: Intent? = null
        // The game intent may be started from the application or from the lobby, so both are
        // polled. nextStartedActivity takes each intent off its queue.
        assertTrue(awaitMain { game = shadowOf(app).nextStartedActivity ?: shadowOf(lobby).nextStartedActivity; game != null })
        assertEquals(SgWolf::class.java.name, game!!.component!!.className)
        // setup() takes the game screen through create, start and resume.
        host = Robolectric.buildActivity(SgWolf::class.java, game).setup()
        return host!!.get()
    }

    @Test
    fun aGameFromTheLobbyTalksToItsRoomOverTheLink() {
        startGame()
        assertEquals("1", JSONObject(SgWolf.getGameParams()).getString("g_type"))

        // the game's script: it listens to its room and says something there
        SgWolf.subscribe("wolf-7")
        // The room is subscribed and registered before sending, so the message sent next comes
        // back to this game.
        SgWolf.registerMessage("wolf-7")
        SgWolf.sendMessage("g.speak", """{"room_id":"wolf-7","seat":3}""")

        var back: String? = null
        assertTrue(awaitMain(tickMs = 25) {
            // "seat":3 picks out the echo of the message sent above among all the evaluated calls.
            back = Cocos2dxJavascriptJavaBridge.evaluated().firstOrNull { it.startsWith("NativeHelper.connectionData(") && it.contains("\"seat\":3") }
            back != null
        })
        // Stripping the JavaScript call wrapper leaves the JSON of the message.
        val message = JSONObject(back!!.removePrefix("NativeHelper.connectionData('").removeSuffix("')"))
        assertEquals("g.speak", message.getString("tp"))
        // The sent body had no uid, yet the echo carries the signed-in user's uid.
        assertEquals(uid, message.getJSONObject("bd").getLong("uid"))
    }

    @Test
    fun theInvitePageInvitesAFriendOnlyOnce() {
        val store = sdk.server.store()
        // Contacts are stored in both directions so each user lists the other.
        val friend = store.newUser().apply { put("nick", "Bob") }["uid"] as Long
        store.table("contacts")["$uid"] = ConcurrentHashMap.newKeySet<Long>().apply { add(friend) }
        store.table("contacts")["$friend"] = ConcurrentHashMap.newKeySet<Long>().apply { add(uid) }
        val game = startGame()

        SgWolf.gotoGameInvitePage(true, 1, 6, "wolf-8")
        var row: View? = null
        assertTrue(awaitMain(tickMs = 25) {
            val dialog = game.supportFragmentManager.findFragmentByTag("TormeRelInviteFragmentDialog") as TormeRelInviteFragmentDialog?
            val list = dialog?.view?.findViewById<RecyclerView>(com.melvabex.gsvoiceroomcomponent.R.id.rv_friend_list)
            // The RecyclerView has no rows until it is measured and laid out, and nothing else
            // does that here.
            list?.measure(0, 0)
            list?.layout(0, 0, 1080, 1920)
            row = list?.getChildAt(0)
            row?.findViewById<TextView>(com.melvabex.gsvoiceroomcomponent.R.id.tv_item_name)?.text?.toString() == "Bob"
        })
        val button = row!!.findViewById<Button>(com.melvabex.gsvoiceroomcomponent.R.id.tv_item_sub_title)
        button.performClick()

        // A disabled button is the sign that the invite went through.
        assertTrue(awaitMain(tickMs = 25) { !button.isEnabled })
        assertEquals("已邀请", button.text.toString())
        // The invite is stored under "inviter:invitee" with the room id. A second click cannot add
        // another, because the button stays disabled.
        assertEquals("wolf-8", store.table("game_invites")["$uid:$friend"])
    }

    @Test
    fun roomMessagesWhileTheGameIsAwayWaitAndComeInOrder() {
        startGame()
        SgWolf.subscribe("wolf-9")
        SgWolf.registerMessage("wolf-9")
        // With the game paused, echoes must be held in SgWolf.backData rather than evaluated.
        host!!.pause()

        SgWolf.sendMessage("g.vote", """{"room_id":"wolf-9","n":1}""")
        SgWolf.sendMessage("g.vote", """{"room_id":"wolf-9","n":2}""")
        // both come back while the game is away: held, not handed to the game
        assertTrue(awaitMain(tickMs = 25) { SgWolf.backData.size == 2 })
        assertEquals(emptyList<String>(), votes())

        host!!.resume()
        assertTrue(awaitMain(tickMs = 25) { votes().size == 2 })
        // After resume, both held messages arrive in send order, n = 1 and then 2.
        assertEquals(listOf(1, 2), votes().map { JSONObject(it.removePrefix("NativeHelper.connectionData('").removeSuffix("')")).getJSONObject("bd").getInt("n") })
    }

    /**
     * Only calls that mention this test's room, wolf-9, count as votes.
     */
    private fun votes() = Cocos2dxJavascriptJavaBridge.evaluated().filter { it.startsWith("NativeHelper.connectionData(") && it.contains("wolf-9") }
}
