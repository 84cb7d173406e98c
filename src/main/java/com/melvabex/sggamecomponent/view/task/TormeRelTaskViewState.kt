package com.melvabex.sggamecomponent.view.task

import app.game.model.GameTask
import app.game.model.ReceiveReward
import com.melvabex.gs.repository.mvi.MviViewState

/** The task list's state. */
data class TormeRelTaskViewState(val effect: EffectState, val task: TaskData) : MviViewState {

    enum class EffectState { NONE, DataList, DataError, Scheme, Finish, ReciveReward }

    /** [data]: the activity's name; [datas]: its tasks; [scheme]: a task's link; [message]: a claim's rewards. */
    data class TaskData(
        val data: String = "",
        val datas: List<GameTask> = emptyList(),
        val scheme: String = "",
        val message: ReceiveReward? = null
    ) {
        val title: String get() = data
        val list: List<GameTask> get() = datas
        val schemeUrl: String get() = scheme
        val receiveReward: ReceiveReward? get() = message
    }

    companion object {
        fun initial() = TormeRelTaskViewState(EffectState.NONE, TaskData())
    }
}
