package com.melvabex.gsgiftcomponent.commercial.spine.view

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.widget.TextView
import app.repository.command.GsResPaths
import app.family.repository.CommonRepository
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.awaitMain
import standin.server.rocketResource
import standin.server.sendGiftInRoom
import standin.server.setUpRoom
import java.io.File

/**
 * A spine gift another member sends in the voice room reaches the room over the long link; the
 * room's gift queue plays it through GSSpineGiftView (its skeleton from the gift's resource), and
 * the next gift plays when the animation has ended. A device of 3 GiB or less shows the gift's
 * picture instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSSpineGiftViewTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // on a device with 4 GiB (one of 3 GiB or less shows a full-screen gift's picture only)
        sdk.setUpRoom("r31", "晚安电台")
        sdk.server.store().table("gifts")["31"] = mapOf("id" to 31L, "name" to "火箭", "currency_num" to 100, "receiver_exp" to 1,
            "gift_type" to 0, "resource" to mapOf("id" to 31, "name" to "火箭", "type" to 2, "gift_url_2x" to "https://img.example/31.png"))
        // the common repository the resource check runs on keeps the resources' place
        KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        // the gift's resource as the resource check unpacks it, with a two-second skeleton
        val folder = File(GsResPaths.getResPathById("31"), "rocket").apply { mkdirs() }
        rocketResource(2).forEach { (name, text) -> File(folder, name).writeText(text) }
    }

    private fun sendInRoom(sender: Long, recipient: Long) = sdk.sendGiftInRoom("r31", 31, sender, recipient)

    private var controller: ActivityController<GSLantaRenActivity>? = null

    @After
    fun leaveTheRoom() {
        // as closing the screen does
        controller?.pause()?.stop()?.destroy()
        awaitMain(rounds = 20) { false }
    }

    private fun enterRoom(): GSLantaRenActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 8L, "r31", 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        val name = room.findViewById<TextView>(com.melvabex.gsvoiceroomcomponent.R.id.tv_room_name)
        assertTrue(awaitMain(tickMs = 25) { name.text.toString() == "晚安电台" })
        return room
    }

    @Test
    fun aSpineGiftOfTheRoomPlaysAndTheNextFollowsAtItsEnd() {
        val room = enterRoom()
        val spine = room.findViewById<GSSpineGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_spine_view)
        val card = spine.spineFollowView.findViewById<TextView>(R.id.tv_content)

        sendInRoom(8, 7)
        assertTrue(awaitMain(tickMs = 20) { card.text == "送给 小雨" })
        assertEquals("阿木", spine.spineFollowView.findViewById<TextView>(R.id.tv_name).text)
        val started = SystemClock.uptimeMillis()

        sendInRoom(8, 9)
        // the second gift waits for the end of the first one's two-second animation
        assertTrue(awaitMain(rounds = 800, tickMs = 20) { card.text == "送给 小林" })
        val waited = SystemClock.uptimeMillis() - started
        assertTrue("waited $waited ms", waited in 2000..5000)
    }

    @Test
    fun onADeviceOf3GiBOrLessASpineGiftShowsOnlyItsPicture() {
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 3L * 1024 * 1024 * 1024 }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        val room = enterRoom()
        val picture = room.findViewById<GSNormalGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_normal_gift_view).getChildAt(0) as SimpleDraweeView
        val card = room.findViewById<GSSpineGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_spine_view).spineFollowView

        sendInRoom(8, 7)
        // the gift's picture is loaded into the normal-gift view
        assertTrue(awaitMain(tickMs = 20) { picture.controller != null })
        assertEquals(0f, card.alpha)
    }
}
