/*
 * Accepts Unit values and ignores them, for a subscription whose emissions need no handling.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import io.reactivex.rxjava3.functions.Consumer

internal object UnitConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
    }
}
