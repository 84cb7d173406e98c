/*
 * On each emission it passes the task fixed at construction to the holder's onItemClick and
 * ignores the emitted value.
 */
package com.melvabex.sggamecomponent.view.adapter

import app.game.model.GameEvent
import io.reactivex.functions.Consumer

class GameItemTapConsumer(private val task: GameEvent.GameTask, val holder: TormeRelAdapter.GameItemHolder): Consumer<Unit> {
    override fun accept(t: Unit) {
        holder.onItemClick(task)
    }
}
