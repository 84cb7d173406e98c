package com.melvabex.gs.repository.middleware

import app.game.model.GameEvent
import app.gift.action.GameAction
import app.mall.result.GameResults
import io.reactivex.functions.Function

class LoadGameDataMapper(private val action: GameAction.LoadGamesAction): Function<java.util.ArrayList<GameEvent>, GameResults.LoadGamesResult.Success> {
    override fun apply(it: java.util.ArrayList<GameEvent>): GameResults.LoadGamesResult.Success {
        // The result is tagged with the action's gameType, so lists of different types can be told
        // apart.
        return GameResults.LoadGamesResult.Success(it, action.gameType)
    }
}
