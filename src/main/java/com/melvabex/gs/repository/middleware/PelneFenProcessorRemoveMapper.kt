package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import l.b.v0.o_2

class PelneFenProcessorRemoveMapper(private val action: PelneFenAction.RemoveAction) :
    o_2<Boolean, ActionResults.RemoveResults.Success> {
    /**
     * Success is built from whatever Boolean arrives, even false, together with the action's id.
     */
    override fun apply(it: Boolean) =
        ActionResults.RemoveResults.Success(
            it,
            action.id()
        )
}
