/*
 * Drives the couple screens in an MVI loop: actionFromIntent turns view intents into repository
 * actions, and one reducer, kept in the companion object, folds each repository result into the
 * previous PelneFenViewState. The reducer never mutates anything. Each branch returns either the
 * same state or a data-class copy in which only the named effectState and statusInfo fields
 * change, so any field a branch does not name keeps the value an earlier result left there.
 * effectState tells the view what just happened, such as loading, an error, new data, a ring worn
 * or a break-up, while statusInfo builds up the payloads. Some operations have two result
 * families, such as WearRing and WearRingResult, and the two fill statusInfo differently.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.result.PelneFenResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.PelneFenViewState.EffectState
import io.reactivex.functions.BiFunction

/**
 * Maps view intents to repository actions and folds repository results into a PelneFenViewState. The
 * first state comes from reducerDefault.
 */
class GSCoupleViewModel : MviBaseViewModel<PelneFenViewState>() {
    /**
     * Hands the base class the reducer held in the companion object, so every instance of this
     * view model shares one function; sharing is harmless because the function reads only its two
     * arguments and keeps no state of its own.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> =
            reducer

    /**
     * The state the first result is folded into; every field the reducer does not set stays at
     * whatever getEmpty gives it until some result overwrites it.
     */
    override fun reducerDefault(): PelneFenViewState = PelneFenViewState.getEmpty()

