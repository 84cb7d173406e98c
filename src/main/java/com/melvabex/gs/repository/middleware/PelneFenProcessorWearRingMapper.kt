/*
 * Builds a WearRingResults success from the WearRingAction's ringId alone, wrapped in a
 * PelneFen.WornRing, so true and false inputs yield the same result for one action.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorWearRingMapper(private val action: PelneFenAction.WearRingAction) :
    Function<Boolean, ActionResults.WearRingResults.Success> {
    override fun apply(it: Boolean) =
        ActionResults.WearRingResults.Success(
            PelneFen.WornRing(action.ringId())
        )
}
