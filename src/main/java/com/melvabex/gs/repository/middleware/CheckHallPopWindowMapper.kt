/*
 * Wraps a checked hall pop-window model into a success result, as an RxJava Function for a map
 * step.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.common.SGCheckHallPopWindowModel
import app.mall.result.GuardStatusResults
import io.reactivex.functions.Function

object CheckHallPopWindowMapper : Function<SGCheckHallPopWindowModel,GuardStatusResults.HallPopWindowResult.Success> {
    override fun apply(it: SGCheckHallPopWindowModel): GuardStatusResults.HallPopWindowResult.Success {
        // Passes it.list through as is, with no filtering.
        return GuardStatusResults.HallPopWindowResult.Success(it.list)
    }
}
