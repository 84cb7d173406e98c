/*
 * Exercises the game component's screens against the rule's server. Each test stores rows in
 * server tables and opens a screen through its ARouter route or by placing TormeRelFragment on a
 * bare FragmentActivity. The recorded intents are then turned into activities by hand. Server
 * calls are asynchronous, so waitFor drains the main looper until a condition holds, and lists are
 * measured and laid out on each try because no real window lays them out. Games end in an intent
 * for SgWolf, whose getGameParams JSON is read back through gameParam. setUp signs a fresh user in
 * on both the server and PelneFenSdk before every test.
 */
package com.melvabex.sggamecomponent

import com.melvabex.gscommoncomponent.service.SGGameDialogService
import android.content.Intent
import com.melvabex.sggamecomponent.view.task.TormeRelTaskActivity
import com.melvabex.sggamecomponent.view.search.TormeRelSearchRoomActivity
import com.melvabex.sggamecomponent.utils.view.dialogfragment.TaskRewardDialogFragment
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.sggamecomponent.view.create.TormeRelCreateRoomActivity
import org.robolectric.Shadows.shadowOf
import com.melvabex.prilezo.view.GSMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.sggamecomponent.view.TormeRelFragment
import com.melvabex.sggamecomponent.view.game.GSWolfHomePageActivity
import com.melvabex.gsusercomponent.view.homepage.GSHomePageActivity
import com.melvabex.sggamecomponent.view.game.GSBombCatHomePageActivity
import com.melvabex.sggamecomponent.view.game.GSUndercoverHomePageActivity
import com.melvabex.sggamecomponent.view.game.GSRoomWolfHomePageActivity
import com.facebook.drawee.backends.pipeline.Fresco
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melvabex.prilezo.SGApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import java.time.Duration
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The game screens' view models from getTormeRelModule, through the app's GSProcessor
 * (TormeRelProcessor), GameRepository and GameRemoteDataSource, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class TormeRelModuleTest {

    @get:Rule
    val sdk = AppServerRule()
    /**
     * A getter, so each read goes through the rule instead of keeping a server captured at
     * construction.
     */
    private val server: AppServer get() = sdk.server
    /**
     * Set in setUp for each test; tests key server tables by it, such as game_records under uid:1
     * or coins under the uid string.
     */
    private var uid = 0L

    @Before
    fun setUp() {
        sdk.awaitKey("SG_HALL_RECOMMEND_V2")
        uid = server.store().newUser()["uid"] as Long
        // The sid comes from the server's newSession for the same uid, so the app's requests carry
        // a session the server knows.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = this@TormeRelModuleTest.uid; sid = server.store().newSession(uid) })
    }

    private fun user(nick: String) {
        // Adds a server user that has only a nickname; the feed tests read these back as rows.
        server.store().newUser()["nick"] = nick
    }

    @Test
    fun theMainScreensFirstTabShowsTheHallFeedPageByPage() {
        (1..25).forEach { user("玩家$it") }
        val app = RuntimeEnvironment.getApplication()
        // Fresco is started for this test and shut down in the finally block, so a failing
        // assertion does not leave it initialized for later tests.
        Fresco.initialize(app)
        try {
            ARouter.getInstance().build("/tab/main").navigation(app)
            val main = Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val list = main.findViewById<RecyclerView>(R.id.rv_game)
            // The list is measured and laid out at 1080 by 1920 on each call, so newly bound rows
            // become children that can be read.
            val rows = {
                list.measure(0, 0)
                list.layout(0, 0, 1080, 1920)
                (0 until list.childCount).map { list.getChildAt(it) }
            }
            val nicks = { rows().mapNotNull { it.findViewById<TextView>(R.id.tv_nick)?.text?.toString() } }
            // Rows appear only after the first page of the feed arrives from the server.
            waitFor { nicks().isNotEmpty() }
            // The first row shows the first of the 25 users created above.
            assertEquals("玩家1", nicks()[0])

            // scrolled to its end, the tab asks the next page: the feed's last 5 users, then the end row
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // The scroll is repeated inside the wait because the next page lengthens the adapter
            // and moves its last position; the wait ends once the footer row is bound last.
            waitFor {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                rows().lastOrNull()?.findViewById<TextView>(R.id.tv_footer) != null
            }
            // The footer has no nick view, so the last nick belongs to the last user row; it must
            // be the 25th user, which shows that the second page reached the list.
            assertEquals("玩家25", nicks().last())
        } finally {
            Fresco.shutDown()
        }
    }

    @Test
    fun theCreateRouteMakesARoomAndHandsItToTheGame() {
        val app = RuntimeEnvironment.getApplication()

        // game_type 2 selects the game; it comes back out as g_type in the game's parameters.
        ARouter.getInstance().build("/game/create").withInt("game_type", 2).navigation(app)
        val screen = Robolectric.buildActivity(TormeRelCreateRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Runs posted start-up work before the name is typed.
        ShadowLooper.idleMainLooper()
        screen.findViewById<EditText>(R.id.et_room_name).setText("周末狼人杀")
        screen.findViewById<View>(R.id.tv_create).performClick()

        var game: Intent? = null
        // The game may be started from the application or from the screen's own context, so both
        // shadows are checked; the loop polls up to 200 times, 25 ms apart.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            game = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
            if (game != null) break
            Thread.sleep(25)
        }
        // Every stored room: there must be exactly one, named as typed and owned by the signed-in
        // uid.
        val rooms = server.store().table("game_rooms").values.map { it as Map<*, *> }
        assertEquals(listOf("周末狼人杀"), rooms.map { it["room_name"] })
        assertEquals(uid, rooms[0]["uid"])
        // The room is handed over by starting SgWolf, with the new room's id, the type and the
        // name in its parameters.
        assertEquals("com.melvabex.gsgamewolf.SgWolf", game!!.component!!.className)
        assertEquals(rooms[0]["room_id"], gameParam("m_roomId"))
        assertEquals("2", gameParam("g_type"))
        assertEquals("周末狼人杀", gameParam("g_name"))
    }

    @Test
    fun aNameTypedOverTheWholeRoomNameIsTakenUpToTheLimit() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/game/create").withInt("game_type", 2).navigation(app)
        val screen = Robolectric.buildActivity(TormeRelCreateRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val name = screen.findViewById<EditText>(R.id.et_room_name)
        name.setText("周末狼人杀")
        // the whole name selected and typed over: seven Chinese characters weigh 14, the limit
        name.text.replace(0, name.length(), "周末狼人杀之夜")
        // The whole new text is kept: a name that reaches the limit exactly is not cut.
        assertEquals("周末狼人杀之夜", name.text.toString())
    }

    @Test
    fun aNineSeatWerewolfRoomOpensAfterFiveWerewolfGames() {
        // One hall entry for game 1; the record stored under uid:1 in createScreen then decides
        // whether the nine-seat room unlocks.
        server.store().table("hall_enters")["1"] = mapOf("game_id" to 1, "name" to "狼人杀", "icon" to "", "schema" to "/game/wolf", "status" to 1)
        val app = RuntimeEnvironment.getApplication()
        // the games tab's hall answer tells the create screen what the user may open; then its werewolf screen (type 1)
        val createScreen = { played: Int ->
            server.store().table("game_records")["$uid:1"] = mapOf("win_num" to 0, "total_num" to played)
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, TormeRelFragment()).commitNow()
            val list = host.findViewById<RecyclerView>(R.id.rv_game)
            waitFor {
                // Measured and laid out on each try so that rows bound from the hall answer become
                // children.
                list.measure(0, 0)
                list.layout(0, 0, 1080, 1920)
                (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_game_name) != null }
            }
            ARouter.getInstance().build("/game/create").navigation(app)
            val screen = Robolectric.buildActivity(TormeRelCreateRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            waitFor { screen.findViewById<View>(R.id.iv_game_9).performClick() }
            screen
        }

        // Four games played is below the five needed, so clicking the nine-seat choice only shows
        // a toast and creates nothing.
        createScreen(4)
        assertEquals("完成5局狼人杀后，即可进入", ShadowToast.getTextOfLatestToast())

        // With five games the nine-seat choice is accepted, and creating the room starts the game.
        val screen = createScreen(5)
        screen.findViewById<View>(R.id.tv_create).performClick()
        var game: Intent? = null
        waitFor {
            game = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
            game != null
        }
        assertEquals("com.melvabex.gsgamewolf.SgWolf", game!!.component!!.className)
        // Only the second attempt created a room on the server.
        assertEquals(1, server.store().table("game_rooms").size)
        // The chosen seat count reaches the game as m_roomUserCount.
        assertEquals("9", gameParam("m_roomUserCount"))
    }

    /** A parameter the game host was started with (what the game reads as getGameParams). */
    private fun gameParam(name: String): String = org.json.JSONObject(com.melvabex.gsgamewolf.SgWolf.getGameParams()).getString(name)

    /** Opens the games tab on a host screen and waits for its row whose text view [id] reads [text]. */
    private fun tabRow(id: Int, text: String): Pair<FragmentActivity, View> {
        // A bare FragmentActivity hosts the fragment, so the tab runs without the main screen
        // around it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TormeRelFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv_game)
        var row: View? = null
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // The first child whose view with that id shows the wanted text; rows that lack the
            // view are passed over.
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(id)?.text?.toString() == text }
            row != null
        }
        // The host is returned too, since clicks on the row may start activities through it.
        return host to row!!
    }

    /** Idles the main looper until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // awaitMain returns false when the condition never held, and that is turned into a failure
        // here instead of being ignored.
        if (!awaitMain { done() }) throw AssertionError("timed out")
    }

    @Test
    fun theTaskPageClaimsADoneTasksRewards() {
        // Activity 7 with one quest group, 71, whose target is 1 and whose single reward is 30
        // coins.
        server.store().table("quests")["7"] = mapOf(
            "activity_name" to "每日任务",
            "quest_groups" to listOf(mapOf("group_id" to 71, "name" to "玩一局", "desc" to "", "skip" to "",
                "target" to 1, "rewards" to listOf(mapOf("num" to 30, "icon" to "", "name" to "金币", "num_text" to "x30"))))
        )
        // Progress 1 reaches the target of 1, so the quest counts as done and its button offers
        // the claim.
        server.store().table("quest_progress")["$uid:71"] = 1
        val app = RuntimeEnvironment.getApplication()

        ARouter.getInstance().build("/game/task").withInt("activity_id", 7).navigation(app)
        val screen = Robolectric.buildActivity(TormeRelTaskActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv)
        // Rows appear once the quest list has loaded.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount > 0 }
        assertEquals("每日任务", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        val button = list.getChildAt(0).findViewById<TextView>(R.id.tv_task_button)
        assertEquals("领取", button.text.toString())

        button.performClick()
        // The claim is written to the server's coins table as the float 30, and the reward dialog
        // is shown afterwards.
        waitFor { server.store().table("coins")[uid.toString()] != null }
        assertEquals(30F, server.store().table("coins")[uid.toString()])
        waitFor { screen.supportFragmentManager.findFragmentByTag(TaskRewardDialogFragment.TAG) != null }
    }

    @Test
    fun theRoomSearchOpensAFoundRoomsGame() {
        val app = RuntimeEnvironment.getApplication()
        // A room stored under id 100001 with game type 1, so that the search can find it.
        server.store().table("game_rooms")["100001"] = mapOf("room_id" to "100001", "uid" to 9L, "room_name" to "夜场",
            "game_type" to 1, "game_mode" to 8, "switch" to 0, "started" to 0)

        ARouter.getInstance().build("/game/search_room").navigation(app)
        val screen = Robolectric.buildActivity(TormeRelSearchRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // No search button is pressed: typing the full id is enough for the screen to search and
        // open the found room.
        screen.findViewById<EditText>(R.id.et_content).setText("100001")

        var game: Intent? = null
        waitFor {
            game = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
            game != null
        }
        assertEquals("com.melvabex.gsgamewolf.SgWolf", game!!.component!!.className)
        // The room's id and its game type 1 reach the game.
        assertEquals("100001", gameParam("m_roomId"))
        assertEquals("1", gameParam("g_type"))
    }

    @Test
    fun theRoomSearchAsksOnlyForTheWholeIdTypedKeyByKey() {
        val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
        // Replaces the server's answer for the search call: it records each room_id asked for and
        // answers that the room does not exist, so no game opens.
        server.register("SG_HALL_SG_ROOM_SEARCH") { call ->
            asked += call.required("room_id")
            mapOf("exist" to false, "room_id" to call.param("room_id"), "tip" to "房间不存在")
        }
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/game/search_room").navigation(app)
        val screen = Robolectric.buildActivity(TormeRelSearchRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val input = screen.findViewById<EditText>(R.id.et_content)
        // The id is set one more character at a time: 1, 10, 100 and so on up to 100001.
        for (typed in 1..6) input.setText("100001".take(typed))

        waitFor { asked.isNotEmpty() }
        // Only the full id is sent; none of the five partial ids may reach the server.
        assertEquals(listOf("100001"), asked.toList())
    }


    @Test
    fun theDialogServiceAsksTheGamePreferenceExceptForAFriendsRoomAndStartsOnceAGroupIsSet() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog service is looked up through ARouter by its interface, as other components
        // get it.
        val service = ARouter.getInstance().navigation(SGGameDialogService::class.java)
        var started = 0

        // For 2001 the callback runs at once without a dialog; for 1 below, a preference dialog
        // comes first.
        service.showGroupDialog(host, 2001) { started++ }
        assertEquals(1, started)

        service.showGroupDialog(host, 1) { started++ }
        ShadowLooper.idleMainLooper()
        assertEquals(1, started)
        // The preference dialog fragment, found by its tag; its view holds the group choices and
        // the start button.
        val preference = host.supportFragmentManager.findFragmentByTag("SGGamePreferenceDialogFragment")!!.requireView()
        // the grown-ups' group needs the real-name check first
        preference.findViewById<View>(R.id.grown).performClick()
        preference.findViewById<View>(R.id.start_game).performClick()
        // The grown-up choice leads to a dialog titled with the real-name check, and the callback
        // is not run.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "实名认证" }
        assertEquals(1, started)

        preference.findViewById<View>(R.id.young).performClick()
        preference.findViewById<View>(R.id.start_game).performClick()
        // The young choice starts the game; it is saved on the server as match_group 10 for this
        // user.
        waitFor { started == 2 }
        assertEquals(10, server.store().users[uid]!!["match_group"])
    }

    @Test
    fun eachTwoModeLobbyOpensByItsRouteAndJoinsItsGamesRoom() {
        // the bomb cat's first mode is locked for now
        server.store().table("game_modes")["5"] = mapOf("other_1" to mapOf("status" to 1))
        val app = RuntimeEnvironment.getApplication()
        // Each lobby route is paired with the g_type that its second mode must pass to the game.
        for ((route, type) in listOf("/game/underCover" to 2, "/game/master" to 3, "/game/room_wolf" to 4, "/game/bomb_cat" to 5)) {
            ARouter.getInstance().build(route).navigation(app)
            val opened = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val lobby = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<FragmentActivity>, opened).setup().get()
            // The second mode shows as selected once the lobby has its modes.
            waitFor { lobby.findViewById<View>(R.id.tv_game_2).isSelected }
            // For type 5 the first mode stored above starts nothing when clicked, and one second
            // of main-looper time passes before the second mode is clicked.
            if (type == 5) {
                lobby.findViewById<View>(R.id.tv_game_1).performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(null, shadowOf(app).nextStartedActivity ?: shadowOf(lobby).nextStartedActivity)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }

            lobby.findViewById<View>(R.id.tv_game_2).performClick()
            var game: Intent? = null
            waitFor {
                game = shadowOf(app).nextStartedActivity ?: shadowOf(lobby).nextStartedActivity
                game != null
            }
            // The route is the assertion message, so a failure names the lobby that broke.
            assertEquals(route, "com.melvabex.gsgamewolf.SgWolf", game!!.component!!.className)
            assertEquals(route, type.toString(), gameParam("g_type"))
        }
    }

    @Test
    fun theRoomWolfsSoloModeJoinsARoom() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/game/room_wolf").navigation(app)
        val lobby = Robolectric.buildActivity(GSRoomWolfHomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits for the lobby to select its first mode before clicking it.
        waitFor { lobby.findViewById<View>(R.id.tv_game_1).isSelected }
        lobby.findViewById<View>(R.id.tv_game_1).performClick()
        waitFor { (shadowOf(app).nextStartedActivity ?: shadowOf(lobby).nextStartedActivity) != null }
        // The solo mode sends type 2 together with g_type 4.
        assertEquals("2", gameParam("type"))
        assertEquals("4", gameParam("g_type"))
    }

    @Test
    fun aGameEntryOfTheTabOpensItsLobbyWhereARoomIsJoined() {
        server.store().table("hall_enters")["1"] = mapOf("game_id" to 1, "name" to "狼人杀", "icon" to "", "schema" to "/game/wolf", "status" to 1)
        // A record of 3 wins in 4 games for this user in game 1.
        server.store().table("game_records")["$uid:1"] = mapOf("win_num" to 3, "total_num" to 4)
        val app = RuntimeEnvironment.getApplication()
        val (host, entry) = tabRow(R.id.tv_game_name, "狼人杀")

        entry.performClick()
        // The row may start the lobby from its host or from the application, so both are checked.
        val opened = shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(GSWolfHomePageActivity::class.java.name, opened.component!!.className)
        val lobby = Robolectric.buildActivity(GSWolfHomePageActivity::class.java, opened).setup().get()
        waitFor { lobby.findViewById<View>(R.id.ll_record).visibility == View.VISIBLE }
        // 3 wins of 4 games gives the 75% rate shown on the record line.
        assertEquals("胜 3 场 / 共 4 场　胜率 75%", lobby.findViewById<TextView>(R.id.tv_record).text.toString())

        // The six-seat choice joins a room with type 2, game type 1 and six users.
        lobby.findViewById<View>(R.id.iv_game_6).performClick()
        var game: Intent? = null
        waitFor {
            game = shadowOf(app).nextStartedActivity ?: shadowOf(lobby).nextStartedActivity
            game != null
        }
        assertEquals("com.melvabex.gsgamewolf.SgWolf", game!!.component!!.className)
        assertEquals("2", gameParam("type"))
        assertEquals("1", gameParam("g_type"))
        assertEquals("6", gameParam("m_roomUserCount"))
    }

    @Test
    fun aPlayerOfTheFeedOpensTheirHomePage() {
        // A second user with a nickname, so it appears in the feed; its uid is what the home page
        // must receive.
        val other = server.store().newUser().apply { this["nick"] = "晚风" }["uid"] as Long
        val app = RuntimeEnvironment.getApplication()
        val (host, row) = tabRow(R.id.tv_nick, "晚风")

        row.performClick()
        val opened = shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(GSHomePageActivity::class.java.name, opened.component!!.className)
        // The clicked row passes that user's uid as the user_id extra; 0 is the default when the
        // extra is missing.
        assertEquals(other, opened.getLongExtra("user_id", 0))
    }

    @Test
    fun theHallsBannerAndShortcutsOpenTheirLinks() {
        // One banner linking to the bomb cat route and one shortcut linking to the undercover
        // route; clicking each must open that lobby.
        server.store().table("hall_banners")["1"] = mapOf("image" to "", "link" to "/game/bomb_cat")
        server.store().table("hall_shortcuts")["1"] = mapOf("title" to "谁是卧底", "icon" to "", "link" to "/game/underCover")
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, TormeRelFragment()).commitNow()
            val list = host.findViewById<RecyclerView>(R.id.rv_game)
            val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
            waitFor {
                list.measure(0, 0)
                list.layout(0, 0, 1080, 1920)
                // Waits until both a banner row and a shortcut row are bound, since they are
                // separate rows.
                rows().any { it.findViewById<LinearLayout>(R.id.ll_banner) != null } && rows().any { it.findViewById<TextView>(R.id.tv_shortcut) != null }
            }

            // Clicks the banner's first child, the only item stored.
            rows().first { it.findViewById<LinearLayout>(R.id.ll_banner) != null }.findViewById<LinearLayout>(R.id.ll_banner).getChildAt(0).performClick()
            assertEquals(GSBombCatHomePageActivity::class.java.name, (shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component!!.className)
            val shortcut = rows().first { it.findViewById<TextView>(R.id.tv_shortcut) != null }
            assertEquals("谁是卧底", shortcut.findViewById<TextView>(R.id.tv_shortcut).text.toString())
            shortcut.performClick()
            assertEquals(GSUndercoverHomePageActivity::class.java.name, (shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component!!.className)
        } finally {
            Fresco.shutDown()
        }
    }
}
