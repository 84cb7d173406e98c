package app.gift.action

import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviAction

/**
 * Game actions: the game hall and its feed, game rooms, tasks, invitations and the voice room's
 * game fleets. GameRepository takes each one as the request of its call.
 */
sealed class GameAction : MviAction {

    /** Opens the fleet card [card] for the game fleet [fleet]; [tag] names the refresh source. */
    data class RegisterRefreshAction(
        val tag: String = "",
        val card: GSVoiceAction.GameFleetCard? = null,
        val fleet: String = ""
    ) : GameAction()

    /** The hall's header: the current user's card. */
    object InitGameAction : GameAction()

    /** One page of the hall's user feed: [page] from 1, [offset] users skipped, [limit] users. */
    data class LoadGamesAction(val page: Int, val offset: Int, val limit: Int, val gameType: Int = 0) : GameAction() {
        /** 1 for the first page. */
        fun type(): Int = page
    }

    object UpdateUserInfoAction : GameAction()

    object CheckEnterAction : GameAction()

    object ObserveCheckEnterAction : GameAction()

    object ObserveRefreshAction : GameAction()

    object RefreshGameAction : GameAction()

    object ObserveExitGameAction : GameAction()

    object ObserveCreateGamePushAction : GameAction()

    object ObserveNewGameAction : GameAction()

    object RegisterExitGameAction : GameAction()

    /** Looks up the game room of [gameId]. */
    data class GetGameHomePageAction(val gameId: String) : GameAction()

    object CheckGameStateAction : GameAction()

    data class TaskListAction(val gameId: Int) : GameAction()

    /** Takes the reward of task [taskId]; [position] is the task's row in the list. */
    data class RewardRequest(val taskId: Long, val taskType: Int, val position: Int) : GameAction() {
        fun position(): Int = position
    }

    data class SchemeIntentAction(val scheme: String) : GameAction()

    data class CreateGameAction(val roomName: String, val mode: Int, val playerCount: Int, val options: Int) : GameAction()

    /** The home page of game [gameId]; [mode] picks which mode entries fill the status. */
    data class GameHomePageAction(val gameId: Long) : GameAction() {
        fun mode(): Int = gameId.toInt()
    }

    data class GameHomePageListAction(val gameId: Long) : GameAction()

    /** [enter] true marks the game preference page as seen. */
    data class RegisterEnterAction(val enter: Boolean = false) : GameAction()

    object RegisterCreateGameAction : GameAction()

    data class GameInviteAcceptAction(val invitationId: String) : GameAction()

    data class GameInviteRefusedAction(val invitationId: String) : GameAction()

    data class GameInviteCancelAction(val invitationId: String) : GameAction()

    object GameInvitationDontDisturbAction : GameAction()

    /** Marks today's match-group tip as shown. */
    object GameEveryDayDataAction : GameAction()

    /** Asks whether today's match-group tip is to be shown. */
    data class GetGameEveryDayDataAction(val gameId: Int = 0, val lastTime: Long = 0L, val refreshType: Int = 0) : GameAction()

    object SetGameEveryDayDataNoMoreTipsAction : GameAction()
}
