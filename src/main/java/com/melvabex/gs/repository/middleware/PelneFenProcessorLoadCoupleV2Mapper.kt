/*
 * Wraps a PelneFen.CoupleV2 in a LoadCoupleV2Results success tagged with the page of the
 * LoadCoupleV2Action given at construction, so each mapper instance is tied to one page.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorLoadCoupleV2Mapper(private val action: PelneFenAction.LoadCoupleV2Action) :
    Function<PelneFen.CoupleV2, ActionResults.LoadCoupleV2Results.Success> {
    override fun apply(it: PelneFen.CoupleV2) =
        ActionResults.LoadCoupleV2Results.Success(
            it,
            action.page()
        )
}
