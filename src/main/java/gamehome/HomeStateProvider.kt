/*
 * Supplies a nullable GameStatus so callers can read the home's current state.
 */
package gamehome

import app.game.model.GameStatus

interface HomeStateProvider {
    /**
     * 小屋状态
     */
    fun getState(): GameStatus?
}
