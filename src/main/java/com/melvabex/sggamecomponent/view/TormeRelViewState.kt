/*
 * The games tab's state. Each emission pairs an effect with a full ViewData snapshot, and the
 * tab's render switches on effect and reads only the fields that effect concerns. For example,
 * NONE reads gameEvents, gameIndex and isLastPage, while UpdateTopEnter joins topEnter and
 * topEvents.
 */
package com.melvabex.sggamecomponent.view

import app.game.model.CheckGame2
import app.game.model.GameEvent
import app.game.model.ReceiveReward
import app.game.model.TaskExecution
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel

/**
 * The games tab's state: [effect] tells the tab what changed, [viewData] holds what it shows.
 */
data class TormeRelViewState(val effect: EffectState, val viewData: ViewData) : MviViewState {

    /**
     * The tab acts only on Loading, NONE, UpdateTopEnter, LoadingError and RefreshPage; every
     * other value lands in its empty else branch.
     */
    enum class EffectState {
        NONE, Loading, ShowLoading, ShowLoadingError, LoadingError, InitHeader, CheckGameState, PopWindow,
        TaskScheme, RegisterTaskScheme, UpdateItem, UpdateTopUser, UpdateTopEnter, ApplyCount, Task, RefreshPage,
        GameMatchingStrategy
    }

    /**
     * gameIndex is the page number. At 0 or 1 the tab clears its feed before adding gameEvents,
     * and a higher page is appended. A null topEnter or topEvents counts as an empty list.
     */
    data class ViewData(
        val gameHeader: GameEvent.GameHeader? = null,
        val gameEvents: ArrayList<GameEvent> = ArrayList(),
        val gameInfo: GameEvent.GameInfo? = null,
        val gameIndex: Int = 0,
        val isLastPage: Boolean = false,
        val errorInfo: String? = null,
        val errorCode: Int = 0,
        val rewardMessage: ReceiveReward? = null,
        val profile: PelneFen.Profile? = null,
        val checkGameStateMessage: CheckGame2? = null,
        val taskSchemeMessage: TaskExecution? = null,
        val guardStatusMessage: List<SGHallPopWindowItemModel>? = null,
        val isOpenFastMatch: Boolean = false,
        val isSelected: Boolean = false,
        val matchType: Int = 0,
        val applyCount: Int = 0,
        val topEnter: List<GameEvent>? = null,
        val topEvents: List<GameEvent>? = null
    )

    companion object {
        /**
         * Rendered as is, this state counts as a first page (gameIndex 0). The tab clears its
         * feed, adds nothing and shows the empty row.
         */
        fun initial() = TormeRelViewState(EffectState.NONE, ViewData())
    }
}
