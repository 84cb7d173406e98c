/*
 * Turns screen intents into actions and folds the results that come back into one
 * TormeRelViewState for the game screen. actionFromIntent maps each intent to exactly one action
 * and works out the paging numbers for list loads. The reducer in the companion object takes the
 * current state and one result and returns the next state. Each branch sets an effect state that
 * tells the view what changed, and copies only the view data fields that the result carries.
 * reducer() and reducerDefault() hand the base class that shared reducer and the starting state.
 */
package gs.game.viewmodel

import app.game.model.GameEvent
import app.gift.action.FamilyRequests
import app.gift.action.GameAction
import app.gift.action.GiftAction
import app.mall.result.ActionResults
import app.mall.result.CountResults
import app.mall.result.GameResults
import app.mall.result.GuardStatusResults
import app.track.TormeRelIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.sggamecomponent.view.TormeRelViewState
import io.reactivex.functions.BiFunction

/**
 * Declares no fields of its own. All screen data lives in the TormeRelViewState that the reducer
 * produces, so the class can be rebuilt without losing anything it owns.
 */
class GameViewModel : MviBaseViewModel<TormeRelViewState>() {


    /**
     * A pure mapping from intent to action with no side effects. Intents that carry data, such as
     * a page, task fields, user id, scheme or tag, pass it into the action, and the rest map to
     * singleton actions.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction {
        // Both list loads build their numbers the same way, with a fixed step of 20. For
        // intent.page = 2, LoadMoreIntent gives 3, 40 and 20, and LoadGamesIntent gives 1, 0 and
        // 20, which is the same as page 0. Any intent not listed here reaches the else branch and
        // throws NotImplementedError, so each new TormeRelIntent subtype needs its own case.
        return when (intent) {
            is TormeRelIntent.LoadGamesIntent -> GameAction.LoadGamesAction(
                1,
                0,
                20
            )
            is TormeRelIntent.LoadMoreIntent -> GameAction.LoadGamesAction(
                intent.page + 1,
                intent.page * 20,
                20
            )
            is TormeRelIntent.RewardIntent -> GameAction.RewardRequest(
                intent.taskId,
                intent.taskType,
                intent.taskExtra
            )
            is TormeRelIntent.CheckEnterIntent -> GameAction.CheckEnterAction
            is TormeRelIntent.UpdateUserInfoIntent -> GameAction.UpdateUserInfoAction
            is TormeRelIntent.UserActionIntent -> PelneFenAction.UserInfoAction
            is TormeRelIntent.GiftIntent -> GiftAction.GiftRequest
            is TormeRelIntent.InitIntent -> GameAction.InitGameAction
            is TormeRelIntent.ObserveRefreshIntent -> GameAction.ObserveRefreshAction
            is TormeRelIntent.CheckGameStateIntent -> GameAction.CheckGameStateAction
            is TormeRelIntent.ObserveExitIntent -> GameAction.ObserveExitGameAction
            is TormeRelIntent.CheckHallPopIntent -> FamilyRequests.CheckHallPopWindow
            is TormeRelIntent.FamilyStatusIntent -> FamilyRequests.FamilyStatus
            is TormeRelIntent.FamilyOwnerIntent -> FamilyRequests.IsFamilyOwner(intent.userId)
            is TormeRelIntent.SchemeIntent -> GameAction.SchemeIntentAction(intent.scheme)
            is TormeRelIntent.RegisterRefreshIntent -> GameAction.RegisterRefreshAction(intent.tag)
            else -> throw NotImplementedError()
        }
    }

    companion object {
        // Maps each result onto a new view state; unknown results keep the state.
        @JvmField
        val reducer = BiFunction<TormeRelViewState, MviResult, TormeRelViewState> { state, result ->
            when (result) {
                is GameResults.InitResults -> when (result) {
                    is GameResults.InitResults.InitLoaded -> {
                        // The header title is a fixed literal. The same header object goes both
                        // into the event list and into viewData.gameHeader, so both hold the same
                        // instance.
                        val header = GameEvent.GameHeader(
                            "找ta玩"
                        )
                        // This appends to the list held by the result itself, so the header and
                        // then EmptyUserEntry end up after the loaded events. That same list then
                        // becomes gameEvents.
                        result.events.add(header)
                        result.events.add(GameEvent.EmptyUserEntry)
                        // The first positional argument of copy is the effect state and the second
                        // is the view data. Branches that pass only the effect leave viewData as
                        // it was.
                        state.copy(
                            TormeRelViewState.EffectState.InitHeader,
                            state.viewData.copy(
                                gameHeader = header,
                                gameEvents = result.events
                            )
                        )
                    }
                }
                is GameResults.UserInfoResults -> when (result) {
                    is GameResults.UserInfoResults.UserInfoFailed -> state
                    is GameResults.UserInfoResults.UserInfoLoaded -> {
                        // The merge below needs a previous GameInfo to build on.
                        val oldInfo = state.viewData.gameInfo

                        // When no GameInfo exists yet, this builds one with zero, empty and null
                        // fields, and the loaded user's fields are not applied on this pass.
                        val newInfo = if (oldInfo == null) {
                            GameEvent.GameInfo(
                                0L, "", "", "", 0.0f, 0, null, null, null,
                                youlikeType = null,
                                feedStrategyType = null,
                                realNumSwitch = null,
                                matchStrategyType = null
                            )
                        } else {
                            // Each field below keeps its old value unless the new one qualifies,
                            // and the tests are not the same for all of them. Avatar and gift wall
                            // must be non-null and non-empty, while the avatar frame, location and
                            // sex only need to be non-null.
                            var nickName = oldInfo.nickName
                            val nickNameNew = result.user.nickName
                            if (nickNameNew > 0) {
                                nickName = nickNameNew
                            }
                            var avatar: String? = oldInfo.avatar
                            val avatarNew = result.user.avatar
                            if (!avatarNew.isNullOrEmpty()) {
                                avatar = avatarNew
                            }

                            var avatarFrameUrl = oldInfo.avatarFrameUrl
                            val avatarFrameUrlNew = result.user.avatarFrameUrl

                            if (avatarFrameUrlNew != null) {
                                avatarFrameUrl = avatarFrameUrlNew
                            }

                            var giftWall = oldInfo.giftWall
                            val giftWallNew = result.user.giftWall

                            if (!giftWallNew.isNullOrEmpty()) {
                                giftWall = giftWallNew
                            }

                            // Zodiac is the one field with a range check.
                            var zodiac: Float? = oldInfo.zodiac
                            val zodiacNew = result.user.zodiac
                            if (zodiacNew != null) {
                                // The new value is converted to Float and replaces the old one
                                // only if it is greater than 0. For example, a new 0 or -1 keeps
                                // an old 25.5f, while a new 30 replaces it with 30.0f.
                                val floatZodiac = zodiacNew.toFloat()
                                if (floatZodiac > 0) {
                                    zodiac = floatZodiac
                                }
                            }

                            var location = oldInfo.location
                            val locationNew = result.user.location

                            if (locationNew != null) {
                                location = locationNew
                            }

                            var sex = oldInfo.sex

                            val sexNew = result.user.sex

                            if (sexNew != null) {
                                sex = sexNew
                            }

                            // Copying oldInfo keeps every field that is not named here, such as
                            // onlineUserCount and the strategy types set by ListLoaded.
                            oldInfo.copy(
                                nickName = nickName,
                                avatar = avatar,
                                avatarFrameUrl = avatarFrameUrl,
                                giftWall = giftWall,
                                zodiac = zodiac,
                                location = location,
                                sex = sex
                            )
                        }

                        // Only gameInfo changes here. Events, header and the other view data stay
                        // as they were.
                        state.copy(
                            TormeRelViewState.EffectState.UpdateTopUser,
                            state.viewData.copy(
                                gameInfo = newInfo
                            )
                        )
                    }
                }
                is GameResults.RefreshResults -> {
                    // A successful refresh only signals RefreshPage and leaves the view data
                    // untouched. A failed refresh returns the state unchanged.
                    when (result) {
                        is GameResults.RefreshResults.RefreshDone -> state.copy(
                            TormeRelViewState.EffectState.RefreshPage
                        )
                        is GameResults.RefreshResults.RefreshFailed -> state
                    }
                }
                is GameResults.ListResults -> {
                    when (result) {
                        is GameResults.ListResults.ListLoading -> state
                        is GameResults.ListResults.ListLoaded -> {
                            // These hold the current strategy values so that a list result missing
                            // one of them does not wipe it out.
                            val oldInfo = state.viewData.gameInfo
                            val youlikeType = oldInfo?.youlikeType
                            val feedStrategyType = oldInfo?.feedStrategyType
                            val realNumSwitch = oldInfo?.realNumSwitch
                            val matchStrategyType = oldInfo?.matchStrategyType

                            // Each new value falls back to the old one when the list result has
                            // null. For example, if listInfo.youlikeType is null and the old value
                            // is 2, the value stays 2.
                            val youlikeTypeNew = result.listInfo.youlikeType ?: youlikeType
                            val feedStrategyTypeNew = result.listInfo.feedStrategyType ?: feedStrategyType
                            val realNumSwitchNew = result.listInfo.realNumSwitch ?: realNumSwitch
                            val matchStrategyTypeNew = result.listInfo.matchStrategyType ?: matchStrategyType

                            // If gameInfo is still null, the safe-call copy leaves it null, so
                            // none of the list info is stored. topEnter and topEvents are still
                            // set. Unlike the user-info merge, zodiac, location and sex are
                            // overwritten here even when the list result has null for them.
                            // beginnerGuideClickable becomes 0 when there is no beginnerGuide.
                            state.copy(
                                TormeRelViewState.EffectState.UpdateTopEnter,
                                state.viewData.copy(
                                    gameInfo = state.viewData.gameInfo?.copy(
                                        onlineUserCount = result.listInfo.onlineUserCount,
                                        zodiac = result.listInfo.zodiac,
                                        location = result.listInfo.location,
                                        sex = result.listInfo.sex,
                                        realNumSwitch = realNumSwitchNew,
                                        youlikeType = youlikeTypeNew,
                                        feedStrategyType = feedStrategyTypeNew,
                                        matchStrategyType = matchStrategyTypeNew,
                                        beginnerGuideClickable = result.listInfo.beginnerGuide?.clickable ?: 0,
                                        beginnerGuide = result.listInfo.beginnerGuide
                                    ),
                                    topEnter = result.listInfo.topEnter,
                                    topEvents = result.listInfo.topEvents
                                )
                            )
                        }
                        is GameResults.ListResults.ListFailed -> state.copy(
                            TormeRelViewState.EffectState.LoadingError,
                            state.viewData.copy(
                                errorInfo = result.error.message
                            )
                        )
                    }
                }
                is GameResults.LoadResults -> {
                    // LoadLoading shows Loading without touching data. LoadLoaded replaces
                    // gameEvents and gameIndex outright rather than appending, and sets the effect
                    // back to NONE.
                    when (result) {
                        is GameResults.LoadResults.LoadLoading -> state.copy(
                            TormeRelViewState.EffectState.Loading
                        )
                        is GameResults.LoadResults.LoadLoaded -> state.copy(
                            TormeRelViewState.EffectState.NONE,
                            state.viewData.copy(
                                gameIndex = result.gameIndex,
                                gameEvents = result.gameEvents,
                                isLastPage = if (result.gameEvents.size < 1) {
                                    // With an empty page there is nothing more to fetch, so the
                                    // list is treated as finished.
                                    true
                                } else {
                                    // Only the last element decides the result. If it is a
                                    // UserEntry, its isLastItem flag is used. If it is any other
                                    // event type, the value is false, so paging continues.
                                    val lastUser =
                                        result.gameEvents[result.gameEvents.size - 1] as? GameEvent.UserEntry
                                    lastUser?.isLastItem ?: false
                                }
                            )
                        )
                        is GameResults.LoadResults.LoadFailed -> {
                            // A GSRuntimeException supplies its own message and code. For any
                            // other error, the reducer falls back to the exception's message and
                            // uses errorCode 0. Its own message also wins only when it is
                            // non-null, otherwise the exception message is used.
                            val errorInfo = if (result.error is GSRuntimeException) result.error as GSRuntimeException else null
                            state.copy(
                                TormeRelViewState.EffectState.LoadingError,
                                state.viewData.copy(
                                    errorInfo = errorInfo?.error?.errorMessage ?: result.error.message,
                                    errorCode = errorInfo?.error?.errorCode ?: 0
                                )
                            )
                        }
                    }
                }
                is GameResults.TaskResults -> {
                    // Task results use the ShowLoading and ShowLoadingError effects instead of
                    // Loading and LoadingError, so the view can react to a reward claim separately
                    // from a list load.
                    when (result) {
                        is GameResults.TaskResults.TaskLoading -> state.copy(
                            TormeRelViewState.EffectState.ShowLoading
                        )
                        is GameResults.TaskResults.TaskLoaded -> {
                            // rewardMessage is replaced on each TaskLoaded. It stays in the view
                            // data after the Task effect has been handled, until another
                            // TaskLoaded replaces it.
                            state.copy(
                                TormeRelViewState.EffectState.Task,
                                state.viewData.copy(
                                    rewardMessage = result.rewardMessage
                                )
                            )
                        }
                        is GameResults.TaskResults.TaskFailed -> {
                            // The error extraction is the same as for LoadFailed, including
                            // errorCode 0 for errors that are not GSRuntimeException.
                            val errorInfo = if (result.error is GSRuntimeException) result.error as GSRuntimeException else null
                            state.copy(
                                TormeRelViewState.EffectState.ShowLoadingError,
                                state.viewData.copy(
                                    errorInfo = errorInfo?.error?.errorMessage ?: result.error.message,
                                    errorCode = errorInfo?.error?.errorCode ?: 0
                                )
                            )
                        }
                    }
                }
                is ActionResults.ProfileResults -> {
                    // A loaded profile is stored whole in viewData.profile and signals UpdateItem.
                    // A failure records only the exception message and does not change errorCode.
                    when (result) {
                        is ActionResults.ProfileResults.ProfileLoadingResult -> state
                        is ActionResults.ProfileResults.ProfileLoadedResult -> {
                            state.copy(
                                TormeRelViewState.EffectState.UpdateItem,
                                state.viewData.copy(
                                    profile = result.profile
                                )
                            )
                        }
                        is ActionResults.ProfileResults.ProfileLoadFailedResult -> state.copy(
                            TormeRelViewState.EffectState.LoadingError,
                            state.viewData.copy(
                                errorInfo = result.error.message
                            )
                        )
                    }
                }
                is GameResults.CheckGameResults -> {
                    // Both outcomes emit CheckGameState. CheckGameEmpty sets the message to null,
                    // so the view must treat null as the case where there is nothing to show.
                    when (result) {
                        is GameResults.CheckGameResults.CheckGameLoading -> state
                        is GameResults.CheckGameResults.CheckGameLoaded -> {
                            state.copy(
                                TormeRelViewState.EffectState.CheckGameState,
                                state.viewData.copy(
                                    checkGameStateMessage = result.message
                                )
                            )
                        }
                        is GameResults.CheckGameResults.CheckGameEmpty -> state.copy(
                            TormeRelViewState.EffectState.CheckGameState,
                            state.viewData.copy(
                                checkGameStateMessage = null
                            )
                        )
                    }
                }
                is GameResults.TaskSchemeResults -> {
                    // TaskSchemeLoaded and SchemeLoaded below both write to taskSchemeMessage. The
                    // view can only tell them apart by the effect, TaskScheme or
                    // RegisterTaskScheme. Failures and loading keep the state.
                    when (result) {
                        is GameResults.TaskSchemeResults.TaskSchemeLoading -> state
                        is GameResults.TaskSchemeResults.TaskSchemeLoaded -> {
                            state.copy(
                                TormeRelViewState.EffectState.TaskScheme,
                                state.viewData.copy(
                                    taskSchemeMessage = result.message
                                )
                            )
                        }
                        is GameResults.TaskSchemeResults.TaskSchemeFailed -> state
                    }
                }
                is GameResults.SchemeResult -> {
                    // This writes the same taskSchemeMessage field as TaskSchemeLoaded, so
                    // whichever result arrives later overwrites the other's message.
                    when (result) {
                        is GameResults.SchemeResult.SchemeLoading -> state
                        is GameResults.SchemeResult.SchemeLoaded -> {
                            state.copy(
                                TormeRelViewState.EffectState.RegisterTaskScheme,
                                state.viewData.copy(
                                    taskSchemeMessage = result.message
                                )
                            )
                        }
                        is GameResults.SchemeResult.SchemeFailed -> state
                    }
                }
                is GuardStatusResults.StatusResults -> {
                    // Only a loaded status opens the pop window. StatusEmpty leaves both the
                    // effect and the data unchanged.
                    when (result) {
                        is GuardStatusResults.StatusResults.StatusLoaded -> {
                            state.copy(
                                TormeRelViewState.EffectState.PopWindow,
                                state.viewData.copy(
                                    guardStatusMessage = result.message
                                )
                            )
                        }
                        is GuardStatusResults.StatusResults.StatusEmpty -> state
                    }
                }
                is GameResults.MatchingResults -> {
                    // The three matching fields are set together from one result, so they always
                    // describe the same match setting.
                    when (result) {
                        is GameResults.MatchingResults.MatchingLoading -> state
                        is GameResults.MatchingResults.MatchingLoaded -> {
                            state.copy(
                                TormeRelViewState.EffectState.GameMatchingStrategy,
                                state.viewData.copy(
                                    isOpenFastMatch = result.isOpenFastMatch,
                                    isSelected = result.isSelected,
                                    matchType = result.matchType
                                )
                            )
                        }
                        is GameResults.MatchingResults.MatchingFailed -> state
                    }
                }
                is CountResults.ApplyCountResults.ApplyCountLoaded -> {
                    // This matches the loaded subtype directly, so any other ApplyCountResults
                    // falls through to the else branch and leaves the state unchanged.
                    state.copy(
                        TormeRelViewState.EffectState.ApplyCount,
                        state.viewData.copy(
                            applyCount = result.count
                        )
                    )
                }
                else -> state
            }
        }
    }

    /**
     * Returns the shared companion instance rather than building a new BiFunction on each call.
     */
    override fun reducer(): BiFunction<TormeRelViewState, MviResult, TormeRelViewState> {
        return reducer
    }

    /**
     * Supplies the state the reducer starts from before any result has arrived.
     */
    override fun reducerDefault(): TormeRelViewState {
        return TormeRelViewState.initial()
    }
}
