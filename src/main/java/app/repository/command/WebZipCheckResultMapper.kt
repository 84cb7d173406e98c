/*
 * Turns the auto-join answer into the returned chain. True returns an empty chain. False first
 * enqueues a named WebLoadLocalZipCommand carrying a new param that holds the checked md5.
 */
package app.repository.command

import com.melvabex.gs.repository.command.params.WebZipCheckParam
import gaia.command.CommandChain
import gaia.command.CommandManager
import gaia.command.GaiaCommand
import io.reactivex.functions.Function

class WebZipCheckResultMapper constructor(
    private val checkParam : WebZipCheckParam
) : Function<Boolean, CommandChain> {

    override fun apply(it: Boolean): CommandChain {
        return if (it) {
            WebZipCheckCommand.successResult()
        } else {
            // On failure, queue the local zip load with the same md5
            val param: WebZipCheckParam = WebZipCheckParam()
            param.md5 = checkParam.md5
            val builder: GaiaCommand.Builder =
                GaiaCommand.builderOf(
                    WebLoadLocalZipCommand::class.java
                ).input(param)
            CommandManager.getInstance()
                .beginWithNamedBuilder("WebLoadLocalZipCommand", builder)
                .enqueue()
            // This is the same empty chain as the true branch.
            WebZipCheckCommand.successResult()
        }
    }
}
