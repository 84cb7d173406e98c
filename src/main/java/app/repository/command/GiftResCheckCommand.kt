/*
 * Runs a family membership check as a Gaia command and converts its outcome into a command chain
 * result. create uses the input data only to start the stream and calls isFamilyMember on the
 * Koin-injected repository. Any error is logged and turned into false, and the boolean is then
 * handed to GiftResCheckResultMapper. The mapper sends true to getFailureResult() and false to
 * getSuccessResult().
 */
package app.repository.command

import android.annotation.SuppressLint
import android.content.Context
import app.log.Logger
import gaia.command.GaiaCommand
import gaia.command.CommandChain as GaiaResult
import gaia.command.RxCommand as GaiaRxCommand
import app.gaia.command.GaiaCommandConfig
import app.family.repository.CommonRepository as GSCommonRepository
import app.gift.action.FamilyRequests
import commandapi.Config as AutoService
import data.CommandOutput as GaiaData
import io.reactivex.Single
import io.reactivex.functions.Function
import org.koin.java.KoinJavaComponent

/**
 * <p>android 资源检测命令.
 */
@AutoService(GaiaCommandConfig::class)
class GiftResCheckCommand : GaiaRxCommand<GaiaData>() {

    /**
     * Resolved from Koin lazily, on first use inside create, so the Koin module must be loaded by
     * then.
     */
    private val commandRepository by KoinJavaComponent.inject(GSCommonRepository::class.java)

    @SuppressLint("LongLogTag")
    override fun create(context: Context, data: GaiaData): Single<GaiaResult> {
        return Single.just(data)
            .flatMap {
                // 检查逻辑
                commandRepository.isFamilyMember(FamilyRequests.IsFamilyMember)
                    .onErrorReturn(GiftResCheckErrorHandler())
            }
            .map(GiftResCheckResultMapper())
    }

    companion object {

        fun getSuccessResult(): GaiaResult.TypedChainBuilder<*> {
            return GaiaCommand.newBuilder()
        }

        fun getFailureResult(): GaiaResult {
            return GaiaCommand.newChain()
        }
    }

    /**
     * Because the error is swallowed here, the Single never fails; the check simply counts as
     * false.
     */
    class GiftResCheckErrorHandler : Function<Throwable, Boolean> {
        override fun apply(s: Throwable): Boolean {
            Logger.error("GaiaCommandManager-GiftResCheckCommand-error", s.message)
            return false
        }
    }

    class GiftResCheckResultMapper : Function<Boolean, GaiaResult> {
        override fun apply(success: Boolean): GaiaResult {
            return if (success) {
                getFailureResult()
            } else {
                getSuccessResult()
            }
        }
    }
}
