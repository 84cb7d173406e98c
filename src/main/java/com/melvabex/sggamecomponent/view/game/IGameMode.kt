package com.melvabex.sggamecomponent.view.game

import app.game.model.GameRecord2
import app.game.model.GameStatus

/** What a game lobby's views draw from: the modes' states and the user's record of the game. */
interface IGameMode {
    val state: GameStatus?
    val record: GameRecord2?
}
