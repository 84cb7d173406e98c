/*
 * Supplies a nullable GameRecord2 to whatever code needs the home's record.
 */
package gamehome

import app.game.model.GameRecord2

interface HomeInfoProvider {
    /**
     * 小屋信息
     */
    fun getInfo(): GameRecord2?
}
