/*
 * Maps a PelneFen.RecordPage to a GuardResult success tagged with the roomId of the
 * LoadGuardAction, where the gift record mapper tags the same input type with a page.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction

import app.mall.result.ActionResults

import io.reactivex.functions.Function

class PelneFenProcessorLoadGuardMapper(private val action: PelneFenAction.LoadGuardAction) :
    Function<PelneFen.RecordPage, ActionResults.GuardResult.Success> {
    override fun apply(it: PelneFen.RecordPage) =
        ActionResults.GuardResult.Success(
            it,
            action.roomId()
        )
}
