/*
 * Holds four numbered status codes, a ban status, the shop link and the right-side tip, as held by
 * GameHomePage.
 */
package app.game.model

/**
 * 游戏状态
 *
 * @property shopSchema 商城链接
 * @property rightViewTip 右边提示
 */
data class GameStatus(
    val firstStatus: Int,
    val secondStatus: Int,
    val thirdStatus: Int,
    val fourthStatus: Int,
    val banStatus: Int = 0,
    val shopSchema: String,
    val rightViewTip: String? = "",
) {
    /**
     * Prints every property, including defaulted ones, and a null rightViewTip shows as null.
     */
    override fun toString(): String {
        return "TormeRelStatus(firstStatus=$firstStatus, secondStatus=$secondStatus, thirdStatus=$thirdStatus, fourthStatus=$fourthStatus, banStatus=$banStatus, shopSchema=$shopSchema, rightViewTip=$rightViewTip)"
    }
}
