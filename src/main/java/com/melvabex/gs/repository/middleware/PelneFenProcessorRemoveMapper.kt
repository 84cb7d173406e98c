/*
 * Turns a Boolean into a RemoveResults.Success with the id of the RemoveAction fixed at
 * construction, pairing with the remove error mapper.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorRemoveMapper(private val action: PelneFenAction.RemoveAction) :
    Function<Boolean, ActionResults.RemoveResults.Success> {
    override fun apply(it: Boolean) =
        ActionResults.RemoveResults.Success(
            it,
            action.id()
        )
}
