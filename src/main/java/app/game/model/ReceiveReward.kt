/*
 * Game event carrying reward items together with an integer position.
 */
package app.game.model

data class ReceiveReward(val rewards: List<GameEvent.RewardItem>, val position: Int) : GameEvent() {
    override fun toString(): String = "GSReciveReward(taskReward=$rewards, position=$position)"
}
