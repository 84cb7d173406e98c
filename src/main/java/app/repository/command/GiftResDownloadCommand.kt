/*
 * Downloads a resource file described by a GSResModel and reports the outcome as a Gaia command
 * chain. create copies the model into a DownloadFamilyFile request, lets the Koin-injected
 * repository fetch the file and logs the resulting file path. Any failure is turned into a logged
 * error, so the returned Single completes with a chain value instead of an error.
 */
package app.repository.command

import android.annotation.SuppressLint
import android.content.Context
import app.log.Logger
import gaia.command.GaiaCommand
import gaia.command.CommandChain as GaiaResult
import gaia.command.RxCommand as GaiaRxCommand
import app.family.repository.CommonRepository as GSCommonRepository
import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.source.api.GSResModel
import io.reactivex.Single
import io.reactivex.functions.Function
import org.koin.java.KoinJavaComponent
import java.io.File

/**
 * <p>res资源下载.
 *
 */
class GiftResDownloadCommand : GaiaRxCommand<GSResModel>() {

    private val commandRepository by KoinJavaComponent.inject(GSCommonRepository::class.java)

    @SuppressLint("LongLogTag")
    override fun create(context: Context, data: GSResModel): Single<GaiaResult> {
        // Missing model fields fall back to defaults: a null id becomes "-1", other null strings
        // become empty, and path is sent as the version.
        return Single.just(data)
            .flatMap { model ->
                // 下载逻辑
                commandRepository.downloadFamilyFile(
                    FamilyRequests.DownloadFamilyFile(
                        fileId = model.id ?: "-1",
                        fileUrl = model.res_url ?: "",
                        fileMd5 = model.res_md5 ?: "",
                        fileName = model.name ?: "",
                        compress = model.compress,
                        version = model.path ?: ""
                    )
                ).map(GiftResDownloadResultMapper())
                    .onErrorReturn { e ->
                        GiftResDownloadErrorHandler().apply(e)
                        // The handler only logs; its null return is discarded and newChain() is
                        // emitted in its place.
                        getFailureResult()
                    }
            }
    }

    companion object {

        fun getSuccessResult(): GaiaResult.TypedChainBuilder<*> {
            return GaiaCommand.newBuilder()
        }

        fun getFailureResult(): GaiaResult {
            return GaiaCommand.newChain()
        }
    }

    private class GiftResDownloadErrorHandler : Function<Throwable, File?> {
        override fun apply(s: Throwable): File? {
            Logger.error("GaiaCommandManager-GiftResDownloadCommand-error", s.message)
            return null
        }
    }

    private class GiftResDownloadResultMapper : Function<File, GaiaResult> {
        override fun apply(file: File): GaiaResult {
            Logger.info("GaiaCommandManager-GiftResDownloadCommand", "下载完成--" + file.absoluteFile)

            // The success path returns the same newChain() result as the error path in create.
            return getFailureResult()
        }
    }
}
