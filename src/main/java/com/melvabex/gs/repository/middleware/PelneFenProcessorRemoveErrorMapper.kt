/*
 * Maps any Throwable to a RemoveResults.Failed with the RemoveAction's id; it returns the parent
 * RemoveResults type, so it fits a stream that also emits successes.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorRemoveErrorMapper(private val action: PelneFenAction.RemoveAction) :
    Function<Throwable, ActionResults.RemoveResults> {
    override fun apply(it: Throwable) =
        ActionResults.RemoveResults.Failed(
            it,
            action.id()
        )
}
