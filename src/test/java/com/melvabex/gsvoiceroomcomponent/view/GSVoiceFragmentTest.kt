/*
 * Hosts GSVoiceFragment in a bare FragmentActivity and checks it against data put in
 * AppServerRule's server tables. It covers the room list with its banner, a pulled refresh that
 * rebinds a room card, and the create button's dialog. That dialog prepares a live and, for a
 * fleet white-listed user, opens the room activity. The last test takes SGVoiceChooseGameViewModel
 * from Koin, feeds it an intent and reads its emitted states. The room list is measured and laid
 * out at a fixed size before its children are read.
 */
package com.melvabex.gsvoiceroomcomponent.view

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gscommoncomponent.R as CR
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewModel
import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewState
import app.build.config.GameListIntent
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent
import org.junit.After
import org.junit.Before
import org.robolectric.annotation.Config
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The voice tab shows the server's public rooms and banners (GSVoiceFragment, its view model from
 * GSVoiceModule) and creates a room (a live the live SDK prepares), and the choose-game dialog's view model (GSRetoryModule) gets its games: both
 * through the app's GSProcessor (GSVoiceProcessor), GSVoiceRepository and VoiceMessageRepository.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSVoiceFragmentTest {

    @get:Rule
    val sdk = AppServerRule()

    @Before
    fun setUp() {
        // Fresco is set up before the fragment is added and shut down after each test, so every
        // test starts it afresh.
        Fresco.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    /**
     * One voice_rooms row with every field filled; the map is mutable so a test can override a
     * field with put. Every room made here has owner 100001 and bg_color #EEF0F7 unless changed.
     */
    private fun room(title: String, private: Boolean = false) = mutableMapOf<String, Any>(
        "room_title" to title, "room_cover" to "", "user_count" to 3, "user_img_list" to listOf<String>(),
        "bg_color" to "#EEF0F7", "owner_uid" to 100001L, "room_pattern" to 0, "schema" to "", "is_private" to private)

    @Test
    fun theVoiceTabShowsTheServersBannerAndPublicRooms() {
        val rooms = sdk.server.store().table("voice_rooms")
        rooms["r01"] = room("夜聊")
        // The private room is stored but is expected to be absent from the tab's list.
        rooms["r02"] = room("私密", private = true)
        rooms["r03"] = room("开黑")
        sdk.server.store().table("voice_banners")["1"] = mapOf("img" to "", "schema" to "")
        sdk.awaitKey("SG_LIVE_GET_ROOM_LIST_V2")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GSVoiceFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)

        // Waits only until the adapter has items; the measure and layout that follow turn rows
        // into children.
        awaitMain { (list.adapter?.itemCount ?: 0) > 0 }
        // An exact 1080 by 4000 size, tall enough for every row here to be laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // the banner row, the two public rooms, the footer
        assertEquals(4, list.adapter!!.itemCount)
        // Only room cards have a room_title view, so mapNotNull drops the banner and footer rows
        // and leaves the public rooms in their stored order, r01 then r03.
        assertEquals(listOf("夜聊", "开黑"), (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.room_title)?.text?.toString()
        })
    }

    @Test
    fun aRefreshedRoomWithoutItsColourShowsTheCardsOwnBackground() {
        val rooms = sdk.server.store().table("voice_rooms")
        // The card's background is expected to take this colour from the server's data.
        rooms["r01"] = room("夜聊").apply { put("bg_color", "#FF3300") }
        sdk.awaitKey("SG_LIVE_GET_ROOM_LIST_V2")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GSVoiceFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the list out again on each call, so a card rebound after the refresh is what
        // findViewById sees; returns the first child that is a room card, or null.
        fun card(): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.room_title) != null }
        }
        awaitMain { card() != null }
        // The card's background is cast to ColorDrawable, so any other kind of drawable fails this
        // check.
        assertEquals(android.graphics.Color.parseColor("#FF3300"), (card()!!.background as android.graphics.drawable.ColorDrawable).color)

        // the room loses its colour; the pulled list binds its card again
        rooms["r01"] = room("夜聊").apply { put("bg_color", ""); put("user_count", 5) }
        // the user pulls the list down: the layout calls the tab's refresh listener
        val smart = host.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart)
        // SmartRefreshLayout keeps its listener in the private field mRefreshListener; reflection
        // reads it so that onRefresh can be called as a pull would call it. This lookup depends on
        // that field name in the library.
        val pulled = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener")
            .apply { isAccessible = true }.get(smart) as com.scwang.smart.refresh.layout.listener.OnRefreshListener
        pulled.onRefresh(smart)
        // A user count of 5 shows the card was bound again from the refreshed data.
        awaitMain(tickMs = 25) { card()?.findViewById<TextView>(R.id.room_user_count)?.text?.toString() == "5" }
        assertEquals("5", card()!!.findViewById<TextView>(R.id.room_user_count).text.toString())
        // The refreshed room's bg_color is empty, and the default #EEF0F7 from room() was
        // overwritten, so this expected colour does not come from the room's data.
        assertEquals(android.graphics.Color.parseColor("#EEF0F7"), (card()!!.background as android.graphics.drawable.ColorDrawable).color)
    }

    /** The voice tab on a screen, with the microphone and storage the create button asks for: (the screen, the tab). */
    private fun openTabWithMicrophone(): Pair<FragmentActivity, GSVoiceFragment> {
        // Granted on the application before the tab is added, so the create button finds both
        // permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = GSVoiceFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Returned as a pair so a test can click the screen's views and read the tab's view state.
        return host to tab
    }

    @Test
    fun creatingARoomPreparesALiveForTheSignedInUser() {
        sdk.awaitKey("MEDIA_LIVE_PREPARE_V2")
        val uid = sdk.server.store().newUser()["uid"] as Long
        // The user has both a uid and a server session, so the live is prepared for a known
        // creator.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = sdk.server.store().newSession(uid)
        })
        val (host, tab) = openTabWithMicrophone()

        host.findViewById<View>(R.id.create).performClick()
        // Runs the work posted to the main thread, so the pre-start dialog fragment is shown and
        // has a view before its confirm button is looked up.
        ShadowLooper.idleMainLooper()
        tab.sgVoicePreStartLiveDialogFragment2!!.requireView()
            .findViewById<View>(com.melvabex.gscommoncomponent.R.id.tv_confirm).performClick()
        // PrepareLive as the tab's effect state marks the server's answer as applied.
        awaitMain { tab.viewState.effectState == GSVoiceViewState.EffectState.PrepareLive }

        val lives = sdk.server.store().table("lives")
        // Exactly one row in lives; its key must equal the room number the tab now holds.
        assertEquals(1, lives.size)
        assertEquals(lives.keys.single(), tab.viewState.data.roomNumber)
        assertEquals(false, tab.viewState.data.isPrivate)
    }

    @Test
    fun aWhiteListedUsersCreateDialogOffersTheGameModeAndItsStartOpensTheRoom() {
        sdk.awaitKey("MEDIA_LIVE_PREPARE_V2")
        // signInNewUser returns the new user's uid, which keys the white-list entry.
        val uid = sdk.signInNewUser {}
        // With the uid in fleet_white_list, the dialog is expected to offer the game mode option.
        sdk.server.store().table("fleet_white_list")[uid.toString()] = "官方"
        val (host, tab) = openTabWithMicrophone()

        host.findViewById<View>(R.id.create).performClick()
        val dialog = tab.sgVoicePreStartLiveDialogFragment2!!.requireView()
        // The game mode group is checked only once the tab has finished its white-list check,
        // since it is expected to appear only after that.
        awaitMain { tab.viewState.effectState == GSVoiceViewState.EffectState.CheckGameFleetWhiteList }
        assertEquals(View.VISIBLE, dialog.findViewById<View>(CR.id.group_game_mode).visibility)
        dialog.findViewById<View>(CR.id.check_text_view_game).performClick()
        // Choosing the game mode changes the confirm text; the assertion runs inside apply, before
        // the click.
        dialog.findViewById<TextView>(CR.id.tv_confirm).apply { assertEquals("开始", text.toString()) }.performClick()
        awaitMain { tab.viewState.effectState == GSVoiceViewState.EffectState.PrepareLive }

        // The room screen is started on the application, so its intent is read from the
        // application's shadow.
        val room = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GSLantaRenActivity::class.java.name, room.component?.className)
        assertEquals(tab.viewState.data.roomNumber, room.getStringExtra("live_id"))
        // getIntExtra defaults to 0, so a missing extra fails here; 10 is the pattern expected for
        // a game-mode room.
        assertEquals(10, room.getIntExtra("room_pattern", 0))
    }

    @Test
    fun theChooseGameDialogGetsTheGamesOfItsRoomKind() {
        // Game 1 lists sources 1 and 2, and game 2 lists only source 2; for GameListIntent(1) only
        // game 1 is expected back.
        sdk.server.store().table("room_games")["1"] = mapOf("game_type" to 1, "game_name" to "狼人杀", "game_icon" to "",
            "game_mode" to listOf(mapOf("game_mode" to 6, "game_mode_text" to "6人")), "sources" to listOf(1, 2))
        sdk.server.store().table("room_games")["2"] = mapOf("game_type" to 2, "game_name" to "你画我猜", "game_icon" to "",
            "game_mode" to listOf<Any>(), "sources" to listOf(2))
        sdk.awaitKey("SG_GAME_LIST")
        val vm = KoinJavaComponent.get(SGVoiceChooseGameViewModel::class.java)
        // RxJava's test() subscribes before any intent is sent, so every emitted state is
        // recorded, and values().last() is the newest.
        val states = vm.states().test()
        vm.processIntents(Observable.just(GameListIntent(1)))

        // Waits for the state that carries the room game list before reading its data.
        awaitMain { states.values().last().effectState == SGVoiceChooseGameViewState.EffectState.GetRoomGameList }
        val games = states.values().last().data.roomGameData!!.gameList!!
        assertEquals(listOf("狼人杀"), games.map { it.game_name })
        assertEquals(6, games[0].game_mode[0].game_mode)
    }
}
