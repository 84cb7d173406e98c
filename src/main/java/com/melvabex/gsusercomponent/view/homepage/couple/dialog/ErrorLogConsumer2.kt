/*
 * Logs each received Throwable under the "dev" tag, the same way ErrorLogConsumer does, through
 * the io.reactivex Consumer type.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import app.log.Logger as LogUtil

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("dev", e)
    }
}
