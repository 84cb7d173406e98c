/*
 * Converts a nullable integer code to GameMatchMode; for example, 20 gives GROWN, while null or 15
 * gives NONE.
 */
package app.user.mapper

import com.melvabex.gs.repository.data.user.GameMatchMode

object GameMatchModeConverter {

    fun toMatchMode(integer: Int?): GameMatchMode {
        return when (integer) {
            0 -> GameMatchMode.NONE
            10 -> GameMatchMode.YOUNG
            20 -> GameMatchMode.GROWN
            else -> GameMatchMode.NONE
        }
    }

}
