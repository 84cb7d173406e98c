package app.game.model

/**
 * 游戏战绩
 *
 * @property winNum 胜利场次
 * @property totalNum 总场次
 * @property winPercentText 胜率文本
 * @property visibility 是否可见
 */
data class GameRecord2(
    val winNum: Long, val totalNum: Long, val winPercentText: String, val visibility: Int
) {
    /**
     * The label is TormeRelRecord, without the 2. winPercentText is not computed from winNum and
     * totalNum here.
     */
    override fun toString(): String {
        return "TormeRelRecord(winNum=$winNum, totalNum=$totalNum, winPercentText=$winPercentText, visibility=$visibility)"
    }
}
