/*
 * Asks the repository whether the family is open for the given md5 and turns the answer into a
 * command chain. A failed request is logged and treated as false. A false answer makes the mapper
 * queue a zip download.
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
class WebLoadLocalZipCommand : RxCommand<WebZipCheckParam>() {

    companion object {
        fun getRepository(command: WebLoadLocalZipCommand): CommonRepository {
            return command.getCommandRepository()
        }

        fun successResult(): CommandChain {
            return GaiaCommand.newChain()
        }
    }

    /**
     * Koin resolves the repository lazily, on the first read of value, which here happens inside
     * flatMap at subscription time.
     */
    private val commandRepositoryDelegate = KoinJavaComponent.inject<CommonRepository>(CommonRepository::class.java)

    private fun getCommandRepository(): CommonRepository = commandRepositoryDelegate.value

    @SuppressLint("LongLogTag")
    override fun create(context: Context, data: WebZipCheckParam): Single<CommandChain> {
        return Single.just(data)
            .flatMap {
                getRepository(this@WebLoadLocalZipCommand).isFamilyOpen(
                    FamilyRequests.IsFamilyOpen(data.md5)
                ).onErrorReturn(LoadLocalZipErrorHandler.instance)
            }
            .map(LoadLocalZipResultMapper.instance)
    }

}
