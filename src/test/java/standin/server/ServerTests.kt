package standin.server

import android.os.Looper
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
