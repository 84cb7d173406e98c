package com.melvabex.gsvoiceroomcomponent.view.adapter

import l.b.c1.g.g_2

object IgnoreErrorConsumer : g_2<Throwable> {
    /**
     * Every Throwable is dropped here, neither logged nor rethrown.
     */
    override fun accept(throwable: Throwable) {
        //ignore error
    }
}
