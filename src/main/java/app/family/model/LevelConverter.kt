/*
 * Maps integer level codes onto Level constants.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.Level

object LevelConverter {
    fun toLevel(level: Int): Level {
        return when (level) {
            0 -> Level.NONE
            1 -> Level.CY
            2 -> Level.FZZ
            3 -> Level.ZZ
            4 -> Level.ZL
            else -> return Level.CY
        }
    }
}
