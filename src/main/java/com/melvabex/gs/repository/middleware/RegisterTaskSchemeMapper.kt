/*
 * Wraps a task execution into a loaded-scheme result.
 */
package com.melvabex.gs.repository.middleware

import app.game.model.TaskExecution
import app.mall.result.GameResults
import io.reactivex.functions.Function

object RegisterTaskSchemeMapper : Function<TaskExecution, GameResults.SchemeResult.SchemeLoaded> {
    override fun apply(it: TaskExecution): GameResults.SchemeResult.SchemeLoaded {
        // Mutates the incoming object, so its random field holds the mapping time in milliseconds.
        it.random = System.currentTimeMillis()
        return GameResults.SchemeResult.SchemeLoaded(it)
    }
}
