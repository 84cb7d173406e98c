/*
 * Logs a download failure's message under the download-command tag and returns null, so it is used
 * only for that logging.
 */
package app.repository.command

import app.log.Logger
import io.reactivex.functions.Function

class WebZipDownloadErrorHandler private constructor() : Function<Throwable, Void?> {

    companion object {
        val instance = WebZipDownloadErrorHandler()
    }

    override fun apply(it: Throwable): Void? {
        return logError(it)
    }

    private fun logError(it: Throwable): Void? {
        Logger.error("GaiaCommandManager-WebZipDownloadCommand-error", it.message)
        return null;
    }
}
