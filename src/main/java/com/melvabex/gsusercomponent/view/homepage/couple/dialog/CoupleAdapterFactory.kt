/*
 * Each invoke returns a new GSCoupleGameAdapter whose item callback passes the position and data
 * to the held dialog's viewColor.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import com.melvabex.gsusercomponent.view.adapter.GSCoupleGameAdapter

internal class CoupleAdapterFactory(private val dialog: GSCoupleDeclarationDialog) : () -> GSCoupleGameAdapter {

    override fun invoke(): GSCoupleGameAdapter = GSCoupleGameAdapter { position, data ->
        dialog.viewColor(position, data)
    }
}
