/*
 * Recycler item grouping GameTask entries under a title that may be null.
 */
package app.game.model

import com.melvabex.common.recycler.model.BaseRecyclerModel

data class TaskList(val title: String?, val tasks: List<GameTask>) : BaseRecyclerModel {
    override fun toString(): String = "GSTasks(title=$title, tasks=$tasks)"
}
