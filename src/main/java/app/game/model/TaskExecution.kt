/*
 * Game event pairing a Task with a scheme string; random defaults to zero and can change.
 */
package app.game.model

import com.melvabex.gs.repository.data.game.Task

data class TaskExecution(val task: Task, val scheme: String, var random:Long = 0L) : GameEvent() {
    override fun toString(): String = "GSTaskExe(type=$task, scheme=$scheme, random=$random)"
}
