/*
 * Sets up the Logger library for the application. It builds a LogConfig with cache and log
 * directories under the app's private files directory, a file size cap and a level chosen from the
 * debug flag, then passes it to Logger.init with a listener.
 */
package app.main

import android.app.Application
import app.log.Logger
import app.log.config.LogConfig

object SGLog {
    fun init(app: Application, isDebug: Boolean) {
        val name = app.applicationInfo.packageName

        val logConfig = LogConfig()
        logConfig.packageName = name
        logConfig.cacheDir = "${app.filesDir.path}/recorder_log_cache"
        logConfig.logDir = "${app.filesDir.path}/recorder_log"
        logConfig.compress = false
        logConfig.namePrefix = "queqiao"

        // This evaluates to 31,457,280 bytes.
        logConfig.maxFileSize = 1024 * 1024 * 30                      // 30 MB
        // Debug builds pass level 1 and all other builds pass level 2.
        logConfig.level = if (isDebug) {
            1
        } else {
            2
        }

        Logger.init(app, logConfig, LogListener())
    }

    class LogListener : Logger.LogCallback {
        override fun onLog(level: Int, msg: String, vararg args: Any?) {

        }

        override fun onWrite(level: Int, msg: String, vararg args: Any?) {
        }
    }
}
