/*
 * Immutable game check record for a room; equality uses all six constructor fields.
 */
package app.game.model

data class CheckGame2(val roomId: String,
                 val schema: String,
                 val gameStatus: Boolean,
                 val gameType: Int,
                 val gameMode: Int,
                val alertContent: String)
{
    override fun toString(): String {
        // Logs read GSCheckGame with snake_case type and mode keys, not the class name.
        return "GSCheckGame(roomID=$roomId, schema=$schema, gameStatus=$gameStatus, game_type=$gameType, game_mode=$gameMode, alertContent=$alertContent)"
    }
}