    /**
     * Chooses the repository action for each intent; the result the repository later emits for
     * that action comes back through the reducer below, and some branches there read the action
     * back from the result. An empty string or a zero marks a first page: Load passes "" as the
     * page token, and the reducer sets isRefresh from pageToken.isEmpty(). LoadMore with an empty
     * page would therefore also count as a refresh. In the same way, CoupleRequestRefresh sends
     * offset 0, and the reducer tests offset == 0. The 1 passed with AddBuddy and the true/false
     * passed to Load and Status are handed to the actions unchanged.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is PelneFenIntent.LoadStart -> PelneFenAction.Load(true, "")
        is PelneFenIntent.LoadStop -> PelneFenAction.Load(false, intent.id)
        is PelneFenIntent.StatusStart -> PelneFenAction.Status(true, intent.id, "")
        is PelneFenIntent.StatusStop -> PelneFenAction.Status(false, intent.id, intent.text)
        is PelneFenIntent.Flag -> PelneFenAction.Flag(intent.value)
        is PelneFenIntent.Detail -> PelneFenAction.Detail(intent.userId, intent.content, intent.type)
        is PelneFenIntent.Event -> PelneFenAction.Event(intent.value)
        is PelneFenIntent.Reset -> PelneFenAction.Reset
        // the couple's guards: the first page, then the page after the cursor
        is PelneFenIntent.Load -> PelneFenAction.LoadCoupleGuardAction("")
        is PelneFenIntent.LoadMore -> PelneFenAction.LoadCoupleGuardAction(intent.page)
        // the couple page: its pages, the guard-count changes, a ring put on, a break-up; the confession
        is PelneFenIntent.LoadCouple -> PelneFenAction.LoadCoupleAction(intent.uid)
        is PelneFenIntent.LoadRingList -> PelneFenAction.LoadCoupleAction(intent.uid, intent.cursor)
        is PelneFenIntent.InitialLoad -> PelneFenAction.RegisterGuardCountAction
        is PelneFenIntent.SelectRing -> PelneFenAction.CoupleRingWearAction(intent.ringId)
        is PelneFenIntent.BreakUpCouple -> PelneFenAction.CoupleBreakUpAction(intent.uid)
        is PelneFenIntent.Confession -> PelneFenAction.ConfessionSendAction(intent.uid, intent.title, intent.content)
        // the couple requests: their pages; a request taken is a buddy request to its sender
        is PelneFenIntent.CoupleRequestRefresh -> PelneFenAction.CoupleRequestAction(0)
        is PelneFenIntent.CoupleRequestLoadMore -> PelneFenAction.CoupleRequestAction(intent.offset)
        is PelneFenIntent.AddBuddy -> PelneFenAction.AddAndDeleteBuddyAction(intent.uid, 1)
        else -> TODO()
    }

    /**
     * The reducer is stored as a val, so it is built once per class load, not per view model or
     * per result.
     */
    companion object {
        /**
         * Takes the previous state and one result and returns the next state. Returning the same
         * instance (this) for an unhandled or ignored result keeps every field, including
         * effectState, so the effect set by the last handled result stays visible. For example, a
         * GuardCount.Loading that arrives after a ConfessionSend leaves effectState at
         * ConfessionSend.
         */
        val reducer: BiFunction<PelneFenViewState, MviResult, PelneFenViewState> =
                BiFunction<PelneFenViewState, MviResult, PelneFenViewState> { state, result ->
                    state.run {
                        // Dispatches first on the result family and then on its Loading, Failure
                        // or Success subtype. Failures do not all write the same field: most
                        // families use statusInfo.errorMsg, the LoadCoupleGuardResult,
                        // LoadCoupleResult, WearRingResult and CoupleBreakUpResult families use
                        // errorMessage, and ConfessionSendResult uses message. A view must read
                        // the field that matches the effect it is handling. Page loads use Loading
                        // and LoadingError, while the confession, break-up, ring-result and buddy
                        // actions use ShowLoading and ShowLoadingError, so the view can tell the
                        // two kinds of progress apart.
                        when (result) {
                            is PelneFenResult.CoupleInfo -> when (result) {
                                is PelneFenResult.CoupleInfo.Failure -> copy(
                                    effectState = EffectState.LoadingError,
                                    statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                    )
                                )
                                is PelneFenResult.CoupleInfo.Loading -> copy(
                                    effectState = EffectState.Loading
                                )
                                is PelneFenResult.CoupleInfo.Success -> {
                                    // The result type decides how much is copied. With type 1 the
                                    // two user infos are replaced as well. With any other type
                                    // only isEmpty, roomId and triggerType change, and userInfo
                                    // and loverUserInfo keep what an earlier type-1 result or the
                                    // empty state put there.
                                    if (result.type == 1) {
                                        // triggerType records which type produced this state, so
                                        // the view can tell a type-1 refresh from the lighter
                                        // update below.
                                        copy(
                                            effectState = EffectState.NONE,
                                            statusInfo = statusInfo.copy(
                                                isEmpty = result.data.isEmpty,
                                                roomId = result.data.roomId,
                                                userInfo = result.data.userInfo,
                                                loverUserInfo = result.data.loverUserInfo,
                                                triggerType = result.type
                                            )
                                        )
                                    } else {
                                        // The lighter update leaves both user infos alone. A
                                        // type-2 result that follows a type-1 result still shows
                                        // the type-1 user infos.
                                        copy(
                                            effectState = EffectState.NONE,
                                            statusInfo = statusInfo.copy(
                                                isEmpty = result.data.isEmpty,
                                                roomId = result.data.roomId,
                                                triggerType = result.type
                                            )
                                        )
                                    }
                                }
                            }
                            is PelneFenResult.CoupleHome -> when (result) {
                                is PelneFenResult.CoupleHome.Failure -> {
                                    // Only the error text and the effect change; the couple data
                                    // already in statusInfo stays, so the view can show the error
                                    // over the last good data.
                                    copy(
                                        effectState = EffectState.LoadingError,
                                        statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                        )
                                    )
                                }
                                is PelneFenResult.CoupleHome.Loading -> {
                                    // Passes statusInfo through with every field as it was; only
                                    // the effect switches to Loading.
                                    copy(
                                        effectState = EffectState.Loading,
                                        statusInfo = statusInfo.copy()
                                    )
                                }
                                is PelneFenResult.CoupleHome.Success -> {
                                    // hasCouple decides how much of the home data is taken. With a
                                    // couple, the user, lover, help, relation and guard list
                                    // fields are all replaced. Without one, only isEmpty,
                                    // hasCouple, status and roomId change.
                                    if (result.hasCouple) {
                                        // hasCouple is taken from the result itself, not from
                                        // result.data, and it is the same value the branch test
                                        // just checked.
                                        copy(
                                            effectState = EffectState.NONE,
                                            statusInfo = statusInfo.copy(
                                                isEmpty = result.data.isEmpty,
                                                hasCouple = result.hasCouple,
                                                status = result.data.status,
                                                roomId = result.data.roomId,
                                                userInfo = result.data.userInfo,
                                                loverUserInfo = result.data.loverUserInfo,
                                                help = result.data.help,
                                                userRelationStatus = result.data.userRelationStatus,
                                                userRelationInfo = result.data.userRelationInfo,
                                                guardUserInfoList = result.data.guardUserInfoList
                                            )
                                        )
                                    } else {
                                        // The couple-only fields, such as loverUserInfo,
                                        // userRelationInfo and guardUserInfoList, keep their
                                        // earlier values here. After a result with hasCouple false
                                        // that follows one with true, those fields still hold the
                                        // old couple's data, and the view should rely on hasCouple
                                        // to decide what to show.
                                        copy(
                                            effectState = EffectState.NONE,
                                            statusInfo = statusInfo.copy(
                                                isEmpty = result.data.isEmpty,
                                                hasCouple = result.hasCouple,
                                                status = result.data.status, roomId = result.data.roomId
                                            )
                                        )
                                    }
                                }
                            }

                            is PelneFenResult.WearRing -> when (result) {
                                is PelneFenResult.WearRing.Failure -> {
                                    // The same error handling as the other page loads: the
                                    // LoadingError effect plus errorMsg, with the rest of
                                    // statusInfo kept.
                                    copy(
                                        effectState = EffectState.LoadingError,
                                        statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                        )
                                    )
                                }
                                is PelneFenResult.WearRing.Loading -> {
                                    // Unlike WearRingResult, this family signals progress with the
                                    // page-level Loading effect, not ShowLoading.
                                    copy(
                                        effectState = EffectState.Loading
                                    )
                                }
                                is PelneFenResult.WearRing.Success -> {
                                    // Stores the ring-wear info exactly as the result carries it.
                                    // WearRingResult below builds the same field from the ring id
                                    // in its action instead.
                                    copy(
                                        effectState = EffectState.WearRing,
                                        statusInfo = statusInfo.copy(
                                            weedRingWearInfo = result.ringWearInfo
                                        )
                                    )
                                }
                            }

                            is PelneFenResult.CoupleStatus -> when (result) {
                                is PelneFenResult.CoupleStatus.Failure -> {
                                    // A status failure reports through errorMsg and LoadingError,
                                    // like CoupleInfo and CoupleHome.
                                    copy(
                                        effectState = EffectState.LoadingError,
                                        statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                        )
                                    )
                                }
                                is PelneFenResult.CoupleStatus.Loading -> {
                                    // Only the effect changes while the status request runs.
                                    copy(
                                        effectState = EffectState.Loading
                                    )
                                }
                                is PelneFenResult.CoupleStatus.Success -> {
                                    // Updates only the four status fields. User and lover infos
                                    // stay as CoupleInfo or CoupleHome last set them, so a status
                                    // refresh alone never brings new profiles.
                                    copy(
                                        effectState = EffectState.NONE,
                                        statusInfo = statusInfo.copy(
                                            hasCouple = result.hasCouple, roomId = result.data.roomId,
                                            status = result.data.status, isEmpty = result.data.isEmpty
                                        )
                                    )
                                }
                            }

