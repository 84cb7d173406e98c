/*
 * Singleton callback taking a Long and two Strings, ignoring every argument.
 */
package com.melvabex.gsvoiceroomcomponent.view

object ShowGiftPanelCallback : (Long, String, String) -> Unit {
    // Intentionally does nothing.
    override fun invoke(uid: Long, nick: String, protiait: String) {
    }

}
