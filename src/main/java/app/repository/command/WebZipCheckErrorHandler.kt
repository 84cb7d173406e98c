package app.repository.command

import android.util.Log
import io.reactivex.functions.Function

/**
 * Any failure counts as false, so WebZipCheckResultMapper queues the local zip load rather than
 * stopping.
 */
class WebZipCheckErrorHandler private constructor() : Function<Throwable, Boolean> {

    companion object {
        val instance = WebZipCheckErrorHandler()
    }

    override fun apply(it: Throwable): Boolean {
        return logError(it)
    }

    private fun logError(it: Throwable): Boolean {
        // Log.e rejects a null message, so fall back to the throwable's description
        Log.e("GaiaCommandManager-WebZipCheckCommand-error", it.message ?: it.toString())
        return false;
    }
}
