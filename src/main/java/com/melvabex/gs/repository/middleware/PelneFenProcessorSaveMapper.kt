/*
 * Turns a Boolean into a GoResults.GoImResult, copying the id, name, avatar, level and status of
 * the SaveGoImAction held by this mapper into the result alongside it.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorSaveMapper(private val action: PelneFenAction.SaveGoImAction) :
    Function<Boolean, ActionResults.GoResults.GoImResult> {
    override fun apply(it: Boolean) = ActionResults.GoResults.GoImResult(
        it,
        action.id(),
        action.name(),
        action.avatar(),
        action.level(),
        action.status()
    )
}
