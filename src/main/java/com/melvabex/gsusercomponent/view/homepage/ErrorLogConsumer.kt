/*
 * Logs a Throwable's message, without its stack trace, at error level under the GSHomePageActivity
 * tag.
 */
package com.melvabex.gsusercomponent.view.homepage

import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e("GSHomePageActivity", t.message)
    }
}
