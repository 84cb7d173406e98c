/*
 * Drives the room search screen against a local server that holds one user and two voice rooms,
 * and reuses a single activity for two searches. The first search shows a card, and clicking the
 * card yields an intent whose extras are checked. The second search uses the same text field,
 * which is why the test can check that the field is cleared afterwards.
 */
package com.melvabex.gsvoiceroomcomponent.view.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The room search (/voice/search_room, as the voice tab opens it): a room number finds the voice
 * room on the server stand-in with its owner, and its card opens the room; a number that names no
 * open room is told and cleared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSVoiceSearchRoomActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Test
    fun aRoomNumberFindsTheRoomAndItsCardOpensItAClosedOneIsNotFound() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_HALL_lRS_ROOM_SEARCH")
        sdk.signIn(7)
        // User 8 is the owner_uid of both rooms, so the card's tv_name must show this nick.
        sdk.server.store().users[8L] = mutableMapOf<String, Any>("nick" to "阿木", "portrait" to "")
        sdk.server.store().table("voice_rooms")["1001"] = mutableMapOf<String, Any>("room_title" to "晚安电台", "owner_uid" to 8L)
        // This room differs from 1001 only by status 2, and the test expects it to be reported as
        // not found.
        sdk.server.store().table("voice_rooms")["1002"] = mutableMapOf<String, Any>("room_title" to "已散场", "owner_uid" to 8L, "status" to 2)
        val app = RuntimeEnvironment.getApplication()
        // The navigator records its intent on the application's shadow, so the screen is built
        // from nextStartedActivity and receives whatever extras the router set.
        KoinJavaComponent.get(RouterNavigator::class.java).openSearchRoom(app)
        val screen = Robolectric.buildActivity(GSVoiceSearchRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val field = screen.findViewById<EditText>(R.id.et_content)

        field.setText("1001")
        // The search runs on the editor's search action rather than on typing, so this call is
        // what fires the lookup.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val card = screen.findViewById<View>(R.id.content_container)
        // The card stays hidden until the lookup answers; polling every 25 ms lets the response
        // reach the main thread before the name is read.
        awaitMain(tickMs = 25) { card.visibility == View.VISIBLE }
        assertEquals("阿木", screen.findViewById<TextView>(R.id.tv_name).text.toString())

        card.performClick()
        val room = shadowOf(screen).nextStartedActivity
        assertEquals(GSLantaRenActivity::class.java.name, room.component?.className)
        assertEquals("1001", room.getStringExtra("room_id"))
        // The default of 0 makes a missing extra fail visibly; 8L is the owner_uid seeded for room
        // 1001.
        assertEquals(8L, room.getLongExtra("anchor_id", 0))

        field.setText("1002")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // No toast has been shown earlier in this test, so any non-null toast text comes from this
        // search.
        awaitMain(tickMs = 25) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast())
        assertEquals("", field.text.toString())
    }
}
