/*
 * No-argument function object whose invoke body is empty, so calling it has no effect.
 */
package com.melvabex.gs.family.view.adapter

object TopTaskBind13Action : () -> Unit {
    override fun invoke() {

    }
}
