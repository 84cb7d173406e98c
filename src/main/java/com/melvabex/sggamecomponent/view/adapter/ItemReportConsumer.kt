/*
 * On each emission it records a click for the item's gameId through TormeRelAdapter.gameService.
 */
package com.melvabex.sggamecomponent.view.adapter

import app.game.model.GameEvent
import io.reactivex.functions.Consumer

class ItemReportConsumer(private val task: GameEvent.GameItem): Consumer<Unit> {
    override fun accept(t: Unit) {
        TormeRelAdapter.gameService.recordItemClick(task.gameId)
    }
}
