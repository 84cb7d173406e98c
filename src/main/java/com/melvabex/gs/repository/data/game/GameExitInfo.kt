package com.melvabex.gs.repository.data.game

/** A game the user has left: its room [roomId], and whether the user owned the room ([roomOwner]). */
data class GameExitInfo(val roomId: String, val roomOwner: Boolean)
