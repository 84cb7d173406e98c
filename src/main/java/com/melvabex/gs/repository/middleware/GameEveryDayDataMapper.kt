/*
 * Builds the daily game-data success result from a Boolean response and the requesting action's
 * fields.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.GameAction
import app.mall.result.GameResults
import io.reactivex.functions.Function

class GameEveryDayDataMapper(private val action: GameAction.GetGameEveryDayDataAction): Function<Boolean, GameResults.GameEveryDayResult.Success> {
    override fun apply(it: Boolean): GameResults.GameEveryDayResult.Success {
        // The timestamp is taken when apply runs, not when the action was made.
        return GameResults.GameEveryDayResult.Success(
            it, action.gameId,
            System.currentTimeMillis(),
            action.lastTime, action.refreshType
        )
    }
}
