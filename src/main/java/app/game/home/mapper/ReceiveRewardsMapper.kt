/*
 * Converts a received-rewards response into a reward model. Each reward's count, icon, name and
 * count text are copied in order, and the result is tagged with the position from the request
 * action.
 */
package app.game.home.mapper

import app.game.model.GameEvent
import app.game.model.ReceiveReward
import app.gift.action.GameAction
import com.melvabex.gs.repository.source.api.ReciveRewards
import io.reactivex.functions.Function

internal class ReceiveRewardsMapper(private val action: GameAction.RewardRequest) :
    Function<ReciveRewards, ReceiveReward> {

    override fun apply(it: ReciveRewards): ReceiveReward {

        val rewardItems = ArrayList<GameEvent.RewardItem>()
        it.rewards.forEach {
            rewardItems.add(GameEvent.RewardItem(it.num, it.icon, it.name, it.num_text))
        }
        return ReceiveReward(rewards = rewardItems, position = action.position())
    }
}
