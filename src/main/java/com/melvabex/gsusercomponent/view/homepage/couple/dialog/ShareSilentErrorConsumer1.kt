/*
 * Discards any Throwable it receives, so an Rx error routed here is swallowed without logging.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import io.reactivex.rxjava3.functions.Consumer

internal object ShareSilentErrorConsumer1 : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
