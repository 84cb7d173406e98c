package com.melvabex.sggamecomponent.view.adapter

import app.game.model.GameEvent
import io.reactivex.functions.Consumer as g_2

class ItemReportConsumer(private val task: GameEvent.GameItem): g_2<Unit> {
    override fun accept(t: Unit) {
        // Records the click by gameId through the adapter's shared gameService.
        TormeRelAdapter.gameService.recordItemClick(task.gameId)
    }
}
