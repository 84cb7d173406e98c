/*
 * Downloads the family image through the repository and resolves to an empty command chain. On
 * success, the result mapper logs the file path. If the download or the mapping fails, the error
 * handler logs it and an empty chain takes the error's place, so those failures don't reach the
 * subscriber.
 */
package app.repository.command

import android.annotation.SuppressLint
import android.content.Context
import app.gift.action.FamilyRequests
import app.family.repository.CommonRepository
import data.CommandOutput
import gaia.command.CommandChain
import gaia.command.GaiaCommand
import gaia.command.RxCommand
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import java.io.File

class WebZipDownloadCommand : RxCommand<CommandOutput>() {

    companion object {
        fun getRepository(command: WebZipDownloadCommand): CommonRepository {
            return command.getCommandRepository()
        }

        fun downloadBuilder(): CommandChain.TypedChainBuilder<*> {
            return GaiaCommand.newBuilder()
        }

        fun successResult(): CommandChain {
            return GaiaCommand.newChain()
        }
    }

    private val commandRepositoryDelegate = KoinJavaComponent.inject<CommonRepository>(CommonRepository::class.java)

    private fun getCommandRepository(): CommonRepository = commandRepositoryDelegate.value

    @SuppressLint("LongLogTag")
    override fun create(context: Context, data: CommandOutput): Single<CommandChain> {
        return Single.just(data)
            .flatMap {
                getRepository(this@WebZipDownloadCommand).downloadFamilyImage(FamilyRequests.DownloadFamilyImage)
                    .map(WebZipDownloadResultMapper.instance)
                    .onErrorReturn {
                        // The handler's null return is dropped; only its logging matters here.
                        WebZipDownloadErrorHandler.instance.apply(it)
                        successResult()
                    }
            }
    }

}
