/*
 * Each invoke returns a new GSCoupleGameAdapter built with a null item callback, so no click
 * handler is attached.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import com.melvabex.gsusercomponent.view.adapter.GSCoupleGameAdapter

internal object ShareAdapterFactory : () -> GSCoupleGameAdapter {

    override fun invoke(): GSCoupleGameAdapter = GSCoupleGameAdapter(null)
}
