package app.prilezo.notice.gift

import android.os.Handler
import android.os.Looper

/**
 * The gift notice queue's clock: once started, runs [task] on the main thread at once and then
 * every [periodMs] until stopped (also when [task] itself stops it). Starting it while it runs
 * changes nothing.
 */
class TimeHandler(private val task: Runnable, private val periodMs: Long = 1000L) {

    private val handler = Handler(Looper.getMainLooper())

    private var running = false

    private val tick: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            task.run()
            if (running) handler.postDelayed(this, periodMs)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.post(tick)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
