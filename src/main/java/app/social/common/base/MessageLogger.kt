package app.social.common.base

import app.log.Logger

/** Writes the app's message lines (long-link events and their outcomes) to the app's log. */
object MessageLogger {
    private const val TAG = "MessageLogger"

    @JvmStatic
    fun log(message: String) {
        Logger.i(TAG, message)
    }
}
