package app.gift.queue

import android.net.Uri
import android.widget.TextView
import app.family.repository.CommonRepository
import app.repository.command.GsResPaths
import com.facebook.drawee.backends.pipeline.Fresco
import com.galtavel.commandmanager.AutoCommandsImpl
import com.facebook.drawee.view.SimpleDraweeView
import com.liulishuo.filedownloader.FileDownloader
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.commercial.spine.view.GSNormalGiftView
import com.melvabex.gsgiftcomponent.commercial.spine.view.GSSpineGiftView
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.SGApplication
import gaia.command.CommandManager
import i.d0.d.nav.RouterNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import standin.server.bindDownloadService
import standin.server.rocketResource
import standin.server.sendGiftInRoom
import standin.server.setUpRoom
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The room's gift queue and a spine gift whose resource is not on the device: the gift shows its
 * picture while the resource is downloaded from the server and unpacked; the next such gift plays.
 * A resource the start's resource check downloaded uncompressed plays at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GiftMsgQueueManagerTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var controller: ActivityController<GSLantaRenActivity>? = null

    @After
    fun leaveTheRoom() {
        controller?.pause()?.stop()?.destroy()
        awaitMain(rounds = 20) { false }
        FileDownloader.getImpl().unBindService()
    }

    /** The gift's resource as the server keeps it: a zip of a folder with its config, atlas and skeleton. */
    private fun resourceZip(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            rocketResource(1).forEach { (name, text) -> zip.putNextEntry(ZipEntry("rocket/$name")); zip.write(text.toByteArray()); zip.closeEntry() }
        }
    }.toByteArray()

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** Enters the room [roomId] (set up as "星光电台") as the app opens it; the room once its name shows. */
    private fun openRoom(roomId: String): GSLantaRenActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 8L, roomId, 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        val name = room.findViewById<TextView>(com.melvabex.gsvoiceroomcomponent.R.id.tv_room_name)
        assertTrue(awaitMain(tickMs = 25) { name.text.toString() == "星光电台" })
        return room
    }

    /** The line under the room's spine gift ("送给 ..."). */
    private fun spineCard(room: GSLantaRenActivity): TextView = room.findViewById<GSSpineGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_spine_view)
        .spineFollowView.findViewById(R.id.tv_content)

    @Test
    fun aGiftWhoseResourceIsMissingShowsItsPictureWhileTheResourceIsDownloadedThenPlays() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        bindDownloadService()
        sdk.setUpRoom("r32", "星光电台")
        val store = sdk.server.store()
        val zip = resourceZip()
        store.table("files")["rocket.zip"] = zip
        val md5 = md5(zip)
        store.table("gifts")["32"] = mapOf("id" to 32L, "name" to "火箭", "currency_num" to 100, "receiver_exp" to 1, "gift_type" to 0,
            "resource" to mapOf("id" to 32, "name" to "火箭", "type" to 2, "gift_url_2x" to "https://img.example/32.png",
                "res_url" to sdk.server.url() + "/files/rocket.zip", "res_md5" to md5, "compress" to 1))
        // the common repository keeps the resources' place
        KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        val config = File(GsResPaths.getResPathById("32"), "rocket/config.json")
        assertTrue(!config.exists())

        val room = openRoom("r32")
        val picture = room.findViewById<GSNormalGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_normal_gift_view).getChildAt(0) as SimpleDraweeView
        val card = spineCard(room)

        sdk.sendGiftInRoom("r32", 32, 8, 7)
        // not on the device: its picture shows, and the resource is fetched and unpacked
        assertTrue(awaitMain(tickMs = 20) { picture.controller != null })
        assertTrue(awaitMain(rounds = 1200, tickMs = 25) { config.isFile })
        assertEquals("", card.text.toString())

        sdk.sendGiftInRoom("r32", 32, 8, 9)
        assertTrue(awaitMain(rounds = 800, tickMs = 20) { card.text == "送给 小林" })
    }

    @Test
    fun anUncompressedResourceTheResourceCheckDownloadedPlays() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        bindDownloadService()
        sdk.setUpRoom("r33", "星光电台")
        val store = sdk.server.store()
        val bytes = rocketResource(1).getValue("rocket.json").toByteArray()
        store.table("files")["rocket.json"] = bytes
        val md5 = md5(bytes)
        val resource = mapOf("id" to 33, "name" to "rocket.json", "type" to 2, "gift_url_2x" to "https://img.example/33.png",
            "res_url" to sdk.server.url() + "/files/rocket.json", "res_md5" to md5, "compress" to 0)
        store.table("gift_resources")["33"] = resource + ("path" to "5")
        store.table("gifts")["33"] = mapOf("id" to 33L, "name" to "火箭", "currency_num" to 100, "receiver_exp" to 1, "gift_type" to 0,
            "resource" to resource)
        KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        // the command manager's start runs the resource check (once per process: a test run shares it)
        if (CommandManager.getInstance() == null) {
            app.contentResolver.acquireContentProviderClient(Uri.parse("content://com.melvabex.prilezo.gaia-command-manager-init"))!!.close()
        } else {
            CommandManager.getInstance().enqueueCommands(AutoCommandsImpl().commands)
        }
        assertTrue(awaitMain(rounds = 1200, tickMs = 25) { File(GsResPaths.getResPathById("33"), "rocket.json").isFile })

        val card = spineCard(openRoom("r33"))

        sdk.sendGiftInRoom("r33", 33, 8, 9)
        assertTrue(awaitMain(rounds = 800, tickMs = 20) { card.text == "送给 小林" })
    }
}