                            is PelneFenResult.SendConfession -> when (result) {
                                is PelneFenResult.SendConfession.Failure -> {
                                    // Uses the ShowLoadingError effect but the errorMsg field,
                                    // whereas ConfessionSendResult uses ShowLoadingError with the
                                    // message field.
                                    copy(
                                        effectState = EffectState.ShowLoadingError,
                                        statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                        )
                                    )
                                }
                                is PelneFenResult.SendConfession.Loading -> {
                                    // Signals progress with the ShowLoading effect, not the
                                    // page-level Loading.
                                    copy(
                                        effectState = EffectState.ShowLoading
                                    )
                                }
                                is PelneFenResult.SendConfession.Success -> {
                                    // Keeps the returned confession in statusInfo. The
                                    // ConfessionSendResult success further down sets only the
                                    // effect and leaves confession as it was.
                                    copy(
                                        effectState = EffectState.ConfessionSend,
                                        statusInfo = statusInfo.copy(
                                            confession = result.confession
                                        )
                                    )
                                }
                            }
                            is PelneFenResult.BreakUp -> when (result) {
                                is PelneFenResult.BreakUp.Failure -> {
                                    // The break-up error goes to errorMsg. The CoupleBreakUpResult
                                    // failure further down writes errorMessage instead.
                                    copy(
                                        effectState = EffectState.ShowLoadingError,
                                        statusInfo = statusInfo.copy(
                                            errorMsg = result.error.message
                                        )
                                    )
                                }
                                is PelneFenResult.BreakUp.Loading -> {
                                    // Progress is shown with ShowLoading, as for the confession.
                                    copy(
                                        effectState = EffectState.ShowLoading
                                    )
                                }
                                is PelneFenResult.BreakUp.Success -> {
                                    // Only the effect changes. hasCouple, loverUserInfo and the
                                    // other couple fields still describe the old couple until a
                                    // later CoupleHome, CoupleInfo or CoupleStatus result replaces
                                    // them.
                                    copy(
                                            effectState = EffectState.CoupleBreakUp
                                    )
                                }
                            }
                            is PelneFenResult.GuardCount -> when (result) {
                                // failure and loading leave the state unchanged
                                is PelneFenResult.GuardCount.Failure -> {
                                    // A failed guard-count update leaves the view as it was, with
                                    // no error effect.
                                    this
                                }
                                is PelneFenResult.GuardCount.Loading -> {
                                    // Loading leaves the view as it was, so no progress indicator
                                    // appears for this background update.
                                    this
                                }
                                is PelneFenResult.GuardCount.Success -> {
                                    // Sets the same GuardCountChange effect and field as
                                    // RegisterGuardCountResult further down. That one builds the
                                    // info from its uid and a guardCount converted with toInt(),
                                    // while this one takes the info object as the result carries
                                    // it.
                                    copy(
                                        effectState = EffectState.GuardCountChange,
                                        statusInfo = statusInfo.copy(
                                            guardCountChangeInfo = result.guardCountChangeInfo
                                        )
                                    )
                                }

                            }
                            is PelneFenResult.LoadCoupleGuardResult -> when (result) {
                                is PelneFenResult.LoadCoupleGuardResult.Loading -> copy(effectState = EffectState.Loading)
                                is PelneFenResult.LoadCoupleGuardResult.Failure -> copy(
                                    effectState = EffectState.LoadingError,
                                    statusInfo = statusInfo.copy(errorMessage = result.error.message)
                                )
                                // a first page replaces the rows, a further one is added below them
                                is PelneFenResult.LoadCoupleGuardResult.Success -> copy(
                                    effectState = EffectState.DATA,
                                    statusInfo = statusInfo.copy(
                                        isRefresh = result.action.pageToken.isEmpty(),
                                        items = result.data.guards.toMutableList(),
                                        hasMore = result.data.hasMore,
                                        nextPage = result.data.pageToken
                                    )
                                )
                            }
                            // the couple page: a first page replaces the users, rings and rows, a further one brings rows
                            is PelneFenResult.LoadCoupleResult -> when (result) {
                                is PelneFenResult.LoadCoupleResult.Loading -> copy(effectState = EffectState.Loading)
                                is PelneFenResult.LoadCoupleResult.Failure -> copy(
                                    effectState = EffectState.LoadingError,
                                    statusInfo = statusInfo.copy(errorMessage = result.error.message)
                                )
                                is PelneFenResult.LoadCoupleResult.Success -> result.data.let { page ->
                                    val first = result.action.isFirstPage
                                    // On a first page the self, lover, ring and ring-list fields
                                    // are replaced; a null ringList stays null because of the safe
                                    // call. On later pages they are kept. items is always set to
                                    // just this page's giftLists and is not joined with the
                                    // earlier rows, and isFirstPage tells the view whether to
                                    // replace or append them. pageIndex counts successful pages:
                                    // first page → 1, the next success → 2, then 3. A new first
                                    // page starts the count again at 1.
                                    copy(
                                        effectState = EffectState.DATA,
                                        statusInfo = statusInfo.copy(
                                            selfInfo = if (first) page.selfInfo else statusInfo.selfInfo,
                                            coupleInfo = if (first) page.loverInfo else statusInfo.coupleInfo,
                                            ringInfo = if (first) page.ringInfo else statusInfo.ringInfo,
                                            ringList = if (first) page.ringList?.toMutableList() else statusInfo.ringList,
                                            items = page.giftLists.toMutableList(),
                                            hasMore = page.hasMore,
                                            nextPage = page.pageToken,
                                            pageIndex = if (first) 1 else statusInfo.pageIndex + 1,
                                            isFirstPage = first
                                        )
                                    )
                                }
                            }
                            is PelneFenResult.WearRingResult -> when (result) {
                                is PelneFenResult.WearRingResult.Loading -> copy(effectState = EffectState.ShowLoading)
                                is PelneFenResult.WearRingResult.Failure -> copy(
                                    effectState = EffectState.ShowLoadingError,
                                    statusInfo = statusInfo.copy(errorMessage = result.error.message)
                                )
                                is PelneFenResult.WearRingResult.Success -> copy(
                                    effectState = EffectState.WearRing,
                                    statusInfo = statusInfo.copy(weedRingWearInfo = PelneFen.WornRing(result.action.ringId.toLong()))
                                )
                            }
                            is PelneFenResult.CoupleBreakUpResult -> when (result) {
                                is PelneFenResult.CoupleBreakUpResult.Loading -> copy(effectState = EffectState.ShowLoading)
                                is PelneFenResult.CoupleBreakUpResult.Failure -> copy(
                                    effectState = EffectState.ShowLoadingError,
                                    statusInfo = statusInfo.copy(errorMessage = result.error.message)
                                )
                                is PelneFenResult.CoupleBreakUpResult.Success -> copy(effectState = EffectState.CoupleBreakUp)
                            }
                            is PelneFenResult.ConfessionSendResult -> when (result) {
                                is PelneFenResult.ConfessionSendResult.Loading -> copy(effectState = EffectState.ShowLoading)
                                is PelneFenResult.ConfessionSendResult.Failure -> copy(
                                    effectState = EffectState.ShowLoadingError,
                                    statusInfo = statusInfo.copy(message = result.error.message)
                                )
                                is PelneFenResult.ConfessionSendResult.Success -> copy(effectState = EffectState.ConfessionSend)
                            }
                            is PelneFenResult.CoupleRequestResult -> when (result) {
                                is PelneFenResult.CoupleRequestResult.Loading -> this
                                is PelneFenResult.CoupleRequestResult.Failure -> copy(
                                    effectState = EffectState.LoadingError,
                                    statusInfo = statusInfo.copy(errorMsg = result.error.message)
                                )
                                is PelneFenResult.CoupleRequestResult.Success -> copy(
                                    effectState = EffectState.CoupleRequest,
                                    statusInfo = statusInfo.copy(
                                        isRefresh = result.action.offset == 0,
                                        coupleRequestList = result.data.list.toMutableList(),
                                        hasMore = result.data.hasMore,
                                        offset = result.data.offset
                                    )
                                )
                            }
                            is PelneFenResult.AddAndDeleteBuddyResult -> when (result) {
                                is PelneFenResult.AddAndDeleteBuddyResult.Loading -> copy(effectState = EffectState.ShowLoading)
                                is PelneFenResult.AddAndDeleteBuddyResult.Failure -> copy(
                                    effectState = EffectState.ShowLoadingError,
                                    statusInfo = statusInfo.copy(errorMsg = result.error.message)
                                )
                                is PelneFenResult.AddAndDeleteBuddyResult.Success -> copy(effectState = EffectState.GoIM)
                            }
                            is PelneFenResult.RegisterGuardCountResult -> when (result) {
                                is PelneFenResult.RegisterGuardCountResult.Success -> copy(
                                    effectState = EffectState.GuardCountChange,
                                    statusInfo = statusInfo.copy(
                                        guardCountChangeInfo = PelneFen.GuardCount(result.data.uid, result.data.guardCount.toInt())
                                    )
                                )
                                else -> this
                            }
                            else -> {
                                // Results of any other family pass through unchanged, along with
                                // their effectState.
                                this
                            }
                        }
                    }
                }
    }
}
