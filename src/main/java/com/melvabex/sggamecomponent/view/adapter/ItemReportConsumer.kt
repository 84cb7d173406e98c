package com.melvabex.sggamecomponent.view.adapter

import app.game.model.GameEvent
import l.b.c1.g.g_2

class ItemReportConsumer(private val task: GameEvent.GameItem): g_2<Unit> {
    override fun accept(t: Unit) {
        // Records the click by gameId through the adapter's shared gameService.
        TormeRelAdapter.gameService.recordItemClick(task.gameId)
    }
}
