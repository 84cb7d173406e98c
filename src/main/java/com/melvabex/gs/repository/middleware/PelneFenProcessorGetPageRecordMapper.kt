/*
 * Maps a PelneFen.PageRecord to a GetPageRecordResults success, tagging it with the page of the
 * GetPageRecordAction given at construction, so each mapper instance is tied to one page.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorGetPageRecordMapper(private val action: PelneFenAction.GetPageRecordAction) :
    Function<PelneFen.PageRecord, ActionResults.GetPageRecordResults.Success> {
    override fun apply(it: PelneFen.PageRecord): ActionResults.GetPageRecordResults.Success {
        return ActionResults.GetPageRecordResults.Success(it,action.page())
    }
}
