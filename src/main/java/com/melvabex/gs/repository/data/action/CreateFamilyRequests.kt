package com.melvabex.gs.repository.data.action

import i.d0.b.c.rx.MviAction

/**
 * Requests of the create-family screen.
 */
sealed class CreateFamilyRequests : MviAction {

    /** Creates a family; the price lies between [priceLow] and [priceHigh] coins. */
    data class CreateFamilyAction(
        val name: String,
        val description: String,
        val icon: String,
        val priceLow: Int,
        val priceHigh: Int
    ) : CreateFamilyRequests()

    /** Checks the code [code] of kind [type] sent for user [id] before creating. */
    data class CreateFamilyCheckAction(val id: Long, val code: String, val type: Int) : CreateFamilyRequests()
}
