/*
 * Asks the repository whether auto-join applies to the given md5 and maps the answer to a command
 * chain. Errors are logged and treated as false. A false answer queues WebLoadLocalZipCommand with
 * the same md5, and that command may in turn queue a download.
 */
package app.repository.command

import android.annotation.SuppressLint
import android.content.Context
import app.gift.action.FamilyRequests
import app.gaia.command.GaiaCommandConfig
import app.family.repository.CommonRepository
import com.melvabex.gs.repository.command.params.WebZipCheckParam
import commandapi.Config as CommandConfigFor
import gaia.command.CommandChain
import gaia.command.GaiaCommand
import gaia.command.RxCommand
import io.reactivex.Single
import org.koin.java.KoinJavaComponent

@CommandConfigFor(GaiaCommandConfig::class)
class WebZipCheckCommand : RxCommand<WebZipCheckParam>() {

    companion object {
        fun getRepository(command: WebZipCheckCommand): CommonRepository {
            return command.getCommandRepository()
        }

        fun successResult(): CommandChain {
            return GaiaCommand.newChain()
        }
    }

    private val commandRepositoryDelegate = KoinJavaComponent.inject<CommonRepository>(CommonRepository::class.java)

    private fun getCommandRepository(): CommonRepository = commandRepositoryDelegate.value

    @SuppressLint("LongLogTag")
    override fun create(context: Context, data: WebZipCheckParam): Single<CommandChain> {
        // Single.just followed by flatMap puts off the repository call until subscription, so
        // calling create by itself sends no request.
        return Single.just(data)
            .flatMap {
                getRepository(this@WebZipCheckCommand).isAutoJoin(
                    FamilyRequests.IsAutoJoin(
                        data.md5
                    )
                ).onErrorReturn(WebZipCheckErrorHandler.instance)
            }
            .map(WebZipCheckResultMapper(data))
    }

}
