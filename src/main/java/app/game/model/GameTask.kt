/*
 * Recycler item for one game task: title, content, gold reward, schema string, status and a list
 * of reward items.
 */
package app.game.model

import com.melvabex.common.recycler.model.BaseRecyclerModel

/**
 * Status is a var, so it can change in place; equals and hashCode change with it.
 */
data class GameTask(
    val groupId: Long,
    val title: String,
    val content: String,
    val goldReward: Int,
    val schema: String,
    var status: Int,
    val rewards: List<GameEvent.RewardItem>
): BaseRecyclerModel {
    override fun toString(): String =
        "GSTask(group_id=$groupId, taskTitle=$title, taskContent=$content, taskGoldReward=$goldReward" +
            ", schema=$schema, taskStatus=$status, taskReward=$rewards)"
}
