/*
 * Turns a PelneFen.Couple into a LoadCoupleResults success carrying the coupleId of the
 * LoadCoupleAction fixed at construction, so each instance serves one action and its id.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorLoadCoupleMapper(private val action: PelneFenAction.LoadCoupleAction) :
    Function<PelneFen.Couple, ActionResults.LoadCoupleResults.Success> {
    override fun apply(it: PelneFen.Couple) =
        ActionResults.LoadCoupleResults.Success(
            it,
            action.coupleId()
        )
}
