package app.repository.command

import android.util.Log
import io.reactivex.functions.Function

/**
 * Turns any failure into false, which the result mapper treats the same as a negative answer.
 */
class LoadLocalZipErrorHandler private constructor() : Function<Throwable, Boolean> {

    companion object {
        val instance = LoadLocalZipErrorHandler()
    }

    override fun apply(it: Throwable): Boolean {
        return logError(it)
    }

    private fun logError(it: Throwable): Boolean {
        // Log.e rejects a null message, so fall back to the throwable's description
        Log.e("GaiaCommandManager-WebLoadLocalZipCommand-error", it.message ?: it.toString())
        return false;
    }
}
