/*
 * Logs the downloaded file's absolute path at info level and turns the File into an empty command
 * chain through the download command's helper.
 */
package app.repository.command

import app.log.Logger
import gaia.command.CommandChain
import io.reactivex.functions.Function
import java.io.File

class WebZipDownloadResultMapper private constructor() : Function<File, CommandChain> {

    companion object {
        val instance = WebZipDownloadResultMapper()
    }

    override fun apply(it: File): CommandChain {
        Logger.info("GaiaCommandManager-WebZipDownloadCommand", "下载完成--" + it.absoluteFile)
        return WebZipDownloadCommand.successResult()
    }
}
