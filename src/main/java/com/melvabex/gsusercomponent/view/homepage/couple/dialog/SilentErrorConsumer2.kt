/*
 * Accepts a Throwable and does nothing with it, so the error is dropped with no log.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import io.reactivex.rxjava3.functions.Consumer

internal object SilentErrorConsumer2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
