/*
 * Turns incoming intents into actions in actionFromIntent and folds each result into a new
 * PelneFenHalfScreenViewState with Reducer, starting from PelneFenHalfScreenViewState.initial().
 * Each state pairs a one-shot EffectState with the data in viewState. The reducer builds new
 * states with data-class copy, so any field a branch doesn't set keeps its previous value. Results
 * it doesn't match leave the state unchanged. The share-dialog intents LoadList and ShareTo call
 * actionFromIntent again with game-list or share-info intents, so they end up as the same requests
 * as those intents.
 */
package app.ui.dialog2

import app.build.intent.CheckJoinableIntent
import app.build.intent.CloseSytaToIntent
import app.build.intent.EnterRoomIntent
import app.build.intent.GetGameConfigIntent
import app.build.intent.LoadGameListIntent
import app.build.intent.LoadMoreGameListIntent
import app.build.intent.OpenSytaToIntent
import app.build.intent.OpenUserInfoIntent
import app.build.intent.ShareInfoIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.gift.action.FamilyRequests
import app.mall.result.ActionResults
import app.mall.result.GuardStatusResults
import app.mall.result.SearchResult
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenViewState
import io.reactivex.functions.BiFunction

class PelneFenHalfScreenViewModel : MviBaseViewModel<PelneFenHalfScreenViewState>() {

    /**
     * Returns the one stateless Reducer object, so every call shares the same instance and nothing
     * is carried between results except the state passed in.
     */
    override fun reducer(): BiFunction<PelneFenHalfScreenViewState, MviResult, PelneFenHalfScreenViewState> =
        Reducer

    /**
     * The state in place before any result has been reduced.
     */
    override fun reducerDefault(): PelneFenHalfScreenViewState =
        PelneFenHalfScreenViewState.initial()

    object Reducer : BiFunction<PelneFenHalfScreenViewState, MviResult, PelneFenHalfScreenViewState> {

