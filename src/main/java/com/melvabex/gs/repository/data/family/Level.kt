package com.melvabex.gs.repository.data.family

/**
 * A member's rank in the family, in the server's order (0 none ... 4 the head); see LevelConverter.
 */
enum class Level {
    NONE,
    CY,
    FZZ,
    ZZ,
    ZL
}
