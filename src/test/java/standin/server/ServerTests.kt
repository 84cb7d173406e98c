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
