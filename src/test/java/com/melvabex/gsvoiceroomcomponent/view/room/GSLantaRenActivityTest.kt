/*
 * Opens GSLantaRenActivity through Koin's RouterNavigator and drives it against AppServerRule's
 * server. The store is seeded with users, rooms, games and fleets, and the room's views are polled
 * with awaitMain. The server's side is read back over HTTP from the same endpoints the app calls.
 * Other members act by calling endpoints directly or by posting to LONG_LINK_SEND. setUp signs in
 * uid 7, and uid 8 owns room r1. The opened activity is kept in controller so that tearDown can
 * close it before Koin stops.
 */
package com.melvabex.gsvoiceroomcomponent.view.room

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.JsonObject
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenDialogFragment
import com.melvabex.gsvoiceroomcomponent.utils.view.SlotView
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain
import standin.server.texts
import java.net.HttpURLConnection
import java.net.URL

/**
 * The voice room (/voice/room, as the navigator opens it from the voice tab): entering a room of
 * the server stand-in shows its name and seats, and the room's chat goes out and comes in over
 * the long link; a closed room is not entered. The menu's share puts the room in a friend's chat
 * (refused for one who is no friend) or sends the server's card of the room to QQ.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSLantaRenActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_LIVE_GET_ROOM_INFO")
        // The server and the local user SDK both hold uid 7 as the signed-in user.
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7L })
        // Nicks for 7 and 8, so seats and chat lines can be checked by name; r1 belongs to 8,
        // matching the owner openRoom passes.
        sdk.server.store().users[7L] = mutableMapOf<String, Any>("nick" to "小雨", "portrait" to "")
        sdk.server.store().users[8L] = mutableMapOf<String, Any>("nick" to "阿木", "portrait" to "")
        sdk.server.store().table("voice_rooms")["r1"] = mutableMapOf<String, Any>("room_title" to "晚安电台", "owner_uid" to 8L)
    }

    /**
     * Set whenever a test builds the room activity; it stays null when no room was opened, and
     * tearDown then closes nothing.
     */
    private var controller: ActivityController<GSLantaRenActivity>? = null

    @After
    fun tearDown() {
        // leaving the room, as closing the screen does
        controller?.pause()?.stop()?.destroy()
        // The condition never holds, so awaitMain only spends its 20 rounds letting the work
        // queued by closing the room run.
        awaitMain(rounds = 20) { false }
        // Clears the SDK's signed-in user, so the next test does not start as uid 7.
        PelneFenSdk.getInstance().clearUserModel()
        // stopKoin closes the global Koin context, which otherwise outlives this test's
        // application.
        stopKoin()
    }

    /**
     * Always passes 8, r1's owner, as the room's owner; pattern stays 0 unless a test asks for a
     * game room with 10.
     */
    private fun openRoom(roomId: String, pattern: Int = 0): GSLantaRenActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 8L, roomId, pattern)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controller!!.get()
    }

    /**
     * Joins the chat's texts with a bar, so one substring check can match several adjacent texts
     * in order.
     */
    private fun chat(room: GSLantaRenActivity) = texts(room.findViewById(R.id.publicChatterView)).joinToString("|")

    /** The room's long-link messages the server holds, as "type uid nick text". */
    private fun roomLines(roomId: String): List<String> {
        @Suppress("UNCHECKED_CAST")
        val topics = sdk.server.store().table("long_link")["topics"] as Map<String, List<JsonObject>>
        return topics[roomId].orEmpty().map { it.getAsJsonArray("ms")[0].asJsonObject }.map {
            val bd = it.getAsJsonObject("bd")
            val from = bd.getAsJsonObject("from")
            // Each line reads tp, sender uid, sender nick and text, for example cr.pub 7 followed
            // by the nick and the sent words.
            it.get("tp").asString + " " + from.get("uid").asLong + " " + from.get("nick").asString + " " + bd.get("c").asString
        }
    }

    /** User [uid] enters room [roomId] and says [text] there, over the long link. */
    private fun sayAs(uid: Long, roomId: String, text: String) {
        // Two posts per call: c.jr with an empty body, then c.pub with the text in bd.c. The text
        // goes into the JSON unescaped, so it must not contain quotes or backslashes.
        for (msg in listOf("""{"b":{"ev":"c.jr"},"tp":"$roomId","bd":{}}""", """{"b":{"ev":"c.pub"},"tp":"$roomId","bd":{"c":"$text"}}""")) {
            val c = URL(sdk.server.url() + "/LONG_LINK_SEND").openConnection() as HttpURLConnection
            c.doOutput = true
            c.requestMethod = "POST"
            c.setRequestProperty("Content-Type", "application/json")
            // The body wraps the message with the sender's uid; use closes the output stream once
            // it is written.
            c.outputStream.use { it.write("""{"uid":$uid,"msg":$msg}""".toByteArray()) }
            // Reading responseCode completes the request, and any status other than 200 fails the
            // test; the response stream is then closed.
            assertEquals(200, c.responseCode)
            c.inputStream.close()
        }
    }

    @Test
    fun theRoomIsEnteredWithItsSeatsAndALineGoesOut() {
        val room = openRoom("r1")
        val name = room.findViewById<TextView>(R.id.tv_room_name)
        // The room name appears only after the room info has loaded, and the seat checks below
        // rely on that.
        awaitMain(tickMs = 25) { name.text.toString() == "晚安电台" }

        assertEquals("晚安电台", name.text.toString())
        // Seat 0 holds r1's owner, uid 8.
        assertEquals("阿木", room.findViewById<SlotView>(R.id.include_slot_0).findViewById<TextView>(R.id.tv_slot_nick).text.toString())
        // Empty seats show their numbered label, as seat 1 does here.
        assertEquals("1号 麦位", room.findViewById<SlotView>(R.id.include_slot_1).findViewById<TextView>(R.id.tv_slot_nick).text.toString())

        room.findViewById<EditText>(R.id.chat_input_et).setText("大家好")
        room.findViewById<View>(R.id.send_msg_tv).performClick()
        awaitMain(tickMs = 25) { roomLines("r1").isNotEmpty() }

        // Stored as type cr.pub from uid 7 with the user's nick: the user's line left over the
        // long link.
        assertEquals(listOf("cr.pub 7 小雨 大家好"), roomLines("r1"))
        // The message argument prints the whole chat when the check fails.
        assertTrue(chat(room), chat(room).contains("大家好"))

        // the member panel lists who is in the room
        room.findViewById<View>(R.id.iv_member_count).performClick()
        val members = room.findViewById<View>(R.id.member_window)
        awaitMain(tickMs = 25) { texts(members).contains("小雨") }
        assertEquals(View.VISIBLE, members.visibility)
        // The count text and the user's nick are both expected in the panel; only uid 7 entered r1
        // through the room.
        assertTrue(texts(members).toString(), texts(members).containsAll(listOf("（1位成员）", "小雨")))
    }

    /** An endpoint of the server stand-in called as another app would; the answer's data. */
    private fun server(key: String, query: String): JsonObject {
        // No status check is made: for an error status, reading the input stream throws. Only the
        // answer's data object is returned.
        val c = URL(sdk.server.url() + "/" + key + "?" + query).openConnection() as HttpURLConnection
        return com.google.gson.JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }

    /** The seats of live [liveId] as the server holds them: seat -> uid. */
    private fun seats(liveId: String): Map<Int, Long> =
        server("MEDIA_LINK_MIC_INFO_GET", "live_id=$liveId").getAsJsonArray("stream_infos")
            .associate { it.asJsonObject.get("slotId").asInt to it.asJsonObject.get("uid").asLong }

    /**
     * A seat's label: the seated user's nick, or the seat's numbered label while it is empty.
     */
    private fun seatNick(room: GSLantaRenActivity, id: Int) =
        room.findViewById<SlotView>(id).findViewById<TextView>(R.id.tv_slot_nick).text.toString()

    @Test
    fun anEmptySeatIsTakenAndLeftAndTheRoomSeesOthersTakeSeats() {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        // Prepared with creator 8, so the live's owner matches the owner openRoom always passes.
        val liveId = server("MEDIA_LIVE_PREPARE_V2", "creator_id=8").get("live_id").asString
        server("MEDIA_LIVE_START_V2", "live_id=$liveId&uid=8")
        // the host plays the seats' streams as empty media
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, 0) }
        val room = openRoom(liveId)
        // Seat 0 showing the owner means the seats have loaded before anything is tapped.
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_0) == "阿木" }

        // the user taps the empty seat 2: the server seats them, the room shows them there with the mic controls
        room.findViewById<View>(R.id.include_slot_2).performClick()
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_2) == "小雨" }
        // The owner is on seat 0 and uid 7 on seat 2, so the tap on seat 2 reached the server.
        assertEquals(mapOf(0 to 8L, 2 to 7L), seats(liveId))
        // The leave-seat control shows once the user is seated; it is the control clicked later to
        // leave.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.bottom_mic_down).visibility)

        // another member takes seat 3: the room hears it over the long link
        server("MEDIA_LINK_MIC_START_IMMEDIATE", "live_id=$liveId&slot_id=3&uid=9")
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_3) == "青禾" }
        assertEquals("青禾", seatNick(room, R.id.include_slot_3))

        // the owner turns the user's mic off: the user's own mic button now turns it back on
        server("SG_LIVE_VOICE_OWNER_SET_SILENCE", "live_id=$liveId&uid=8&op_uid=7&op=1")
        val voiceOff = room.findViewById<View>(R.id.include_slot_2).findViewById<View>(R.id.iv_voice_off_on)
        // The mic-off mark on seat 2 shows the room heard the owner's silence for uid 7.
        awaitMain(tickMs = 25) { voiceOff.visibility == View.VISIBLE }
        // The user's own mic toggle is expected to clear the mark, making it GONE rather than
        // INVISIBLE.
        room.findViewById<View>(R.id.bottom_mic_off_on).performClick()
        awaitMain(tickMs = 25) { voiceOff.visibility == View.GONE }
        assertEquals(View.GONE, voiceOff.visibility)

        // the user leaves the seat
        room.findViewById<View>(R.id.bottom_mic_down).performClick()
        // The seat returns to its numbered label once the server has released the user.
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_2) == "2号 麦位" }
        // Seat 3 keeps uid 9: leaving frees only the user's own seat.
        assertEquals(mapOf(0 to 8L, 3 to 9L), seats(liveId))
        // With no seat, the take-a-seat control shows again.
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.bottom_mic).visibility)
        // the seat's stream went with the user, the seat's own pictures stay
        assertTrue(room.findViewById<View>(R.id.include_slot_2).findViewById<View?>(R.id.iv_slot) != null)
    }

    @Test
    fun theOwnersCardOfASeatedUserTurnsTheirMicOffAndKicksThemOffTheSeat() {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        // Uid 7, the signed-in user, creates this live and so owns the room; the room is opened
        // inline because openRoom always passes 8 as owner.
        val liveId = server("MEDIA_LIVE_PREPARE_V2", "creator_id=7").get("live_id").asString
        server("MEDIA_LIVE_START_V2", "live_id=$liveId&uid=7")
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(0, 0) }
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 7L, liveId, 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        // another member takes seat 3 once the owner is in: the room hears it over the long link
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_0) == "小雨" }
        server("MEDIA_LINK_MIC_START_IMMEDIATE", "live_id=$liveId&slot_id=3&uid=9")
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_3) == "青禾" }

        // the owner taps the seated user: their card, loaded from the server, with the owner's buttons
        fun card() = room.supportFragmentManager.findFragmentByTag("PelneFenHalfScreenDialogFragment")?.view
        // tapped again while no card shows: a tap can land before the room's last seat render (seen once in a full run)
        awaitMain(tickMs = 25) {
            // Clicks only while no card exists, so a card that is already showing is not opened a
            // second time.
            if (card() == null) room.findViewById<View>(R.id.include_slot_3).performClick()
            card()?.findViewById<TextView>(R.id.user_name)?.text?.toString() == "青禾"
        }
        val mute = card()!!.findViewById<TextView>(R.id.voice_user_mute)
        assertEquals(View.VISIBLE, mute.visibility)
        // Before the click the card offers to turn the mic off.
        assertEquals("闭麦", mute.text.toString())

        // mic off: the server marks the seat, and the room shows it
        mute.performClick()
        val voiceOff = room.findViewById<View>(R.id.include_slot_3).findViewById<View>(R.id.iv_voice_off_on)
        // Waits for the seat mark and the card's label together, since they are separate views
        // that may update at different times.
        awaitMain(tickMs = 25) { voiceOff.visibility == View.VISIBLE && mute.text.toString() == "开麦" }
        assertEquals(View.VISIBLE, voiceOff.visibility)
        // the card follows its own operation
        assertEquals("开麦", mute.text.toString())

        // kicked off the seat: the card closes
        card()!!.findViewById<View>(R.id.voice_user_slot_state).performClick()
        // Both the emptied seat and the closed card are awaited; card() looks the fragment up by
        // tag on each poll.
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_3) == "3号 麦位" && card() == null }
        // Only the owner remains seated on the server.
        assertEquals(mapOf(0 to 7L), seats(liveId))
        assertEquals(null, card())
    }

    @Test
    fun aUserCardOpenWhenTheScreenIsRecreatedIsClosed() {
        // A bare FragmentActivity rather than the room, so only the dialog fragment's own
        // behaviour across recreation is checked.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        // Shows the card of uid 9 in room r1, viewed by uid 7; both callbacks do nothing.
        PelneFenHalfScreenDialogFragment.show(host.get().supportFragmentManager, ChatComeParams(9L, 1, "青禾", ""), "r1", "r1", 7L, {}, { _, _ -> })
        // Lets the show transaction run before the activity is recreated.
        awaitMain(rounds = 20) { false }
        host.recreate()
        awaitMain(rounds = 20) { false }
        assertEquals(null, host.get().supportFragmentManager.findFragmentByTag("PelneFenHalfScreenDialogFragment"))
    }

    /** The members of the first fleet of room [roomId] as the server holds them, by seat. */
    private fun fleetMembers(roomId: String): List<Long> =
        server("SG_LIVE_GAME_TEAM_LIST", "room_id=$roomId&live_id=$roomId&uid=9").getAsJsonArray("team_list")[0].asJsonObject
            .getAsJsonArray("location_list").map { it.asJsonObject.getAsJsonObject("user_info").get("uid").asLong }

    @Test
    fun aMemberOfAGameRoomJoinsAFleetAndLeavesIt() {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        sdk.server.store().table("room_games")["1"] = mapOf("game_type" to 1, "game_name" to "狼人杀", "game_icon" to "",
            "game_mode" to listOf(mapOf("game_mode" to 1, "game_mode_text" to "六人局")), "sources" to listOf(1))
        // Uid 9 creates the fleet before the room opens, so it is already there when the room
        // loads.
        server("SG_LIVE_CREATE_GAME_TEAM", "room_id=r1&live_id=r1&game_type=1&game_mode=1&uid=9")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // Pattern 10 opens r1 as a game room, where the fleet view is shown.
        val room = openRoom("r1", 10)
        val fleets = room.findViewById<View>(R.id.fleet_view_container)
        fun state() = fleets.findViewById<TextView?>(R.id.tv_fleet_state)
        // The fleet's button reads 加入 while the user is not a member.
        awaitMain(tickMs = 25) { state()?.text?.toString() == "加入" }
        assertEquals("狼人杀", fleets.findViewById<TextView>(R.id.tv_fleet_game_name).text.toString())

        // the user joins: the server seats them in the fleet, and the fleet offers to leave it
        state()!!.performClick()
        awaitMain(tickMs = 25) { state()?.text?.toString() == "退出" }
        // The creator comes first and then the user who joined, giving 9 and 7.
        assertEquals(listOf(9L, 7L), fleetMembers("r1"))

        // and leaves it
        state()!!.performClick()
        awaitMain(tickMs = 25) { state()?.text?.toString() == "加入" }
        // Leaving removes only uid 7; the creator stays.
        assertEquals(listOf(9L), fleetMembers("r1"))
    }

    @Test
    fun theGameRoomSeesAFleetAnotherMemberMakes() {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        sdk.server.store().table("room_games")["1"] = mapOf("game_type" to 1, "game_name" to "狼人杀", "game_icon" to "",
            "game_mode" to listOf(mapOf("game_mode" to 1, "game_mode_text" to "六人局")), "sources" to listOf(1))
        val room = openRoom("r1", 10)
        val fleets = room.findViewById<View>(R.id.fleet_view_container)
        // The empty placeholder showing means the room loaded with no fleet.
        awaitMain(tickMs = 25) { fleets.findViewById<View>(R.id.tv_fleet_empty)?.isShown == true }

        // Made by uid 9 after the room is open, so the room learns of it only after entering.
        server("SG_LIVE_CREATE_GAME_TEAM", "room_id=r1&live_id=r1&game_type=1&game_mode=1&uid=9")
        fun state() = fleets.findViewById<TextView?>(R.id.tv_fleet_state)
        awaitMain(tickMs = 25) { state()?.text?.toString() == "加入" }
        assertEquals("狼人杀", fleets.findViewById<TextView>(R.id.tv_fleet_game_name).text.toString())

        // the owner closes it: the room is told, and the fleet goes
        server("SG_LIVE_GAME_TEAM_CLOSE", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=9&uid=8")
        // Waits for the toast and for the fleet's button to be out of view; a missing button or a
        // hidden one both count.
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() == "车队已解散" && state()?.isShown != true }
        assertEquals("车队已解散", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aUserMakesAFleetForTheGameTheyChoose() {
        sdk.server.store().table("room_games")["1"] = mapOf("game_type" to 1, "game_name" to "狼人杀", "game_icon" to "",
            "game_mode" to listOf(mapOf("game_mode" to 6, "game_mode_text" to "6人")), "sources" to listOf(1))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val room = openRoom("r1", 10)
        val fleets = room.findViewById<View>(R.id.fleet_view_container)

        // no fleet yet: the user picks a game, and the fleet they made shows with its start button
        fleets.findViewById<View>(R.id.tv_fleet_empty).performClick()
        // The choose-game dialog is found by type among the room's fragments, not by tag.
        fun dialog() = room.supportFragmentManager.fragments
            .filterIsInstance<com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameDialogFragment>().firstOrNull()?.view
        // One row: the only room_games entry, which lists source 1.
        awaitMain(tickMs = 25) { dialog()?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_game_list)?.adapter?.itemCount == 1 }
        dialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        fun state() = fleets.findViewById<TextView?>(R.id.tv_fleet_state)
        // The user made this fleet, so the button shows the captain's 开始.
        awaitMain(tickMs = 25) { state()?.text?.toString() == "开始" }

        // The maker is the fleet's only member.
        assertEquals(listOf(7L), fleetMembers("r1"))
        assertEquals("狼人杀", fleets.findViewById<TextView>(R.id.tv_fleet_game_name).text.toString())
        // The mode text comes from room_games for game_mode 6.
        assertEquals("6人", fleets.findViewById<TextView>(R.id.tv_fleet_game_mode).text.toString())
    }

    /** The fleet's button: 开始 for its captain, 加入 for the others. */
    private fun fleetState(room: GSLantaRenActivity) =
        room.findViewById<View>(R.id.fleet_view_container).findViewById<TextView?>(R.id.tv_fleet_state)

    /**
     * A fleet of [creator] for the werewolf game in room r1, the room opened by the signed-in user
     * as a game room; returned once the fleet shows.
     */
    private fun openFleetRoom(creator: Long): GSLantaRenActivity {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        sdk.server.store().table("room_games")["1"] = mapOf("game_type" to 1, "game_name" to "狼人杀", "game_icon" to "",
            "game_mode" to listOf(mapOf("game_mode" to 1, "game_mode_text" to "六人局")), "sources" to listOf(1))
        // Created before the room opens; with creator 7 the signed-in user is the captain.
        server("SG_LIVE_CREATE_GAME_TEAM", "room_id=r1&live_id=r1&game_type=1&game_mode=1&uid=$creator")
        val room = openRoom("r1", 10)
        // For example, openFleetRoom(9) waits for 加入, since uid 7 is not its captain.
        awaitMain(tickMs = 25) { fleetState(room)?.text?.toString() == if (creator == 7L) "开始" else "加入" }
        return room
    }

    @Test
    fun theCaptainStartsTheFleetsGameAndLeavesTheRoomForIt() {
        val room = openFleetRoom(7)
        // Clicks the captain's start button.
        fleetState(room)!!.performClick()
        // The room finishing is the sign that it left for the game.
        awaitMain(tickMs = 25) { room.isFinishing }
        assertTrue(room.isFinishing)
        val fleet = server("SG_LIVE_GAME_TEAM_LIST", "room_id=r1&live_id=r1&uid=7").getAsJsonArray("team_list")[0].asJsonObject
        // game_status 1 on the server marks the fleet's game as started.
        assertEquals(1, fleet.get("game_status").asInt)
    }

    @Test
    fun aMemberGoesToTheGameTheCaptainStarts() {
        val room = openFleetRoom(9)
        // Uid 7, the signed-in user, joins 9's fleet t1 at location 0 on the server, not through
        // the room's button.
        server("SG_LIVE_GAME_TEAM_JOIN", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=9&location=0&uid=7")

        // The captain, uid 9, starts on the server; the room must hear of it and close without any
        // tap.
        server("SG_LIVE_GAME_TEAM_START_GAME", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=9&uid=9")
        awaitMain(tickMs = 25) { room.isFinishing }
        assertTrue(room.isFinishing)
    }

    @Test
    fun aStartOfAFleetWhoseGameIsOnIsRefused() {
        val room = openFleetRoom(7)
        // Taken while the button still shows 开始, before the server's state changes.
        val start = fleetState(room)!!
        // the captain started it elsewhere before this screen heard of it
        server("SG_LIVE_GAME_TEAM_START_GAME", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=7&uid=7")

        // Clicked after the server has already started this fleet's game.
        start.performClick()
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() == "游戏已开始" }
        assertEquals("游戏已开始", ShadowToast.getTextOfLatestToast())
        // The refusal keeps the user in the room.
        assertTrue(!room.isFinishing)
    }

    @Test
    fun theRoomShowsTheRecordOfAFleetsGame() {
        val room = openFleetRoom(9)
        // Uid 8 joins 9's fleet, and then 9 starts its game.
        server("SG_LIVE_GAME_TEAM_JOIN", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=9&location=0&uid=8")
        server("SG_LIVE_GAME_TEAM_START_GAME", "room_id=r1&live_id=r1&game_team_id=t1&create_uid=9&uid=9")

        // the game's server tells its end: the room shows who won and who lost
        standin.server.FleetEndpoints.gameOver(sdk.server.store(), "t1", listOf(9L), emptyList())
        awaitMain(tickMs = 25) { chat(room).contains("六人局") }
        // chat() joins texts with a bar, so this expected string must appear as adjacent texts in
        // exactly this order.
        assertTrue(chat(room), chat(room).contains("阿木|房主|六人局|胜利|青禾|失败|阿木"))
    }

    @Test
    fun theCardsFollowMakesTheSeatedUserABuddy() {
        val room = openRoom("r1")
        // Seat 0 holds owner 8, the user the card will be for.
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_0) == "阿木" }
        room.findViewById<View>(R.id.include_slot_0).performClick()
        fun card() = room.supportFragmentManager.findFragmentByTag("PelneFenHalfScreenDialogFragment")?.view
        awaitMain(tickMs = 25) { card()?.findViewById<TextView>(R.id.user_name)?.text?.toString() == "阿木" }

        card()!!.findViewById<View>(R.id.tv_buddy_two).performClick()
        // Looked up by tag on each call, so the check reads null once the dialog has been
        // dismissed.
        fun ask() = room.supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog")
        awaitMain(tickMs = 25) { ask()?.view != null }
        ask()!!.requireView().findViewById<View>(R.id.btn_send).performClick()
        // Contacts of uid 7 holding 8 show that the server recorded the request; the ask dialog
        // must also have closed.
        awaitMain(tickMs = 25) { sdk.server.store().table("contacts")["7"]?.let { 8L in (it as Set<*>) } == true && ask() == null }

        // Exactly one contact, uid 8.
        assertEquals(setOf(8L), sdk.server.store().table("contacts")["7"])
        assertEquals(null, ask())
    }

    @Test
    fun aUserOnASeatPlaysTheDiceAndTheRoomSeesItOnTheirSeat() {
        // Created by uid 7, so the signed-in user sits on seat 0.
        val liveId = server("MEDIA_LIVE_PREPARE_V2", "creator_id=7").get("live_id").asString
        server("MEDIA_LIVE_START_V2", "live_id=$liveId&uid=7")
        val room = openRoom(liveId)
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_0) == "小雨" }

        room.findViewById<View>(R.id.bottom_prop).performClick()
        val props = room.findViewById<ViewGroup>(R.id.prop_window)
        // The panel opens at once on the click, before the server's props arrive.
        assertEquals(View.VISIBLE, props.visibility)
        // the panel lists the server's props
        awaitMain(tickMs = 25) { props.childCount > 0 }
        assertEquals(listOf("骰子", "抽签"), texts(props))
        // Clicks the first prop in the panel's order.
        props.getChildAt(0).performClick()
        // the server plays it and tells the room: the dice shows on the user's seat
        val dice = room.findViewById<View>(R.id.include_slot_0).findViewById<View>(R.id.prop_bg)
        // The dice shows on seat 0, the user's own seat.
        awaitMain(tickMs = 25) { dice.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dice.visibility)
        // while it plays the panel stays closed
        room.findViewById<View>(R.id.bottom_prop).performClick()
        // A second tap while the dice plays leaves the panel closed and toasts instead.
        assertEquals(View.GONE, props.visibility)
        assertEquals("你的操作太频繁啦~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theOwnerRenamesTheRoomAndSetsItsNotice() {
        val liveId = server("MEDIA_LIVE_PREPARE_V2", "creator_id=7").get("live_id").asString
        server("MEDIA_LIVE_START_V2", "live_id=$liveId&uid=7")
        val room = openRoom(liveId)
        awaitMain(tickMs = 25) { seatNick(room, R.id.include_slot_0) == "小雨" }

        room.findViewById<EditText>(R.id.et_content).setText("夜聊")
        // The name and the notice are saved by two separate clicks.
        room.findViewById<View>(R.id.save_room_name).performClick()
        room.findViewById<EditText>(R.id.et_notice).setText("欢迎来玩")
        room.findViewById<View>(R.id.save_room_notice).performClick()
        @Suppress("UNCHECKED_CAST")
        val stored = sdk.server.store().table("voice_rooms")[liveId] as Map<String, Any>
        awaitMain(tickMs = 25) { stored["room_title"] == "夜聊" && stored["notice"] == "欢迎来玩" }

        assertEquals("夜聊", stored["room_title"])
        assertEquals("欢迎来玩", stored["notice"])
        // the name passes review and the room hears it: its title changes
        val name = room.findViewById<TextView>(R.id.tv_room_name)
        // The stored values are checked first; the title on screen changes only after the room
        // hears the name.
        awaitMain(tickMs = 25) { name.text.toString() == "夜聊" }
        assertEquals("夜聊", name.text.toString())
    }

    @Test
    fun anotherMembersLineComesInAndTheUsersOwnLineShowsOnce() {
        val room = openRoom("r1")
        val name = room.findViewById<TextView>(R.id.tv_room_name)
        awaitMain(tickMs = 25) { name.text.toString() == "晚安电台" }
        room.findViewById<EditText>(R.id.chat_input_et).setText("我先来")
        // The user's own line goes out before 8's line arrives.
        room.findViewById<View>(R.id.send_msg_tv).performClick()

        sayAs(8L, "r1", "欢迎欢迎")
        awaitMain(tickMs = 25) { chat(room).contains("欢迎欢迎") }

        assertTrue(chat(room), chat(room).contains("欢迎欢迎"))
        // Counting by split: one occurrence gives two parts, so 2 - 1 = 1, while a line shown
        // twice would give 2.
        assertEquals(chat(room), 1, chat(room).split("我先来").size - 1)
    }

    @Test
    fun aMemberWhoEntersSeesTheRoomsEarlierLinesOnce() {
        // Said before the user enters, so it can reach the room only as an earlier line.
        sayAs(8L, "r1", "有人吗")
        val room = openRoom("r1")
        awaitMain(tickMs = 25) { chat(room).contains("有人吗") }
        // a later line comes in after anything the link could still hand over
        sayAs(8L, "r1", "开始了")
        awaitMain(tickMs = 25) { chat(room).contains("开始了") }

        // The earlier line must sit at an index before the later one.
        assertTrue(chat(room), chat(room).indexOf("有人吗") in 0 until chat(room).indexOf("开始了"))
        // The same split count as above: the earlier line appears exactly once.
        assertEquals(chat(room), 1, chat(room).split("有人吗").size - 1)
    }

    @Test
    fun theOwnersNewRoomGoesOnAirWithTheOwnerOnSeatZero() {
        // Prepared with creator 7 over plain HTTP, with the live id read from the answer's data.
        val prepare = URL(sdk.server.url() + "/MEDIA_LIVE_PREPARE_V2?creator_id=7").openConnection() as HttpURLConnection
        val liveId = com.google.gson.JsonParser.parseString(prepare.inputStream.reader().readText())
            .asJsonObject.getAsJsonObject("data").get("live_id").asString
        val app = RuntimeEnvironment.getApplication()
        // The private route takes the live id before the owner uid, unlike openLantaRen; the last
        // two arguments are false and 0.
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRenPrivate(app, liveId, 7L, false, 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        val name = room.findViewById<TextView>(R.id.tv_room_name)
        // The expected title is made from uid 7's nick.
        awaitMain(tickMs = 25) { name.text.toString() == "小雨的房间" }

        assertEquals("小雨的房间", name.text.toString())
        assertEquals("小雨", room.findViewById<SlotView>(R.id.include_slot_0).findViewById<TextView>(R.id.tv_slot_nick).text.toString())
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.bottom_mic_off_on).visibility)
        // After going on air the room exists in voice_rooms under the live id.
        assertEquals(true, sdk.server.store().table("voice_rooms").containsKey(liveId))
    }

    @Test
    fun aClosedRoomIsNotEntered() {
        // A stored status of 2 is what this test expects the room to refuse.
        sdk.server.store().table("voice_rooms")["r2"] = mutableMapOf<String, Any>("room_title" to "已散场", "owner_uid" to 8L, "status" to 2)
        val room = openRoom("r2")
        // Waits for any toast at all; its text is checked afterwards.
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast())
        awaitMain(tickMs = 25) { room.isFinishing }
        assertTrue(room.isFinishing)
        // The room's name view stays empty.
        assertEquals("", room.findViewById<TextView>(R.id.tv_room_name).text.toString())
    }

    /** Enters room r1 with 青禾 a friend and opens share from the room's menu; the dialog's list once it shows 青禾. */
    private fun openShare(): RecyclerView {
        sdk.server.store().users[9L] = mutableMapOf<String, Any>("nick" to "青禾", "portrait" to "")
        // Makes 9 a friend of 7 on the server before the room opens, so the share list can load
        // them.
        server("SG_USER_FRIENDADD", "uid=7&target_id=9")
        val room = openRoom("r1")
        awaitMain(tickMs = 25) { room.findViewById<TextView>(R.id.tv_room_name).text.toString() == "晚安电台" }
        // The more menu must be opened before its share entry is clicked.
        room.findViewById<View>(R.id.fl_more).performClick()
        room.findViewById<View>(R.id.tv_voice_share).performClick()
        fun list() = room.supportFragmentManager.findFragmentByTag("GSVoiceShareDialogFragment")
            ?.view?.findViewById<RecyclerView>(R.id.rv_contact)
        // Waits for row 0, laid out by row(), to show the friend's nick.
        awaitMain(tickMs = 25) { row(list(), 0)?.findViewById<TextView>(R.id.tv_item_name)?.text?.toString() == "青禾" }
        return list()!!
    }

    /** Row [position] of [list], laid out. */
    private fun row(list: RecyclerView?, position: Int): View? {
        // A missing list gives null, and so does a position with no view holder, so callers can
        // poll.
        list ?: return null
        // An exact 1080 by 1920 layout, so the first rows get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun shareState(list: RecyclerView) = row(list, 0)!!.findViewById<TextView>(R.id.tv_share_state).text.toString()

    @Test
    fun theRoomIsSharedToAFriendFromTheMenu() {
        val list = openShare()
        // The friend's row shows an offline subtitle.
        assertEquals("离线", row(list, 0)!!.findViewById<TextView>(R.id.tv_item_sub_title).text.toString())

        row(list, 0)!!.findViewById<View>(R.id.iv_share_state).performClick()
        awaitMain(tickMs = 25) { shareState(list) == "已分享" }

        assertEquals("已分享", shareState(list))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // the friend finds the room in their chat with 小雨, its button entering the room
        val message = server("IMCENTER_MESSAGE_V2_FIRST_SCREEN", "uid=9&target_id=7&conversation_type=1")
            .getAsJsonArray("messages").single().asJsonObject
        // The message reaches the friend's conversation with 7 as content type 101, with the
        // room's title in its text.
        assertEquals(101, message.get("content_type").asInt)
        assertEquals("邀请你来房间「晚安电台」", message.getAsJsonObject("content").get("content").asString)
        // The button's scheme names room r1 and its owner 8.
        assertEquals("/wolf/game?type=2&g_type=2001&m_roomId=r1&create_uid=8",
            message.getAsJsonObject("content").getAsJsonObject("btn").get("scheme").asString)
    }

    @Test
    fun theRoomGoesToQQWithTheServersCard() {
        val app = RuntimeEnvironment.getApplication()
        // With QQ's package installed on the shadow package manager, the share dialog is expected
        // to show the QQ button.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        openShare()
        // openShare built the room through openRoom, which stored it in controller.
        val room = controller!!.get()
        val qq = room.supportFragmentManager.findFragmentByTag("GSVoiceShareDialogFragment")!!.requireView().findViewById<View>(R.id.iv_share_qq)
        assertEquals(View.VISIBLE, qq.visibility)

        qq.performClick()
        var sent: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one found is kept in
        // sent and ends the poll.
        awaitMain(tickMs = 25) { sent = sent ?: shadowOf(room).nextStartedActivity; sent != null }

        assertEquals("com.tencent.mobileqq", sent!!.`package`)
        // EXTRA_TEXT is split into lines: the room name, the invitation line, then a link.
        val text = sent!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.lines()
        assertEquals(listOf("晚安电台", "快来房间和我一起聊天"), text.take(2))
        // Only the link's ending is checked, so the server's base URL does not affect the result.
        assertEquals(true, text[2].endsWith("/share/room?m_roomId=r1"))
    }

    @Test
    fun aShareToSomeoneWhoIsNoLongerAFriendIsRefused() {
        val list = openShare()
        // Removed after the list has loaded, so the row still offers the share while the server
        // should refuse it.
        server("SG_USER_FOLLOW_DEL", "uid=7&target_id=9")

        row(list, 0)!!.findViewById<View>(R.id.iv_share_state).performClick()
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() == "对方不是你的好友" }

        assertEquals("对方不是你的好友", ShadowToast.getTextOfLatestToast())
        // The row's share state stays unchanged.
        assertEquals("分享", shareState(list))
        // The friend's conversation with 7 holds no message.
        assertEquals(0, server("IMCENTER_MESSAGE_V2_FIRST_SCREEN", "uid=9&target_id=7&conversation_type=1").getAsJsonArray("messages").size())
    }
}
