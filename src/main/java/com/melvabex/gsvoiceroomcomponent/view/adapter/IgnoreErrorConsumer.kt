/*
 * RxJava error consumer that discards each Throwable passed to it.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        //ignore error
    }
}
