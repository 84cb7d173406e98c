package app.mall.result

import app.game.model.CheckGame2
import app.game.model.CreateGamePush
import app.game.model.CreateGameRoom
import app.game.model.GameEvent
import app.game.model.GameHomePage
import app.game.model.GameRecord2
import app.game.model.GameStatus
import app.game.model.GameTask
import app.game.model.ReceiveReward
import app.game.model.SearchRoom2
import app.game.model.TaskExecution
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of game matching in a voice room.
 */
sealed class GameResults : MviResult {

    sealed class GameMatch : GameResults() {
        data class Success(
            val autoMatch: Boolean,
            val card: GSVoiceAction.GameFleetCard,
            val fleetRequest: FleetRequest
        ) : GameMatch()
    }

    /** Whether today's match-group tip is shown ([show]), with the request it answers. */
    sealed class GameEveryDayResult : GameResults() {
        object InFlight : GameEveryDayResult()
        data class Success(val show: Boolean, val gameId: Int, val time: Long, val lastTime: Long, val refreshType: Int) : GameEveryDayResult()
        data class Failure(val error: Throwable) : GameEveryDayResult()
    }

    /** A task's scheme to run once a game is left. */
    sealed class SchemeResult : GameResults() {
        object SchemeLoading : SchemeResult()
        data class SchemeLoaded(val message: TaskExecution) : SchemeResult()
        data class SchemeFailed(val error: Throwable) : SchemeResult()
    }

    /** Whether the user's game could be entered ([game]). */
    sealed class GameResult : GameResults() {
        object GoGameLoadingResult : GameResult()
        data class GoGameFailedResult(val error: Throwable) : GameResult() {
            /** The room search names the error msg. */
            val msg: Throwable get() = error
        }
        /** [data]: the room a search found (the room search's answer). */
        data class GoGameResult(val game: Boolean, val data: SearchRoom2? = null) : GameResult()
    }

    /** The hall's first list: the user's own entry and the local header. */
    sealed class InitResults : GameResults() {
        data class InitLoaded(val events: ArrayList<GameEvent>) : InitResults()
    }

    /** The hall's user card. */
    sealed class UserInfoResults : GameResults() {
        data class UserInfoLoaded(val user: GameEvent.GameInfo) : UserInfoResults()
        data class UserInfoFailed(val error: Throwable) : UserInfoResults()
    }

    /** A refresh of the hall asked for by another screen. */
    sealed class RefreshResults : GameResults() {
        object RefreshDone : RefreshResults()
        data class RefreshFailed(val error: Throwable) : RefreshResults()
    }

    /** The hall's entries and strategies. */
    sealed class ListResults : GameResults() {
        object ListLoading : ListResults()
        data class ListLoaded(val listInfo: GameEvent.ListInfo) : ListResults()
        data class ListFailed(val error: Throwable) : ListResults()
    }

    /** A page of the hall's feed: [gameIndex] is the page asked for. */
    sealed class LoadResults : GameResults() {
        object LoadLoading : LoadResults()
        data class LoadLoaded(val gameIndex: Int, val gameEvents: ArrayList<GameEvent>) : LoadResults()
        data class LoadFailed(val error: Throwable) : LoadResults()
    }

    /** A task reward claimed. */
    sealed class TaskResults : GameResults() {
        object TaskLoading : TaskResults()
        data class TaskLoaded(val rewardMessage: ReceiveReward) : TaskResults()
        data class TaskFailed(val error: Throwable) : TaskResults()
    }

    /** The user's running game: loaded while one runs, empty otherwise. */
    sealed class CheckGameResults : GameResults() {
        object CheckGameLoading : CheckGameResults()
        data class CheckGameLoaded(val message: CheckGame2) : CheckGameResults()
        object CheckGameEmpty : CheckGameResults()
    }

    /** A task's scheme to run now. */
    sealed class TaskSchemeResults : GameResults() {
        object TaskSchemeLoading : TaskSchemeResults()
        data class TaskSchemeLoaded(val message: TaskExecution) : TaskSchemeResults()
        data class TaskSchemeFailed(val error: Throwable) : TaskSchemeResults()
    }

    /** The hall's fast-match strategy. */
    sealed class MatchingResults : GameResults() {
        object MatchingLoading : MatchingResults()
        data class MatchingLoaded(val isOpenFastMatch: Boolean, val isSelected: Boolean, val matchType: Int) : MatchingResults()
        data class MatchingFailed(val error: Throwable) : MatchingResults()
    }

    /** A game room created. */
    sealed class CreateGame : GameResults() {
        object Loading : CreateGame()
        data class Success(val payload: CreateGameRoom) : CreateGame()
        data class Error(val error: Throwable) : CreateGame()
    }

    /** A create-room push. */
    sealed class RegisterCreate : GameResults() {
        object Loading : RegisterCreate()
        data class Success(val payload: CreateGamePush) : RegisterCreate()
        data class Error(val error: Throwable) : RegisterCreate()
    }

    /** The game's home page, as the create screen reads it. */
    sealed class CreateCheckIn : GameResults() {
        object Loading : CreateCheckIn()
        data class Success(val payload: CheckIn) : CreateCheckIn()
        data class Error(val error: Throwable) : CreateCheckIn()

        data class CheckIn(val record: GameRecord2?, val status: GameStatus?)
    }

    /** The entry check, as the create screens read it: the user (uid as [Room.roomId], sid as
     * [Room.roomName]), whether the account may play ([Room.flagA]) and whether the 9 and 12 seat
     * games are open to it ([Room.flagB], [Room.flagC]). */
    sealed class CheckEnter : GameResults() {
        object Loading : CheckEnter()
        data class Success(val payload: Room) : CheckEnter()
        data class Error(val error: Throwable) : CheckEnter()

        data class Room(val roomId: String, val roomName: String, val flagA: Boolean, val flagB: Boolean, val flagC: Boolean)
    }

    /** Loading and failure of the game pages' requests (home page, recommended list). */
    sealed class Misc : GameResults() {
        object Loading : Misc()
        data class Error(val error: Throwable) : Misc()
    }

    /** A game's home page (lobby). */
    sealed class GameHomeResult : GameResults() {
        data class GameHomeSuccess(val game: GameHomePage) : GameHomeResult()
    }

    /** A game's recommended list (lobby). */
    sealed class GameListResult : GameResults() {
        data class GameListSuccess(val list: RepGameHomePageList) : GameListResult()
    }

    /** The task list of an activity: [Tasks.data] its name, [Tasks.datas] its tasks. */
    sealed class TaskListResult : GameResults() {
        object Loading : TaskListResult()
        data class TaskListSuccess(val response: Tasks) : TaskListResult()
        data class TaskListError(val error: Throwable) : TaskListResult()

        data class Tasks(val data: String?, val datas: List<GameTask>)
    }

    /** A game the user left, seen from anywhere in the app (the main screen reopens its room). */
    sealed class GameExitResult : GameResults() {
        data class Success(val data: com.melvabex.gs.repository.data.game.GameExitInfo) : GameExitResult()
        data class Failure(val error: Throwable) : GameExitResult()
    }
}
