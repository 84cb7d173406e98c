package standin.server

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * For tests: runs the main looper until [done], at most [rounds] rounds 25 ms apart (10 s by default: a loaded machine answers slowly); with [tickMs]
 * each round moves the looper's clock on that far (for animations and delayed posts). True when done.
 */
fun awaitMain(rounds: Int = 400, tickMs: Long = 0, done: () -> Boolean): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    for (i in 0 until rounds) {
        if (tickMs > 0) looper.idleFor(Duration.ofMillis(tickMs)) else looper.idle()
        if (done()) return true
        Thread.sleep(25)
    }
    return false
}

/** For tests: every text under [view], depth first. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * For tests: the platform's part of FileDownloader, its download service, bound when the app asks
 * for it. Service and app share this process, and each new service takes the library's one message
 * flow for itself: it goes back to the app's side, as with a service in a process of its own.
 */
fun bindDownloadService() {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val service = org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        android.content.ComponentName(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java),
        service.onBind(android.content.Intent()))
    com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(com.liulishuo.filedownloader.MessageSnapshotGate())
}

/**
 * For tests in the voice room: user 7 signed in on a device of 4 GiB (a full-screen gift plays there,
 * not only its picture); on the server, users 7, 8 and 9, 8's room [roomId] named [title], and 1000
 * coins for 8.
 */
fun AppServerRule.setUpRoom(roomId: String, title: String) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val memory = android.app.ActivityManager.MemoryInfo().apply { totalMem = 4L * 1024 * 1024 * 1024 }
    shadowOf(app.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager).setMemoryInfo(memory)
    awaitKey("SG_LIVE_GET_ROOM_INFO")
    signIn(7)
    com.melvabex.gscommoncomponent.user.PelneFenSdk.getInstance()
        .setUserInfo(com.melvabex.gscommoncomponent.user.entity.PelneFenInfo().apply { uid = 7L })
    val store = server.store()
    mapOf(7L to "小雨", 8L to "阿木", 9L to "小林").forEach { (uid, nick) -> store.users[uid] = mutableMapOf<String, Any>("nick" to nick, "portrait" to "") }
    store.table("voice_rooms")[roomId] = mutableMapOf<String, Any>("room_title" to title, "owner_uid" to 8L)
    store.table("coins")["8"] = 1000L
}

/** For tests: [sender] sends gift [gift] to [recipient] in room [roomId] through the server, as another member's app does. */
fun AppServerRule.sendGiftInRoom(roomId: String, gift: Int, sender: Long, recipient: Long) {
    val c = java.net.URL(server.url() + "/SG_SENDGIFT_BUZ_SEND_V1").openConnection() as java.net.HttpURLConnection
    c.doOutput = true
    c.requestMethod = "POST"
    c.setRequestProperty("Content-Type", "application/json")
    c.outputStream.use {
        it.write("""{"gift_id":$gift,"sender":$sender,"recipient":$recipient,"im_type":3,"group_id":0,"gift_wall_id":1,"live_id":"$roomId","room_id":"$roomId"}""".toByteArray())
    }
    org.junit.Assert.assertEquals(200, c.responseCode)
    c.inputStream.close()
}

/**
 * For tests: a spine gift's resource as the resource check unpacks it, file name to text: its config,
 * atlas and a skeleton "rocket" whose animation "fly" lasts [seconds].
 */
fun rocketResource(seconds: Int): Map<String, String> = mapOf(
    "config.json" to """{"param":[{"name":"rocket","animation":"fly"}]}""",
    "rocket.atlas" to "\nrocket.png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n" +
        "body\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n",
    "rocket.json" to """{"skeleton":{"spine":"3.8.55","width":100,"height":100},
        "bones":[{"name":"root"}],"slots":[{"name":"body","bone":"root","attachment":"body"}],
        "skins":[{"name":"default","attachments":{"body":{"body":{"width":100,"height":100}}}}],
        "animations":{"fly":{"bones":{"root":{"translate":[{"time":0,"x":0,"y":0},{"time":$seconds,"x":0,"y":600}]}}}}}"""
)
