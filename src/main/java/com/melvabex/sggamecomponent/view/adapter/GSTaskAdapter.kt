package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.model.GameTask
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.task.model.TormeRelTaskError

/**
 * The task list of an activity: each task with its rewards and one button — to do (status 0) runs
 * the task's link ([onScheme]), done (1) claims its rewards ([onReward] with the group and the row),
 * claimed (2) does nothing. The error row loads the list again ([onRetry]).
 */
class GSTaskAdapter(
    private val onScheme: (String) -> Unit,
    private val onReward: (Long, Int) -> Unit,
    private val onRetry: () -> Unit,
    private val activityId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<BaseRecyclerModel>()

    fun setItems(list: List<BaseRecyclerModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The row whose rewards were just claimed shows as claimed. */
    fun setRewardPosition(position: Int) {
        (items.getOrNull(position) as? GameTask)?.let {
            it.status = 2
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is GameTask) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.game_item_task else R.layout.game_item_task_error
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val task = items[position] as? GameTask
        if (task == null) {
            view.setOnClickListener { onRetry() }
            return
        }
        view.findViewById<TextView>(R.id.tv_task_title).text = task.title
        view.findViewById<TextView>(R.id.tv_task_content).text = task.content
        view.findViewById<TextView>(R.id.tv_task_reward).text = task.rewards.joinToString(" ") { it.name + it.numText }
        val button = view.findViewById<TextView>(R.id.tv_task_button)
        button.setText(when (task.status) {
            0 -> R.string.game_task_todo
            1 -> R.string.game_task_claim
            else -> R.string.game_task_claimed
        })
        button.isEnabled = task.status != 2
        button.setOnClickListener(View.OnClickListener {
            when (task.status) {
                0 -> onScheme(task.schema)
                1 -> onReward(task.groupId, holder.adapterPosition)
            }
        })
    }
}
