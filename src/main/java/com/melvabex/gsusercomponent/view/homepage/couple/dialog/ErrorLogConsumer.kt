/*
 * Logs any Throwable it receives under the "dev" tag, implementing the io.reactivex Consumer
 * rather than the rxjava3 one used elsewhere here.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import app.log.Logger as LogUtil

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("dev", e)
    }
}
