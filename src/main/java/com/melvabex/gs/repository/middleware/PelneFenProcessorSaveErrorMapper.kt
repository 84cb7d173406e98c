/*
 * Maps any Throwable to a GoResults.GoImFailedResult with the SaveGoImAction's id, returning the
 * parent GoResults type so it fits a stream of GoResults.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorSaveErrorMapper(private val action: PelneFenAction.SaveGoImAction) :
    Function<Throwable, ActionResults.GoResults> {
    override fun apply(it: Throwable) =
        ActionResults.GoResults.GoImFailedResult(
            it,
            action.id()
        )
}