        // The result is either the incoming state unchanged or a copy of it. EffectState says what
        // the view should do next, and viewState holds the data.
        override fun apply(
            state: PelneFenHalfScreenViewState,
            result: MviResult
        ): PelneFenHalfScreenViewState {
            // newState starts as the input, so unmatched result types, empty branches and
            // unhandled subtypes all return the previous state as it is.
            var newState = state
            when (result) {
                is SearchResult.Info -> {
                    // Success clears the effect to NONE and stores the loaded userInfo. Failure
                    // sets LoadingError and keeps the old userInfo next to the error message.
                    // Loading changes only the effect.
                    newState = when (result) {
                        is SearchResult.Info.Success -> {
                            // These copies pass arguments by position: first the effect, then
                            // viewState. Reordering the constructor parameters would silently
                            // change what these branches set.
                            state.copy(
                                PelneFenHalfScreenViewState.EffectState.NONE,
                                state.viewState.copy(userInfo = result.userInfo)
                            )
                        }
                        is SearchResult.Info.Failure -> {
                            state.copy(
                                PelneFenHalfScreenViewState.EffectState.LoadingError,
                                state.viewState.copy(error = result.error.message)
                            )
                        }
                        is SearchResult.Info.Loading -> {
                            // Only the effect is passed, so viewState, including any earlier
                            // error, is carried over unchanged.
                            state.copy(
                                PelneFenHalfScreenViewState.EffectState.Loading
                            )
                        }
                    }
                }

                is SearchResult.SytaToUpdate -> {
                    // This when is not assigned to newState. Each branch sets newState itself, so
                    // Failure and any SytaTo value not listed return the state unchanged.
                    when (result) {
                        is SearchResult.SytaToUpdate.Success -> {
                            // Every matched op sets the SytaToManager effect and records the op in
                            // userSytaToOp. HomeOwnerMute and HomeOwnerUnMute set
                            // hasForbiddenAudio, and Forbid and UnForbid set hasForbiddenMic.
                            when (result.sytaToOp.sytaTo) {
                                GSVoiceAction.SytaTo.HomeOwnerMute -> {
                                    // If no user info has loaded yet, this stays null and userInfo
                                    // remains null, but the op and the SytaToManager effect are
                                    // still applied.
                                    val newUserInfo =
                                        state.viewState.userInfo?.copy(hasForbiddenAudio = true)
                                    newState = state.copy(
                                        PelneFenHalfScreenViewState.EffectState.SytaToManager,
                                        state.viewState.copy(
                                            userInfo = newUserInfo,
                                            userSytaToOp = result.sytaToOp
                                        )
                                    )
                                }

                                // Mirror of HomeOwnerMute with the audio flag cleared. A null
                                // userInfo also stays null here.
                                GSVoiceAction.SytaTo.HomeOwnerUnMute -> {
                                    val newUserInfo =
                                        state.viewState.userInfo?.copy(hasForbiddenAudio = false)
                                    newState = state.copy(
                                        PelneFenHalfScreenViewState.EffectState.SytaToManager,
                                        state.viewState.copy(
                                            userInfo = newUserInfo,
                                            userSytaToOp = result.sytaToOp
                                        )
                                    )
                                }

                                // KickOut leaves userInfo as it is and only stores the op, so the
                                // view reads the kick from userSytaToOp.
                                GSVoiceAction.SytaTo.KickOut -> {
                                    newState = state.copy(
                                        PelneFenHalfScreenViewState.EffectState.SytaToManager,
                                        state.viewState.copy(userSytaToOp = result.sytaToOp)
                                    )
                                }
                                // Sets the mic flag rather than the audio flag. The safe call
                                // again keeps a missing userInfo null.
                                GSVoiceAction.SytaTo.Forbid -> {
                                    val newUserInfo =
                                        state.viewState.userInfo?.copy(hasForbiddenMic = true)
                                    newState = state.copy(
                                        PelneFenHalfScreenViewState.EffectState.SytaToManager,
                                        state.viewState.copy(
                                            userInfo = newUserInfo,
                                            userSytaToOp = result.sytaToOp
                                        )
                                    )
                                }

                                // Clears hasForbiddenMic. It is otherwise identical to Forbid.
                                GSVoiceAction.SytaTo.UnForbid -> {
                                    val newUserInfo =
                                        state.viewState.userInfo?.copy(hasForbiddenMic = false)
                                    newState = state.copy(
                                        PelneFenHalfScreenViewState.EffectState.SytaToManager,
                                        state.viewState.copy(
                                            userInfo = newUserInfo,
                                            userSytaToOp = result.sytaToOp
                                        )
                                    )
                                }

                                else -> {

                                }
                            }
                        }
                        is SearchResult.SytaToUpdate.Failure -> {

                        }
                    }
                }

                is SearchResult.Other -> {
                    if (result is SearchResult.SytaToUpdate.Success) {
                        //TODO 开麦或禁麦
                    }
                }

                is GuardStatusResults.GuardStatus -> {
                    // In the guard-status branch, Loading returns the state unchanged, so no
                    // loading effect is shown, unlike the ShareToUser and Share branches.
                    newState = when (result) {
                        is GuardStatusResults.GuardStatus.Loading -> {
                            state
                        }
                        is GuardStatusResults.GuardStatus.Failure -> {

                            // Named arguments are used from here on, so these copies don't depend
                            // on constructor order.
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShowLoadingError,
                                viewState = state.viewState
                                    .copy(
                                        error = result.error.message
                                    )
                            )

                        }
                        is GuardStatusResults.GuardStatus.Success -> {
                            // All three guard fields come from the same status object and replace
                            // their previous values together.
                            val status = result.status
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.NONE,
                                viewState = state.viewState
                                    .copy(
                                        isSelfGuard = status.isSelfGuard,
                                        isOtherGuard = status.isOtherGuard,
                                        guardInfo = status.guardInfo
                                    )
                            )

                        }
                    }
                }
                is GuardStatusResults.ShareToUser -> {
                    // Loading shows the loading effect. Success emits the ShareToUser effect along
                    // with the target uid and position the view needs to act on it.
                    newState = when (result) {
                        is GuardStatusResults.ShareToUser.Loading -> {
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShowLoading
                            )
                        }
                        is GuardStatusResults.ShareToUser.Success -> {

                            // Only shareToUid and position change, and any earlier error text is
                            // kept.
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShareToUser,
                                viewState = state.viewState.copy(
                                    shareToUid = result.shareToUid,
                                    position = result.position
                                )
                            )

                        }
                        is GuardStatusResults.ShareToUser.Failure -> {

                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShowLoadingError,
                                viewState = state.viewState
                                    .copy(
                                        error = result.error.message
                                    )
                            )

                        }
                    }
                }
                is GuardStatusResults.Share -> {
                    // Same three-step pattern as ShareToUser, but Success stores the returned
                    // shareInfo under the Share effect.
                    newState = when (result) {
                        is GuardStatusResults.Share.Loading -> {

                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShowLoading
                            )

                        }
                        is GuardStatusResults.Share.Success -> {

                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.Share,
                                viewState = state.viewState.copy(
                                    shareInfo = result.shareInfo
                                )
                            )

                        }
                        is GuardStatusResults.Share.Failure -> {

                            // The error message overwrites viewState.error, and the rest of
                            // viewState, including shareInfo from an earlier success, stays.
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.ShowLoadingError,
                                viewState = state.viewState
                                    .copy(
                                        error = result.error.message
                                    )
                            )

                        }
                    }
                }
                is GuardStatusResults.ShareUserListResult -> {
                    // InFlight leaves the state as it is. Failure shows the loading error with the
                    // message.
                    newState = when (result) {
                        is GuardStatusResults.ShareUserListResult.InFlight -> state
                        is GuardStatusResults.ShareUserListResult.Success -> {
                            // a full page (actionFromIntent asks 20) may have another after it
                            val hasMore = result.list.size >= 20
                            // Items are replaced with the new page rather than appended. page
                            // keeps pageNum only while hasMore holds, but nextPageToken is always
                            // pageNum. For example, 20 items on page 3 give page 3, token "3" and
                            // hasMore true, while 7 items on page 3 give page 0, token "3" and
                            // hasMore false.
                            state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.NONE,
                                viewState = state.viewState.copy(
                                    items = result.list.toMutableList(),
                                    page = if (hasMore) result.pageNum else 0,
                                    nextPageToken = result.pageNum.toString(),
                                    hasMore = hasMore
                                )
                            )
                        }
                        is GuardStatusResults.ShareUserListResult.Failure -> state.copy(
                            state = PelneFenHalfScreenViewState.EffectState.ShowLoadingError,
                            viewState = state.viewState.copy(error = result.error.message)
                        )
                    }
                }
                is ActionResults.AddBuddy -> {
                    // Only Success is handled: it sets the AddBuddySend effect and the
                    // addBuddySuccess flag. Any other AddBuddy result leaves the state unchanged.
                    when (result) {
                        is ActionResults.AddBuddy.Success -> {
                            newState = state.copy(
                                state = PelneFenHalfScreenViewState.EffectState.AddBuddySend,
                                viewState = state.viewState.copy(
                                    addBuddySuccess = true
                                )
                            )
                        }
                    }
                }
            }
            // Returns the input state itself when no branch above assigned a new one.
            return newState
        }
    }

    /**
     * Each list request uses a page size of 20, which must match the full-page threshold in the
     * reducer. LoadList parses its pageToken: a token such as "3" builds LoadMoreGameListIntent
     * from 3, while an empty or non-numeric token falls back to the first page. ShareTo is first
     * turned into a ShareInfoIntent and resolved again here.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        //intent生成action，其实就是请求数据
        return when (intent) {
            is LoadGameListIntent -> FamilyRequests.GetGameList(page = 1, offset = 0, limit = 20)
            is LoadMoreGameListIntent -> {
                // page is treated as the last page already loaded, so the request asks for the one
                // after it. For example, page 2 requests page 3 at offset 40 with limit 20.
                FamilyRequests.GetGameList(
                    page = intent.page + 1,
                    offset = intent.page * 20,
                    limit = 20
                )
            }
            is ShareInfoIntent ->
                FamilyRequests.GetShareInfo(
                    shareType = 2,
                    source = intent.source,
                    param = "",
                    extendParams = HashMap<String, String>().apply {
                        // The share request uses a fixed shareType and an empty param. The extra
                        // parameters carry the room id and the creator uid converted to a string,
                        // plus two fixed values.
                        this["m_roomId"] = intent.roomId
                        this["g_type"] = "2001"
                        this["type"] = "3"
                        this["create_uid"] = intent.createUid.toString()
                    }
                )
            is CheckJoinableIntent -> {
                // Every field is passed straight through from the intent, with no defaults filled
                // in here.
                FamilyRequests.IsFamilyJoinable(
                    uid = intent.uid,
                    roomId = intent.roomId, source = intent.source,
                    gameType = intent.gameType, gameMode = intent.gameMode,
                )
            }
            is GetGameConfigIntent -> FamilyRequests.GetGameConfig(
                intent.roomId,
                intent.gameType,
                null,
                null
            )
            is OpenUserInfoIntent -> {
                // Loads the user card for the given uid in the given room and live session.
                GSVoiceAction.LoadUserCard(intent.uid, intent.roomId, intent.liveId)
            }
            is EnterRoomIntent -> GSVoiceAction.EnterRoom(
                targetUid = intent.uid,
                roomId = intent.roomId,
                source = intent.source
            )
            // the share dialog's intents: the list's page after pageToken, a share to a friend, a share out
            is GSVoiceIntent.LoadList -> actionFromIntent(intent.pageToken.toIntOrNull()?.let { LoadMoreGameListIntent(it) } ?: LoadGameListIntent)
            is GSVoiceIntent.ShareUser -> FamilyRequests.ShareToUser(intent.position, intent.type, intent.card.uid, intent.roomId, intent.uid)
            is GSVoiceIntent.ShareTo -> actionFromIntent(ShareInfoIntent(intent.type.toString(), intent.roomId, intent.uid))
            is OpenSytaToIntent -> GSVoiceAction.OpenSytaTo
            is CloseSytaToIntent -> GSVoiceAction.CloseSytaTo
            else -> TODO()
        }
    }
}
