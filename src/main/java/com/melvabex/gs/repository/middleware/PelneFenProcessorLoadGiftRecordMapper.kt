/*
 * Maps a PelneFen.RecordPage to a GuardRecordResult success tagged with the page of the
 * LoadGiftRecordAction; the guard mapper takes the same input type but tags it with a roomId.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorLoadGiftRecordMapper(private val action: PelneFenAction.LoadGiftRecordAction) :
    Function<PelneFen.RecordPage, ActionResults.GuardRecordResult.Success> {
    override fun apply(it: PelneFen.RecordPage) =
        ActionResults.GuardRecordResult.Success(
            it,
            action.page()
        )
}
