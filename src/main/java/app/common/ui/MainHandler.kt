/*
 * Holds one shared Handler bound to the main thread's looper.
 */
package app.common.ui

import android.os.Handler
import android.os.Looper

/**
 * 主线程Handler
 */
class MainHandler {
    companion object {
        @JvmStatic
        val handler = Handler(Looper.getMainLooper())
    }
}
