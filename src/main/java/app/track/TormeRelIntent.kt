package app.track

import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * The game screens' intents: the games tab, the create-room screens, the lobbies, the room search,
 * the task list and the game preference dialog. Each view model maps the ones it takes to actions.
 */
sealed class TormeRelIntent : MviIntent {

    // ---- games tab (GameViewModel) ----
    object InitIntent : TormeRelIntent()
    object LoadGamesIntent : TormeRelIntent()
    /** The page after [page]. */
    data class LoadMoreIntent(val page: Int) : TormeRelIntent()
    data class RewardIntent(val taskId: Long, val taskType: Int, val taskExtra: Int) : TormeRelIntent()
    object CheckEnterIntent : TormeRelIntent()
    object UpdateUserInfoIntent : TormeRelIntent()
    object UserActionIntent : TormeRelIntent()
    object GiftIntent : TormeRelIntent()
    object ObserveRefreshIntent : TormeRelIntent()
    object CheckGameStateIntent : TormeRelIntent()
    object ObserveExitIntent : TormeRelIntent()
    object CheckHallPopIntent : TormeRelIntent()
    object FamilyStatusIntent : TormeRelIntent()
    data class FamilyOwnerIntent(val userId: Long) : TormeRelIntent()
    data class SchemeIntent(val scheme: String) : TormeRelIntent()
    data class RegisterRefreshIntent(val tag: String) : TormeRelIntent()

    // ---- lobbies (TormeRelHomePageBaseViewModel) ----
    data class GameHomePageIntent(val gameId: Long) : TormeRelIntent() {
        /** The create screen names the game pageId. */
        val pageId: Long get() = gameId
    }
    data class UserIntent(val age: Int, val sex: Int) : TormeRelIntent()
    data class GameHomePageListIntent(val gameId: Long) : TormeRelIntent()
    object RefreshIntent : TormeRelIntent()
    object FamilyPrivateIntent : TormeRelIntent()
    object FamilyEnabledIntent : TormeRelIntent()
    object FamilyLockedIntent : TormeRelIntent()
    data class GetFamilyNumberIntent(val familyId: Long) : TormeRelIntent()

    // ---- create room (GameCreateRoomViewModel) ----
    object Init : TormeRelIntent()
    object ObserveCreateGamePush : TormeRelIntent()
    object RefreshGame : TormeRelIntent()
    object ObserveCheckEnter : TormeRelIntent()
    /** A room named [roomName] of game [playerCount] (the type screen), switch [mode], seat option [options]. */
    data class CreateGame(val roomName: String, val mode: Int, val playerCount: Int, val options: Int) : TormeRelIntent()
    data class CreateRoom(val roomName: String, val mode: Int, val playerCount: Int, val options: Int) : TormeRelIntent()
    /** The home page of game [gameType], for the create screens. */
    data class CreateCheckIn(val gameType: Int) : TormeRelIntent()
    data class GameTypeIntent(val gameType: Int) : TormeRelIntent()

    // ---- task list (TormeRelTaskViewModel) and room search ----
    /** The tasks of activity [gameId]. */
    data class Load(val gameId: Int) : TormeRelIntent()
    /** Claims the rewards of task group [taskId] of activity [gameId], shown at row [rewardType]. */
    data class RewardClick(val gameId: Int, val taskId: Long, val rewardType: Int) : TormeRelIntent()
    /** Runs a task's [scheme]; the room search sends the room id the same way. */
    data class Search(val scheme: String) : TormeRelIntent()
    data class SearchGameIntent(val gameId: String) : TormeRelIntent()

    // ---- game preference dialog (SGGamePreferenceViewModel) ----
    data class MatchGroupIntent(val gameType: Int) : TormeRelIntent()
    data class UserInfoIntent(val userId: Long, val source: String) : TormeRelIntent()
    data class UserInfoUpdate(val source: String, val info: PelneFenInfo?) : TormeRelIntent()
    object CreateGameIntent : TormeRelIntent()
    object EnterIntent : TormeRelIntent()
    object MatchDone : TormeRelIntent()
    object NextTipSelected : TormeRelIntent()
    object Resume : TormeRelIntent()
}

/** The task list's names for its intents. */
typealias TaskListIntent = TormeRelIntent.Load
typealias RewardIntent = TormeRelIntent.RewardClick
typealias SchemeIntent = TormeRelIntent.Search
