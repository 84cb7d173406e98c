/*
 * Connects the voice room screen's MVI loop: actionFromIntent turns each view intent into the
 * middleware action that carries its fields, and LantaRenReducer folds each returned result into a
 * new GSLantaRenViewState. Every reducer branch builds the next state with copy. It sets
 * eventState to the one-shot effect the view should react to and writes the payload into either
 * dataState or roomData. Many branches also stamp lastTime or updateTime with the current clock,
 * so two otherwise equal states still differ. Results the reducer does not list leave the state
 * untouched, and the reducer keeps no state of its own.
 */
package com.melvabex.gsvoiceroomcomponent.view.room

import app.build.intent.*
import app.gift.action.GameAction
import app.mall.result.ActionResults
import app.mall.result.GameResults
import app.mall.result.SearchResult
import app.voice.mic.FleetRequest
import app.voice.mic.MicResponse as GSVoiceMicResponse
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.middleware.result.GSVoiceRoomResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import io.reactivex.functions.BiFunction

/**
 * Voice room view model. It turns view intents into middleware actions and reduces the returned
 * results into GSLantaRenViewState.
 */
class GSLantaRenViewModel : MviBaseViewModel<GSLantaRenViewState>() {

    companion object {
        /**
         * A single stateless object shared by every instance of this view model. Everything it
         * needs arrives as the previous state and the result, so sharing it carries nothing from
         * one instance to another.
         */
        private val reducer = LantaRenReducer
    }

    /**
     * Supplies the state the reducer starts from by delegating to
     * GSLantaRenViewState.initialState(); nothing else in this class builds an initial state.
     */
    override fun reducerDefault(): GSLantaRenViewState {
        return GSLantaRenViewState.initialState()
    }

    override fun reducer(): BiFunction<GSLantaRenViewState, MviResult, GSLantaRenViewState> {
        // Qualified with Companion so the expression names the companion's reducer property and
        // not this method of the same name; every call returns the same LantaRenReducer object.
        return Companion.reducer
    }

