package com.melvabex.prilezo.view

import app.game.model.TaskExecution
import com.melvabex.gs.repository.data.game.GameExitInfo
import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel

/**
 * What the main screen shows and does next: [effectState] names the last result the view reacts
 * to, [viewData] holds what the results brought so far (GSMainViewModel's reducer writes it; the
 * screen reads it as [data], some fields under other names).
 */
data class GSMainViewState(
    val effectState: EffectState,
    val viewData: ViewData = ViewData()
) : MviViewState {

    val data: ViewData get() = viewData

    enum class EffectState {
        NONE,
        LoadingError,
        SetCount,
        PopWindow,
        TaskScheme,
        SelectTab,
        GlobalGameExit
    }

    /** The selected tab: 0 games, 1 voice rooms, 2 messages, 3 me. */
    data class SelectTab(val index: Int)

    data class ViewData(
        val errorMessage: String? = null,
        val position: Int = 0,
        val familyScore: Int = 0,
        val familyTips: SGHallPopWindowItemModel? = null,
        val taskScheme: TaskExecution? = null,
        val globalExitGame: GameExitInfo? = null,
        val exitTime: Long = 0L
    ) {
        /** The unread message count shown on the messages tab. */
        val imCount: Int get() = familyScore
        val popWindow: SGHallPopWindowItemModel? get() = familyTips
        val taskExecution: TaskExecution? get() = taskScheme
        val selectTab: SelectTab get() = SelectTab(position)
        val gameExit: GameExitInfo? get() = globalExitGame
    }

    companion object {
        fun initial() = GSMainViewState(EffectState.NONE)
    }
}
