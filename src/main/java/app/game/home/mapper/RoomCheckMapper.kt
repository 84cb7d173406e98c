/*
 * Converts a room check result into the app's check model. Game status is true only when the raw
 * value is exactly 1, and missing alert content becomes empty.
 */
package app.game.home.mapper

import app.game.model.CheckGame2
import com.melvabex.gs.repository.source.api.CheckGame
import io.reactivex.functions.Function

internal object RoomCheckMapper : Function<CheckGame, CheckGame2> {

    override fun apply(it: CheckGame): CheckGame2 {
        return CheckGame2(
            roomId = it.room_id,
            schema = it.schema,
            gameStatus = it.game_status == 1,
            gameMode = it.game_mode,
            gameType = it.game_type,
            alertContent = it.alert_content ?: ""
        )
    }
}
