/*
 * Builds a task list from a tasks response. It keeps the activity name and turns each quest group,
 * in order, into a task with all of its reward items.
 */
package app.game.home.mapper

import app.game.model.GameEvent
import app.game.model.GameTask
import app.game.model.TaskList
import com.melvabex.gs.repository.source.api.Tasks
import io.reactivex.functions.Function

internal object TasksMapper : Function<Tasks, TaskList> {

    override fun apply(tasks: Tasks): TaskList {
        val list = ArrayList<GameTask>()
        tasks.quest_groups.forEach {
            val reward_items = ArrayList<GameEvent.RewardItem>()
            it.rewards.forEach {
                reward_items.add(GameEvent.RewardItem(it.num, it.icon, it.name, it.num_text))
            }
            // The task's reward count is the first reward's num, or 0 when the group has no
            // rewards.
            val task = GameTask(
                it.group_id,
                it.name,
                it.desc,
                if (it.rewards.isNotEmpty()) it.rewards[0].num else 0,
                it.skip,
                it.status,
                reward_items
            )
            list.add(task)
        }
        return TaskList(tasks.activity_name, list)
    }
}
