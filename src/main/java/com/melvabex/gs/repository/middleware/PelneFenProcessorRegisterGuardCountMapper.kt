/*
 * Singleton mapper that passes each GuardCount to updateTime with System.currentTimeMillis() and
 * then wraps it in a RegisterGuardCountResults success; it takes no action, so one shared instance
 * serves every call.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.user.PelneFen

import app.mall.result.ActionResults

import io.reactivex.functions.Function

object PelneFenProcessorRegisterGuardCountMapper : Function<PelneFen.GuardCount, ActionResults.RegisterGuardCountResults.Success> {
    override fun apply(it: PelneFen.GuardCount): ActionResults.RegisterGuardCountResults.Success {
        // Stamp the count with the time it was received.
        it.updateTime(System.currentTimeMillis())
        // The timestamp call comes first, so the count carries the time of this apply call when it
        // is wrapped.
        return ActionResults.RegisterGuardCountResults.Success(it)
    }
}
