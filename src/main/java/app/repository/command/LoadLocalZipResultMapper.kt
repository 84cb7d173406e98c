/*
 * Turns the boolean from the family-open check into the chain handed back to the caller. When the
 * result is false, it also queues a zip download as a side effect.
 */
package app.repository.command

import gaia.command.CommandChain
import gaia.command.CommandManager
import gaia.command.GaiaCommand
import io.reactivex.functions.Function

class LoadLocalZipResultMapper private constructor() : Function<Boolean, CommandChain> {
    companion object {
        val instance = LoadLocalZipResultMapper()
    }

    override fun apply(it: Boolean): CommandChain {
        return if (it) {
            WebLoadLocalZipCommand.successResult()
        } else {
            // On failure, queue the download command
            val builder: GaiaCommand.Builder =
                GaiaCommand.builderOf(
                    WebZipDownloadCommand::class.java
                )
            // Both branches return the same empty chain, so the caller can't tell them apart; only
            // this enqueue differs. The download builder is given no input.
            CommandManager.getInstance()
                .beginWithNamedBuilder("WebZipDownloadCommand", builder)
                .enqueue()
            WebLoadLocalZipCommand.successResult()
        }
    }
}