    /**
     * A pure translation with no side effects: each intent's fields are copied into the matching
     * action, and intents without a payload map to object actions. Both ChatComeIntent and
     * UserDetailIntent become PelneFenAction.GoImAction with the constant 1 as the third argument.
     * They differ only in the named extras passed: params for the first, and imType, pageType and
     * locateType for the second. A GameFleetIntent is routed to GameAction.RegisterRefreshAction
     * and not to a voice action.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {

        // Branches are tried from top to bottom and the first type match wins, so the specific
        // GSVoiceIntent cases must stay above the catch-all is GSVoiceIntent branch. Moving that
        // branch up would send every room intent to RoomWatch, which carries only the intent's
        // runtime simple class name. Nullable intent fields are replaced with an empty string
        // before they reach the action constructors. For example, a ChangeNameIntent with notice
        // null produces ChangeNameAction(name, "", remark), and a fleet intent with fleetId null
        // passes "" as the fleet id.
        return when (intent) {
            is EnterRoomIntent -> GSVoiceAction.EnterRoomAction(
                intent.roomId,
                intent.name,
                intent.views
            )
            is RoomFlagIntent -> GSVoiceAction.RoomFlagAction(
                intent.roomId,
                intent.name,
                intent.flag
            )
            is StartLiveIntent -> GSVoiceAction.StartLiveAction(
                intent.name,
                intent.views,
                intent.isLive,
                intent.extra
            )
            is RoomNameIntent -> GSVoiceAction.RoomNameAction(
                intent.name,
                intent.flag
            )
            is SytaToIntent -> GSVoiceAction.SytaToAction(
                intent.mic,
                intent.request
            )
            is UserIntent -> GSVoiceAction.UserAction(
                intent.userId,
                intent.name
            )
            is ChatComeIntent -> PelneFenAction.GoImAction(
                intent.userId,
                intent.name,
                1,
                params = intent.params
            )
            is CloseRoomIntent -> GSVoiceAction.CloseRoomAction
            is LeaveRoomIntent -> GSVoiceAction.LeaveRoomAction
            is RefreshIntent -> GSVoiceAction.RefreshAction
            is GetMemberIntent -> GSVoiceAction.GetMemberAction
            is GetRoomInfoIntent -> GSVoiceAction.GetRoomInfoAction
            is StartGameIntent -> GSVoiceAction.StartGameAction
            is MemberListIntent -> GSVoiceAction.MemberListAction
            is MemberCountIntent -> GSVoiceAction.MemberCountAction
            is LiveStatusIntent -> GSVoiceAction.LiveStatusAction
            is LoadingIntent -> GSVoiceAction.LoadingAction
            is ShowPageIntent -> GSVoiceAction.ShowPageAction
            is GameListIntent -> GSVoiceAction.GameListAction
            is MsgIntent -> GSVoiceAction.MsgAction
            is KickIntent -> GSVoiceAction.KickAction
            is ShowMemberIntent -> GSVoiceAction.ShowMemberAction
            is MuteIntent -> GSVoiceAction.MuteAction
            is UserDetailIntent -> PelneFenAction.GoImAction(
                intent.userId,
                intent.name,
                1,
                imType = intent.imType,
                pageType = intent.pageType,
                locateType = intent.locateType
            )
            is GameFleetIntent -> GameAction.RegisterRefreshAction(
                card = intent.card,
                fleet = intent.fleet
            )
            is ChangeNameIntent -> GSVoiceAction.ChangeNameAction(
                intent.name ?: "",
                intent.notice ?: "",
                intent.remark ?: ""
            )
            is PlayPropIntent -> GSVoiceAction.PlayPropAction
            is SystemMsgIntent -> GSVoiceAction.SystemMsgAction
            is NoticeIntent -> GSVoiceAction.NoticeAction(
                intent.title ?: "",
                intent.content ?: ""
            )
            is CancelIntent -> GSVoiceAction.CancelAction
            is HistoryIntent -> GSVoiceAction.HistoryAction
            is GiftIntent -> GSVoiceAction.GiftAction
            is BuddyIntent -> PelneFenAction.BuddyAction(
                intent.name,
                intent.list,
                intent.remark
            )
            is PubTextIntent -> GSVoiceAction.PubTextAction(
                intent.entry,
                intent.text,
                intent.sender,
                intent.extra
            )
            is PubSystemIntent -> GSVoiceAction.PubSystemAction(intent.entry, intent.text, intent.sender, intent.extra)
            is RoomNoticeIntent -> GSVoiceAction.RoomNoticeAction(intent.text, intent.roomId, intent.liveId)
            is ShowIndexIntent -> GSVoiceAction.ShowIndexAction(intent.index)
            is GameIntent -> GSVoiceAction.PlayGameAction(intent.gameId, intent.gameName)
            is PropIntent -> GSVoiceAction.PropAction(intent.propId, intent.receiverId, intent.senderId, intent.count)
            is FleetIntent -> GSVoiceAction.FleetAction(intent.roomId, intent.liveId, intent.status, intent.slot)
            is ReportIntent -> GSVoiceAction.ReportAction(intent.roomId, intent.liveId, intent.content, intent.time)
            is JoinFleetIntent -> GSVoiceAction.JoinFleetAction(intent.roomId, intent.liveId, intent.time, intent.fleetId, intent.index)
            is PubGiftIntent -> GSVoiceAction.PubGiftAction(intent.roomId, intent.liveId, intent.content, intent.time)
            is FleetMsgIntent -> GSVoiceAction.FleetMsgAction(intent.roomId, intent.liveId, intent.time, intent.content)
            is ExitFleetIntent -> GSVoiceAction.ExitFleetAction
            // the room screen: the long link's room messages switched on, its chat, gifts and chat lines;
            // what it watches that no source serves yet
            is GSVoiceIntent.InitIntent -> GSVoiceAction.RefreshAction
            is GSVoiceIntent.LiveInfoIntent -> GSVoiceAction.LoadRoomInfo(intent.roomId)
            is GSVoiceIntent.MessageObserveIntent -> GSVoiceAction.ObserveRoomMessages
            is GSVoiceIntent.GiftObserveIntent -> GSVoiceAction.ObserveRoomGifts
            is GSVoiceIntent.SendMessageIntent -> GSVoiceAction.SendRoomText(intent.text, intent.roomId, intent.liveId)
            is GSVoiceIntent.SlotObserveIntent -> GSVoiceAction.ObserveSeatChanges
            is GSVoiceIntent.RenameRoomIntent -> GSVoiceAction.RenameRoom(intent.roomId, intent.liveId, intent.name)
            is GSVoiceIntent.RoomInfoObserveIntent -> GSVoiceAction.ObserveRoomRename
            // the user card's follow: the user becomes a buddy, as on their home page
            is GSVoiceIntent.AddBuddyIntent -> PelneFenAction.AddAndDeleteBuddyAction(intent.uid, 1)
            // the props played on the seats
            is GSVoiceIntent.UsePropIntent -> GSVoiceAction.UseProp(intent.propId, intent.roomId, intent.liveId, intent.position)
            is GSVoiceIntent.PropObserveIntent -> GSVoiceAction.ObserveProps
            // the game room's fleets: the list, creating or joining one once the mic is granted, leaving and closing one
            is GSVoiceIntent.FleetListIntent -> GSVoiceAction.FleetList(intent.roomId, intent.liveId)
            is GSVoiceIntent.FleetObserveIntent -> GSVoiceAction.ObserveFleets
            is GSVoiceIntent.GameFleetCardIntent -> GSVoiceAction.FleetCard(intent.card, intent.request)
            is GSVoiceIntent.CreateFleetIntent -> GSVoiceAction.CreateFleet(intent.roomId, intent.liveId, intent.gameType, intent.gameMode)
            is GSVoiceIntent.StartFleetGameIntent -> GSVoiceAction.StartFleetGame(intent.roomId, intent.liveId, intent.fleetId ?: "", intent.createId)
            is GSVoiceIntent.QuitFleetIntent -> GSVoiceAction.QuitFleet(intent.roomId, intent.liveId, intent.fleetId ?: "", intent.createId)
            is GSVoiceIntent.CloseFleetIntent -> GSVoiceAction.CloseFleet(intent.roomId, intent.liveId, intent.fleetId ?: "", intent.createId)
            is GSVoiceIntent -> GSVoiceAction.RoomWatch(intent.javaClass.simpleName)
            else -> TODO()
        }
    }

    /**
     * A pure function from (previous state, result) to next state: it only reads the old state and
     * returns copies of it. The SearchResult, ActionResults and GameResults branches write mostly
     * into dataState, while the GSVoiceRoomResult and PelneFenResult branches write into roomData;
     * GameStart and FleetRecordMsg touch both. Because nearly every branch replaces eventState,
     * the view sees only the latest effect. A branch that leaves eventState alone hands the view
     * the previous effect again.
     */
    object LantaRenReducer : BiFunction<GSLantaRenViewState, MviResult, GSLantaRenViewState> {
        /**
         * Called once per result with the state produced by the previous call. Since it reads
         * nothing but its two arguments, the same inputs give equal outputs apart from the clock
         * stamps.
         */
        override fun apply(
            state: GSLantaRenViewState,
            result: MviResult
        ): GSLantaRenViewState {
            // Loading results mostly change eventState only and keep the data from the last
            // success. The final else returns the incoming state instance for any result type not
            // listed, so a new result type reaches the view only once a branch for it is added
            // here.
            return when (result) {
                is SearchResult.EnterRoom.Loading -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoading
                )
                is SearchResult.EnterRoom.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.JoinRoom,
                    dataState = state.dataState.copy(
                        isLive = result.room.isLive,
                        micSlot = result.room.micSlot,
                        roomInfo = result.room,
                        memberList = result.room.slotList
                    )
                )
                is SearchResult.EnterRoom.Failure -> {
                    // as? yields null for any throwable that is not a GSRuntimeException, so an
                    // IOException, for instance, leaves loadingMsg null and loadingCode 0. Unlike
                    // the SytaTo failure branch, throwable.message is not used as a fallback.
                    val runtimeError = result.throwable as? GSRuntimeException
                    // Only the error fields change; roomInfo, micSlot and the member list from an
                    // earlier successful entry stay as they were.
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                        dataState = state.dataState.copy(
                            loadingMsg = runtimeError?.error?.errorMessage,
                            loadingCode = runtimeError?.error?.errorCode ?: 0
                        )
                    )
                }
                is SearchResult.GetRoomInfo.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GerRoomInfo,
                    dataState = state.dataState.copy(
                        isLive = result.room.isLive,
                        micSlot = result.room.micSlot,
                        roomInfo = result.room,
                        memberList = result.room.slotList
                    )
                )
                is SearchResult.ExitRoom.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.OutRoom,
                    dataState = state.dataState.copy(quitReason = result.reason)
                )
                is SearchResult.StartLive.Loading -> state.copy(
                    dataState = state.dataState.copy(isLive = true, micSlot = 0)
                )
                is SearchResult.StartLive.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.StartLive,
                    dataState = state.dataState.copy(isLive = true, liveInfo = result.liveInfo)
                )
                is SearchResult.StartLive.Failure -> {
                    // Same extraction as the enter-room failure. isLive and micSlot are not
                    // touched here, so after a StartLive.Loading they keep the values that branch
                    // set: true and 0.
                    val runtimeError = result.throwable as? GSRuntimeException
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                        dataState = state.dataState.copy(
                            loadingMsg = runtimeError?.error?.errorMessage,
                            loadingCode = runtimeError?.error?.errorCode ?: 0
                        )
                    )
                }
                is SearchResult.CloseLive.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.CloseLive,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        quitReason = result.reason
                    )
                )
                is SearchResult.SytaTo.Loading -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoading
                )
                is SearchResult.SytaTo.Success -> {
                    // Works out the seat the user holds after a successful mic request. A
                    // JoinAnchor request takes the slot from its response, QuitJoinAnchor gives
                    // -1, and any other kind keeps the current micSlot. Example: a join answered
                    // with slot 3 gives micSlot 3, a request of another kind then leaves 3, and a
                    // later quit gives -1.
                    val sytaToIndex = when (result.request.mic) {
                        // The cast requires the response of a JoinAnchor request to be a
                        // MicResponse.JoinAnchor; a response of another type throws
                        // ClassCastException from inside the reducer.
                        GSVoiceAction.SytaTo.JoinAnchor -> {
                            (result.request.response as GSVoiceMicResponse.JoinAnchor).slot
                        }
                        // -1 is the no-seat value in dataState, the same value the KickJoinAnchor
                        // branch writes into micSlot.
                        GSVoiceAction.SytaTo.QuitJoinAnchor -> -1
                        else -> state.dataState.micSlot
                    }
                    // The SytaToManager effect is emitted for every successful mic request,
                    // whatever its kind. The request is stored with the result, so the view can
                    // tell which operation finished.
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.SytaToManager,
                        dataState = state.dataState.copy(
                            lastTime = System.currentTimeMillis(),
                            micSlot = sytaToIndex,
                            request = result.request
                        )
                    )
                }
                is SearchResult.SytaTo.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message
                    )
                )
                is SearchResult.RoomMember.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomMember,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        memberInfoList = result.memberInfo.user_list,
                        memberCount = result.memberInfo.count
                    )
                )
                is SearchResult.KickJoinAnchor.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.KickOutJoinAnchor,
                    dataState = state.dataState.copy(lastTime = System.currentTimeMillis(), micSlot = -1)
                )
                is SearchResult.SytaToState.Success -> {
                    // Applies a pushed seat mic change to the stored seat list. Only seats whose
                    // slotId equals the pushed slot_id get a copy with the new off value, and
                    // every other seat stays the same object as before. Example: seats with slotId
                    // 0, 1 and 2 and a push for slot 1 with off 1 give a list in which only the
                    // second entry is replaced. A null memberList stays null, so a push alone
                    // never creates a seat list.
                    val micList = state.dataState.memberList?.let { seatList ->
                        if (seatList.isNotEmpty()) {
                            seatList.mapIndexed { index, seatBean ->
                                if (seatBean.slotId == result.micState.seat.slot_id) {
                                    // copy keeps every other field of the seat, so only the off
                                    // flag moves. If several seats share the slotId, each of them
                                    // is updated.
                                    seatBean.copy(off = result.micState.seat.off)
                                } else seatBean
                            }.let {
                                if (it.isNotEmpty()) {
                                    it
                                } else {
                                    seatList
                                }
                            }
                        } else {
                            // An empty list is returned as it is, since there is no seat to match.
                            seatList
                        }
                    }
                    // Stamping lastTime makes consecutive SytaToState states differ even when the
                    // seat list comes out equal.
                    state.copy(eventState = GSLantaRenViewState.EffectState.SytaToState, dataState = state.dataState.copy(lastTime = System.currentTimeMillis(), memberList = micList))
                }
                is SearchResult.RoomMemberCount.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomMemberCount,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        memberCount = result.count
                    )
                )
                is SearchResult.LiveStatus.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.LiveStatus,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        liveStatus = result.liveStatus
                    )
                )
                is SearchResult.RoomStatus.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.LiveStatus,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        liveStatus = state.dataState.liveStatus?.let {
                            // Merges a room status push into the stored live status. If one
                            // exists, only its liveText is replaced and all its other fields are
                            // kept. If none has arrived yet, the socket object itself becomes the
                            // live status. Example: a stored status with text A plus other fields,
                            // pushed with text B, becomes the stored status with text B and the
                            // same other fields. This branch emits the same LiveStatus effect as
                            // LiveStatus.Success.
                            it.copy(liveText = result.socket.liveText)
                        } ?: result.socket
                    )
                )
                is SearchResult.BehaviorStatus.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.BehaviorStatus,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        behavior = result.behavior
                    )
                )
                is SearchResult.SlotState.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.SlotStateChange,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        memberList = result.slotChange.slots
                    )
                )
                //公屏文字
                is SearchResult.PubText.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PUBTEXT,
                    dataState = state.dataState.copy(
                        updateTime = System.currentTimeMillis(),
                        textList = listOf(result.text)
                    )
                )
                //公屏礼物
                is SearchResult.PubGift.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PUBGIFT,
                    dataState = state.dataState.copy(
                        updateTime = System.currentTimeMillis(),
                        giftList = listOf(result.gift)
                    )
                )
                //公屏提示
                is SearchResult.PubSystem.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PUBSYSTEM,
                    dataState = state.dataState.copy(
                        updateTime = System.currentTimeMillis(),
                        systemList = listOf(result.text)
                    )
                )
                //公屏历史
                is SearchResult.PubHistory.Loading -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PUBHISTORY
                )
                is SearchResult.PubHistory.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PUBHISTORY,
                    dataState = state.dataState.copy(
                        historyList = result.history.items
                    )
                )
                //im
                is ActionResults.GoResults.GoImFailedResult -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message
                    )
                )
                is ActionResults.GoResults.GoImLoadingResult -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoading
                )
                is ActionResults.GoResults.GoImResult -> state.copy(
                    eventState = when {
                        // Both when blocks test the same page check, so the effect and the data
                        // always agree. The page "game_record" gives AddBuddy with the counts, and
                        // every other page value gives GoIM with the chat link data.
                        result.page.equals("game_record") -> {
                            GSLantaRenViewState.EffectState.AddBuddy
                        }
                        else -> {
                            GSLantaRenViewState.EffectState.GoIM
                        }
                    },
                    dataState = when {
                        result.page.equals("game_record") -> {
                            // Null counts become 0; for example, joinCount null and friendCount 5
                            // give total 0 and face 5. imUrl and imType keep their previous values
                            // on this path.
                            state.dataState.copy(total = result.joinCount ?: 0, face = result.friendCount ?: 0)
                        }
                        else -> {
                            // imType becomes a Boolean by comparison with 1, so 1 gives true and
                            // any other value, for example 2, gives false. total and face keep
                            // their previous values on this path.
                            state.dataState.copy(
                                imUrl = result.imUrl,
                                imType = result.imType == 1
                            )
                        }
                    }
                )
                //上报事件返回
                is ActionResults.UserReport.Loading -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoading
                )
                is ActionResults.UserReport.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message
                    )
                )
                is ActionResults.UserReport.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.UserReport,
                    dataState = state.dataState.copy(lastTime = System.currentTimeMillis())
                )
                //房间修改名称
                is SearchResult.RoomRename.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomReName,
                    dataState = state.dataState.copy(lastTime = System.currentTimeMillis())
                )
                is SearchResult.RoomRename.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomReNameError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //房间修改名称推送
                is SearchResult.RoomNameChange.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomNameChange,
                    dataState = state.dataState.copy(roomName = result.name, lastTime = System.currentTimeMillis())
                )
                //房间修改公告
                is SearchResult.RoomNotice.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomNotice,
                    dataState = state.dataState.copy(lastTime = System.currentTimeMillis())
                )
                is SearchResult.RoomNotice.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomNoticeError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //房间获取公告
                is SearchResult.GetRoomNotice.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GetRoomNotice,
                    dataState = state.dataState.copy(
                        notice = result.notice,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //游戏
                is SearchResult.PlayProp.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PlayPropSuccess,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis()
                    )
                )
                is SearchResult.PlayProp.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PlayPropError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //房主禁言
                is SearchResult.BeHomeOwnerMute.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.BeHomeOwnerMute,
                    dataState = state.dataState.copy(
                        mute = result.mute,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //游戏消息推送
                is SearchResult.PropMsg.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PropMsg,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        propMsg = result.propMsg
                    )
                )
                //房间游戏列表
                is SearchResult.GetRoomGameList.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GetRoomGameList,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        gameList = result.gameList
                    )
                )
                is SearchResult.GetRoomGameList.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowLoadingError,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        loadingMsg = result.throwable.message
                    )
                )
                //房间需要匹配的游戏列表
                is SearchResult.GetRoomFleetList.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GetRoomFleetList,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        fleetList = result.fleetList
                    )
                )
                is SearchResult.GetRoomFleetList.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GetRoomFleetListError,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        loadingMsg = result.throwable.message
                    )
                )
                //游戏创建战队
                is SearchResult.CreateFleet.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.CreateFleet,
                    dataState = state.dataState.copy(
                        lastTime = System.currentTimeMillis(),
                        currentFleet = result.fleet
                    )
                )
                is SearchResult.CreateFleet.Failure -> {
                    // Same GSRuntimeException extraction as the other failures, with lastTime
                    // stamped as well, so a repeated identical error still yields a state that
                    // differs from the last one.
                    val runtimeError = result.throwable as? GSRuntimeException
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.CreateFleetError,
                        dataState = state.dataState.copy(
                            loadingMsg = runtimeError?.error?.errorMessage,
                            loadingCode = runtimeError?.error?.errorCode ?: 0,
                            lastTime = System.currentTimeMillis()
                        )
                    )
                }
                //游戏解散战队
                is SearchResult.CloseFleet.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.CloseFleet,
                    dataState = state.dataState.copy(
                        currentFleetId = result.fleetId
                    )
                )
                is SearchResult.CloseFleet.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.CloseFleetError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //游戏加入战队
                is SearchResult.JoinFleet.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.JoinFleet,
                    dataState = state.dataState.copy(
                        joinFleet = result.fleet
                    )
                )
                is SearchResult.JoinFleet.Failure -> {
                    // Join failures keep the server code as well as the message, falling back to
                    // null and 0 for other throwables. joinFleet from an earlier success is left
                    // as it was.
                    val runtimeError = result.throwable as? GSRuntimeException
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.JoinFleetError,
                        dataState = state.dataState.copy(
                            loadingMsg = runtimeError?.error?.errorMessage,
                            loadingCode = runtimeError?.error?.errorCode ?: 0,
                            lastTime = System.currentTimeMillis()
                        )
                    )
                }
                //游戏退出战队
                is SearchResult.QuiteFleet.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.QuiteFleet,
                    dataState = state.dataState.copy(
                        quiteFleet = result.quitFleet
                    )
                )
                is SearchResult.QuiteFleet.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.QuiteFleetError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //匹配队伍
                is GameResults.GameMatch.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GameMatchingStrategy,
                    dataState = state.dataState.copy(
                        autoMatch = result.autoMatch,
                        updateTime = System.currentTimeMillis(),
                        matchingCard = when (result.card) {
                            // The card is narrowed to CreateFleet or JoinFleet, and any other card
                            // value is stored as CreateFleet. The request below is rebuilt field
                            // by field as a new object of the same kind, so the state holds its
                            // own instance and not the one carried by the result.
                            GSVoiceAction.GameFleetCard.CreateFleet -> GSVoiceAction.GameFleetCard.CreateFleet
                            GSVoiceAction.GameFleetCard.JoinFleet -> GSVoiceAction.GameFleetCard.JoinFleet
                            else -> GSVoiceAction.GameFleetCard.CreateFleet
                        },
                        matchingFleetRequest = when (val request = result.fleetRequest) {
                            is FleetRequest.CreateFleet -> FleetRequest.CreateFleet(
                                roomIdValue = request.roomIdValue,
                                liveIdValue = request.liveIdValue,
                                gameTypeValue = request.gameTypeValue,
                                gameModeValue = request.gameModeValue
                            )
                            is FleetRequest.JoinFleet -> FleetRequest.JoinFleet(
                                roomIdValue = request.roomIdValue,
                                liveIdValue = request.liveIdValue,
                                createIdValue = request.createIdValue,
                                locationValue = request.locationValue,
                                fleetIdValue = request.fleetIdValue
                            )
                            else -> TODO()
                        }
                    )
                )
                //房间开始匹配游戏
                is SearchResult.GameStart.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GotoGame,
                    roomData = state.roomData.copy(nextScheme = result.game.schema),
                    dataState = state.dataState.copy(
                        game = result.game.info
                    )
                )
                //房间开始匹配游戏
                is SearchResult.StartFleetGame.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.StartFleetGame,
                    dataState = state.dataState.copy(
                        fleetGame = result.fleetGame
                    )
                )
                is SearchResult.StartFleetGame.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.StartFleetGameError,
                    dataState = state.dataState.copy(
                        loadingMsg = result.throwable.message,
                        lastTime = System.currentTimeMillis()
                    )
                )
                //房间游戏战队更新通知 (房内的)
                is SearchResult.FleetUpdateMsg.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetUpdateMsg,
                    dataState = state.dataState.copy(
                        fleetUpdate = result.fleetUpdate,
                        updateTime = System.currentTimeMillis()
                    )
                )
                //主播关闭游戏战队广播通知
                is SearchResult.FleetCloseMsg.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetCloseMsg,
                    dataState = state.dataState.copy(
                        fleetClose = result.fleetClose,
                        updateTime = System.currentTimeMillis()
                    )
                )
                //房间游戏战绩广播通知
                is SearchResult.FleetRecordMsg.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetRecordMessage,
                    roomData = state.roomData.copy(fleetRecord = result.fleetRecord),
                    dataState = state.dataState.copy(
                        fleetRecord = result.fleetRecord,
                        updateTime = System.currentTimeMillis()
                    )
                )
                //聊天室页面关闭
                is SearchResult.ClosePage.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ClosePage
                )
                // the room screen: entering, the seats, chat lines and gifts, a refusal, leaving
                is GSVoiceRoomResult.Entering -> state.copy(eventState = GSLantaRenViewState.EffectState.ShowLoading)
                is GSVoiceRoomResult.Entered -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.EnterRoom,
                    roomData = state.roomData.copy(
                        roomInfo = result.entry.room,
                        slots = result.entry.slots,
                        isAnchor = result.isAnchor,
                        slotIndex = result.slotIndex
                    )
                )
                is GSVoiceRoomResult.Started -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.StartLive,
                    roomData = state.roomData.copy(startLiveResult = result.result, isAnchor = true, slotIndex = 0)
                )
                is GSVoiceRoomResult.RoomLoaded -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomInfo,
                    roomData = state.roomData.copy(roomInfo = result.entry.room, slots = result.entry.slots)
                )
                is GSVoiceRoomResult.Seats -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.SlotsUpdate,
                    roomData = state.roomData.copy(slots = result.slots)
                )
                is GSVoiceRoomResult.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowError,
                    roomData = state.roomData.copy(errorMsg = result.message, errorCode = result.code)
                )
                is GSVoiceRoomResult.Lines -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.Messages,
                    roomData = state.roomData.copy(messages = result.lines)
                )
                is GSVoiceRoomResult.History -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.HistoryMessages,
                    roomData = state.roomData.copy(historyMessages = result.lines)
                )
                is GSVoiceRoomResult.Renamed -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.RoomRename,
                    roomData = state.roomData.copy(roomRename = result.rename)
                )
                is GSVoiceRoomResult.GiftLines -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.GiftMessages,
                    roomData = state.roomData.copy(giftMessages = result.lines)
                )
                is PelneFenResult.AddAndDeleteBuddyResult.Loading -> state.copy(eventState = GSLantaRenViewState.EffectState.ShowLoading)
                is PelneFenResult.AddAndDeleteBuddyResult.Success -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.AddBuddySuccess,
                    roomData = state.roomData.copy(tipParams = state.roomData.slots?.firstOrNull { it.user?.uid == result.action.uid }?.user
                        .let { ChatComeParams(result.action.uid, 1, it?.nick ?: "", it?.portrait ?: "") })
                )
                is PelneFenResult.AddAndDeleteBuddyResult.Failure -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.ShowError,
                    roomData = state.roomData.copy(errorMsg = result.error.message, errorCode = 0)
                )
                is GSVoiceRoomResult.Edited -> state.copy(
                    eventState = when {
                        // The notice flag picks between the notice and rename effect pairs, and a
                        // null error picks the success effect of the pair. errorMsg is written
                        // either way, so a success clears a message left by an earlier failure.
                        result.notice -> if (result.error == null) GSLantaRenViewState.EffectState.RoomNoticeSuccess else GSLantaRenViewState.EffectState.RoomNoticeFail
                        else -> if (result.error == null) GSLantaRenViewState.EffectState.RenameRoomSuccess else GSLantaRenViewState.EffectState.RenameRoomFail
                    },
                    roomData = state.roomData.copy(errorMsg = result.error)
                )
                is GSVoiceRoomResult.Mic -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.SytaTo,
                    roomData = state.roomData.copy(sytaToResult = result.result, slotIndex = result.slotIndex ?: state.roomData.slotIndex)
                )
                // a user taken off their seat (kicked, or the seat emptied) loses the mic controls
                // and one whose seat's mic the owner turned off or on has their own mic follow it
                is GSVoiceRoomResult.OwnSeat -> if (state.roomData.slotIndex >= 0 && result.slotIndex < 0 && !state.roomData.isAnchor) {
                    // A non-anchor who held a seat (slotIndex at least 0) and is now reported
                    // without one (negative) gets UnBindMic, slotIndex -1 and the owner's mute
                    // state cleared; an anchor never takes this path. Otherwise, a user still
                    // seated whose pushed muted flag differs from the stored state gets
                    // HomeOwnerOperation. The stored state counts as muted only when off equals 1,
                    // and a null state counts as unmuted.
                    state.copy(eventState = GSLantaRenViewState.EffectState.UnBindMic, roomData = state.roomData.copy(slotIndex = -1, homeOwnerOpState = null))
                } else if (result.slotIndex >= 0 && result.muted != (state.roomData.homeOwnerOpState?.off == 1)) {
                    // The stored state is rebuilt from off alone: 1 for muted, 0 for not. Example:
                    // with a null stored state, a push of muted true at slot 2 gives off 1 and
                    // slotIndex 2. A second push of muted true then matches the stored state and
                    // falls to the last branch.
                    state.copy(
                        eventState = GSLantaRenViewState.EffectState.HomeOwnerOperation,
                        roomData = state.roomData.copy(slotIndex = result.slotIndex, homeOwnerOpState = GSVoiceSocket.HomeOwnerOpState(if (result.muted) 1 else 0))
                    )
                } else {
                    // Only slotIndex follows the push here, and eventState keeps the previous
                    // effect, so this state carries no new event for the view. Example: a
                    // non-anchor moving from -1 to seat 4 with muted false and no stored owner
                    // state lands here. So does a seat change while the mute flag stays the same.
                    state.copy(roomData = state.roomData.copy(slotIndex = result.slotIndex))
                }
                is GSVoiceRoomResult.PropPlayed -> state.copy(
                    eventState = if (result.error == null) GSLantaRenViewState.EffectState.PropPlaying else GSLantaRenViewState.EffectState.PropFail,
                    roomData = state.roomData.copy(errorMsg = result.error)
                )
                is GSVoiceRoomResult.Prop -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.PropAnimation,
                    roomData = state.roomData.copy(propManager = result.prop)
                )
                is GSVoiceRoomResult.Fleets -> state.copy(
                    eventState = if (result.error == null) GSLantaRenViewState.EffectState.FleetListSuccess else GSLantaRenViewState.EffectState.FleetListFail,
                    roomData = state.roomData.copy(fleetList = GSLantaRenViewState.FleetList(result.fleets ?: state.roomData.fleetList?.fleets), errorMsg = result.error)
                )
                is GSVoiceRoomResult.FleetNews -> if (result.closed) state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetCloseMessage,
                    roomData = state.roomData.copy(fleetClose = result.notice)
                ) else state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetRefreshMessage,
                    roomData = state.roomData.copy(fleetRefresh = result.notice)
                )
                is GSVoiceRoomResult.FleetGameStarted -> state.copy(
                    eventState = if (result.error == null) GSLantaRenViewState.EffectState.StartGameSuccess else GSLantaRenViewState.EffectState.StartGameFail,
                    roomData = state.roomData.copy(startGameResponse = result.response, errorMsg = result.error)
                )
                is GSVoiceRoomResult.FleetCard -> state.copy(
                    eventState = GSLantaRenViewState.EffectState.FleetMicPermission,
                    roomData = state.roomData.copy(fleetCardRequest = result.request, showGameDialog = false)
                )
                is GSVoiceRoomResult.FleetDone -> {
                    // Success is judged only by a null error. The when below has no else and is
                    // the value of this branch, so it must cover every FleetOp value, and a new op
                    // will not compile until it gets a branch here.
                    val ok = result.error == null
                    when (result.op) {
                        // Create records only the error, so a success clears errorMsg and no fleet
                        // is stored in roomData.
                        GSVoiceRoomResult.FleetOp.Create -> state.copy(
                            eventState = if (ok) GSLantaRenViewState.EffectState.CreateFleetSuccess else GSLantaRenViewState.EffectState.CreateFleetFail,
                            roomData = state.roomData.copy(errorMsg = result.error)
                        )
                        // The fleet is stored whether or not the join succeeded, so after a
                        // failure joinedFleet holds whatever the failed result carried.
                        GSVoiceRoomResult.FleetOp.Join -> state.copy(
                            eventState = if (ok) GSLantaRenViewState.EffectState.JoinFleetSuccess else GSLantaRenViewState.EffectState.JoinFleetFail,
                            roomData = state.roomData.copy(joinedFleet = result.fleet, errorMsg = result.error)
                        )
                        // As with join, quitFleet is overwritten from the result on both success
                        // and failure, and errorMsg follows the error.
                        GSVoiceRoomResult.FleetOp.Quit -> state.copy(
                            eventState = if (ok) GSLantaRenViewState.EffectState.QuitFleetSuccess else GSLantaRenViewState.EffectState.QuitFleetFail,
                            roomData = state.roomData.copy(quitFleet = result.fleet, errorMsg = result.error)
                        )
                        // closedFleetId is taken from the fleet's create_uid and becomes null when
                        // the result has no fleet.
                        GSVoiceRoomResult.FleetOp.Close -> state.copy(
                            eventState = if (ok) GSLantaRenViewState.EffectState.CloseFleetSuccess else GSLantaRenViewState.EffectState.CloseFleetFail,
                            roomData = state.roomData.copy(closedFleetId = result.fleet?.create_uid, errorMsg = result.error)
                        )
                    }
                }
                is GSVoiceRoomResult.Left -> state.copy(eventState = GSLantaRenViewState.EffectState.QuitRoom)
                is GSVoiceRoomResult.Closed -> state.copy(eventState = GSLantaRenViewState.EffectState.CloseLive)
                else -> state
            }
        }
    }
}
