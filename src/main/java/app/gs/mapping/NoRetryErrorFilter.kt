/*
 * Function over Throwable whose result never depends on the error passed in.
 */
package app.gs.mapping

import io.reactivex.functions.Function

/**
 * Matches no error.
 */
class NoRetryErrorFilter: Function<Throwable, Boolean> {
    override fun apply(it: Throwable): Boolean {
        return false
    }
}
