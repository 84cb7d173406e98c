package com.melvabex.gs.repository.middleware

import app.game.model.GameEvent
import app.gift.action.GameAction
import app.mall.result.GameResults
import io.reactivex.functions.Function

class LoadGameDataMapper(private val action: GameAction.LoadGamesAction): Function<java.util.ArrayList<GameEvent>, GameResults.LoadResults.LoadLoaded> {
    override fun apply(it: java.util.ArrayList<GameEvent>): GameResults.LoadResults.LoadLoaded {
        // The result is tagged with the page asked for, so the tab can tell a first page from more.
        return GameResults.LoadResults.LoadLoaded(action.page, it)
    }
}
