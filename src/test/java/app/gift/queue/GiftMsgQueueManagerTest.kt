package app.gift.queue

import android.app.ActivityManager
import android.content.Context
import android.widget.TextView
import app.family.repository.CommonRepository
import app.repository.command.GsResPaths
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.liulishuo.filedownloader.FileDownloader
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.commercial.spine.view.GSNormalGiftView
import com.melvabex.gsgiftcomponent.commercial.spine.view.GSSpineGiftView
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenActivity
import com.melvabex.prilezo.SGApplication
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The room's gift queue and a spine gift whose resource is not on the device: the gift shows its
 * picture while the resource is downloaded from the server and unpacked; the next such gift plays.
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

    private fun send(recipient: Long) {
        val c = URL(sdk.server.url() + "/SG_SENDGIFT_BUZ_SEND_V1").openConnection() as HttpURLConnection
        c.doOutput = true
        c.requestMethod = "POST"
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use {
            it.write("""{"gift_id":32,"sender":8,"recipient":$recipient,"im_type":3,"group_id":0,"gift_wall_id":1,"live_id":"r32","room_id":"r32"}""".toByteArray())
        }
        assertEquals(200, c.responseCode)
        c.inputStream.close()
    }

    /** The gift's resource as the server keeps it: a zip of a folder with its config, atlas and skeleton. */
    private fun resourceZip(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            mapOf(
                "config.json" to """{"param":[{"name":"rocket","animation":"fly"}]}""",
                "rocket.atlas" to "\nrocket.png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n" +
                    "body\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n",
                "rocket.json" to """{"skeleton":{"spine":"3.8.55","width":100,"height":100},
                    "bones":[{"name":"root"}],"slots":[{"name":"body","bone":"root","attachment":"body"}],
                    "skins":[{"name":"default","attachments":{"body":{"body":{"width":100,"height":100}}}}],
                    "animations":{"fly":{"bones":{"root":{"translate":[{"time":0,"x":0,"y":0},{"time":1,"x":0,"y":600}]}}}}}"""
            ).forEach { (name, text) -> zip.putNextEntry(ZipEntry("rocket/$name")); zip.write(text.toByteArray()); zip.closeEntry() }
        }
    }.toByteArray()

    @Test
    fun aGiftWhoseResourceIsMissingShowsItsPictureWhileTheResourceIsDownloadedThenPlays() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4L * 1024 * 1024 * 1024 }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        bindDownloadService()
        sdk.awaitKey("SG_LIVE_GET_ROOM_INFO")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7L })
        val store = sdk.server.store()
        store.users[7L] = mutableMapOf<String, Any>("nick" to "小雨", "portrait" to "")
        store.users[8L] = mutableMapOf<String, Any>("nick" to "阿木", "portrait" to "")
        store.users[9L] = mutableMapOf<String, Any>("nick" to "小林", "portrait" to "")
        store.table("voice_rooms")["r32"] = mutableMapOf<String, Any>("room_title" to "星光电台", "owner_uid" to 8L)
        store.table("coins")["8"] = 1000L
        val zip = resourceZip()
        store.table("files")["rocket.zip"] = zip
        val md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
        store.table("gifts")["32"] = mapOf("id" to 32L, "name" to "火箭", "currency_num" to 100, "receiver_exp" to 1, "gift_type" to 0,
            "resource" to mapOf("id" to 32, "name" to "火箭", "type" to 2, "gift_url_2x" to "https://img.example/32.png",
                "res_url" to sdk.server.url() + "/files/rocket.zip", "res_md5" to md5, "compress" to 1))
        // the common repository keeps the resources' place
        KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        val config = File(GsResPaths.getResPathById("32"), "rocket/config.json")
        assertTrue(!config.exists())

        KoinJavaComponent.get(RouterNavigator::class.java).openLantaRen(app, 8L, "r32", 0)
        controller = Robolectric.buildActivity(GSLantaRenActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = controller!!.get()
        val name = room.findViewById<TextView>(com.melvabex.gsvoiceroomcomponent.R.id.tv_room_name)
        assertTrue(awaitMain(tickMs = 25) { name.text.toString() == "星光电台" })
        val picture = room.findViewById<GSNormalGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_normal_gift_view).getChildAt(0) as SimpleDraweeView
        val card = room.findViewById<GSSpineGiftView>(com.melvabex.gsvoiceroomcomponent.R.id.gs_spine_view)
            .spineFollowView.findViewById<TextView>(R.id.tv_content)

        send(7)
        // not on the device: its picture shows, and the resource is fetched and unpacked
        assertTrue(awaitMain(tickMs = 20) { picture.controller != null })
        assertTrue(awaitMain(rounds = 1200, tickMs = 25) { config.isFile })
        assertEquals("", card.text.toString())

        send(9)
        assertTrue(awaitMain(rounds = 800, tickMs = 20) { card.text == "送给 小林" })
    }
}
