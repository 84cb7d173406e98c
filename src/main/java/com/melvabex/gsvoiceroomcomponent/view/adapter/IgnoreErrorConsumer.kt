package com.melvabex.gsvoiceroomcomponent.view.adapter

import io.reactivex.functions.Consumer as g_2

object IgnoreErrorConsumer : g_2<Throwable> {
    /**
     * Every Throwable is dropped here, neither logged nor rethrown.
     */
    override fun accept(throwable: Throwable) {
        //ignore error
    }
}
