/*
 * Wraps a PelneFen.CoupleGuard in a LoadCoupleGuardResults success together with the userId of the
 * LoadCoupleGuardAction given at construction; the CoupleGuard value is passed into the result as
 * it arrives.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorLoadCoupleGuardMapper(private val action: PelneFenAction.LoadCoupleGuardAction) :
    Function<PelneFen.CoupleGuard, ActionResults.LoadCoupleGuardResults.Success> {
    override fun apply(it: PelneFen.CoupleGuard): ActionResults.LoadCoupleGuardResults.Success {

        return ActionResults.LoadCoupleGuardResults.Success(
            it,
            action.userId()
        )
    }
}
