package app.game.model

/**
 * 游戏首页信息
 *
 * @property gameRecord 游戏记录
 * @property gameStatus 游戏状态
 */
data class GameHomePage(
    val gameRecord: GameRecord2?, val gameStatus: GameStatus?
) {
    /**
     * Both parts are nullable and print as null. The label keeps the GS prefix.
     */
    override fun toString(): String {
        return "TormeRelHomePage(gameRecord=$gameRecord, gameStatus=$gameStatus)"
    }
}
