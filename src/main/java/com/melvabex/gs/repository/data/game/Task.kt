package com.melvabex.gs.repository.data.game

/**
 * What a task's scheme asks the main screen to do.
 */
enum class Task {
    SCROLL, SETCURRENTITEM, DONATE_GLOD, REFUEL_BAG, VOICE_ROOM, NONE
}
