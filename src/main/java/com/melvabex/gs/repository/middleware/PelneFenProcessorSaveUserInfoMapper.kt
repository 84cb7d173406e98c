/*
 * Turns a Boolean into a SaveUserInfoResults success that also carries the info of the
 * SaveUserInfoAction fixed at construction, so each instance serves one action.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorSaveUserInfoMapper(private val action: PelneFenAction.SaveUserInfoAction) :
    Function<Boolean, ActionResults.SaveUserInfoResults.Success> {
    override fun apply(it: Boolean) =
        ActionResults.SaveUserInfoResults.Success(
            it,
            action.info()
        )
}
