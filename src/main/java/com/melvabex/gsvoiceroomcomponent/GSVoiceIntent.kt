package com.melvabex.gsvoiceroomcomponent

import android.view.ViewGroup
import app.voice.mic.FleetRequest
import app.voice.mic.VoiceMicRequest
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * Intents of the voice screens (voice tab, room search, voice room, user card). The view models
 * also name them from app.build.intent, com.melvabex.gsvoiceroomcomponent.intent and
 * app.voice.intent; those names are aliases of these classes.
 */
sealed class GSVoiceIntent : MviIntent {

    // voice tab
    /** First page of the room list. */
    object Load : GSVoiceIntent()
    /** Next page after [page]; [lastId] is the cursor the last page ended with. */
    data class LoadMore(val page: Int, val lastId: String?) : GSVoiceIntent()
    /** The create-room button was pressed; asks whether the game fleet mode may be offered. */
    object OpenCreate : GSVoiceIntent()
    /** The create dialog's enter button: a new room, private or public, game mode or not. */
    data class CreateRoom(val isPrivate: Boolean, val isGEModel: Boolean) : GSVoiceIntent()

    // search
    data class RoomSearchIntent(val keyword: String) : GSVoiceIntent()

    // user card
    /**
     * Enter room [roomId] of owner [uid]: the voice room passes its seat views ([views], by seat)
     * for the live's streams; the user card passes where the entry comes from ([source]).
     */
    data class EnterRoomIntent(
        val uid: Long = 0,
        val roomId: String = "",
        val views: Map<Int, ViewGroup>? = null,
        val name: String = "",
        val source: String = ""
    ) : GSVoiceIntent()
    object LoadGameListIntent : GSVoiceIntent()
    data class LoadMoreGameListIntent(val page: Int) : GSVoiceIntent()
    data class ShareInfoIntent(val source: String, val roomId: String, val createUid: Long) : GSVoiceIntent()
    data class CheckJoinableIntent(
        val uid: Long,
        val roomId: String,
        val source: String,
        val gameType: Int,
        val gameMode: Int
    ) : GSVoiceIntent()
    data class GetGameConfigIntent(val roomId: String, val gameType: Int) : GSVoiceIntent()
    /** The card of user [uid] in room [roomId] (live [liveId]) opens. */
    data class OpenUserInfoIntent(val uid: Long, val roomId: String, val liveId: String) : GSVoiceIntent()
    object OpenSytaToIntent : GSVoiceIntent()
    object CloseSytaToIntent : GSVoiceIntent()

    // the room's share dialog
    /** A page of the share list after the page [pageToken] ("" the first), for share type [type] (2 a voice room). */
    data class LoadList(val pageToken: String, val type: Int) : GSVoiceIntent()
    /** Shares room [roomId] of owner [uid] to [card] (row [position]; [type] 1 a friend, 2 a family). */
    data class ShareUser(val position: Int, val type: Int, val card: GSCommon.UserCard, val roomId: String, val uid: Long) : GSVoiceIntent()
    /** Shares room [roomId] of owner [uid] out of the app ([type] 1 WeChat, 2 Moments, 4 QQ). */
    data class ShareTo(val type: Int, val roomId: String, val uid: Long) : GSVoiceIntent()

    // room
    data class RoomFlagIntent(val roomId: String, val name: String, val flag: Int) : GSVoiceIntent()
    /** Start live [name] (its live id) with the seat views [views], private or not ([isLive]), and [extra]. */
    data class StartLiveIntent(
        val name: String,
        val views: Map<Int, ViewGroup>,
        val isLive: Boolean,
        val extra: GSVoice.VoiceStartLiveExtra
    ) : GSVoiceIntent()
    data class RoomNameIntent(val name: String, val flag: Int) : GSVoiceIntent()
    data class SytaToIntent(val mic: GSVoiceAction.SytaTo, val request: VoiceMicRequest) : GSVoiceIntent()
    data class UserIntent(val userId: Long, val name: String) : GSVoiceIntent()
    data class ChatComeIntent(val userId: Long, val name: String, val params: ChatComeParams?) : GSVoiceIntent()
    /** The anchor closes room [roomId]; [finish] closes the screen too. */
    data class CloseLiveIntent(val roomId: String, val finish: Boolean = false) : GSVoiceIntent()
    /** A listener leaves room [roomId] of owner [creatorId]; [finish] closes the screen too. */
    data class LeaveRoomIntent(val creatorId: Long, val roomId: String, val finish: Boolean = false) : GSVoiceIntent()
    object RefreshIntent : GSVoiceIntent()
    object GetMemberIntent : GSVoiceIntent()
    object GetRoomInfoIntent : GSVoiceIntent()
    object StartGameIntent : GSVoiceIntent()
    object MemberListIntent : GSVoiceIntent()
    object MemberCountIntent : GSVoiceIntent()
    object LiveStatusIntent : GSVoiceIntent()
    object LoadingIntent : GSVoiceIntent()
    object ShowPageIntent : GSVoiceIntent()
    object GameListIntent : GSVoiceIntent()
    object MsgIntent : GSVoiceIntent()
    object KickIntent : GSVoiceIntent()
    object ShowMemberIntent : GSVoiceIntent()
    object MuteIntent : GSVoiceIntent()
    data class UserDetailIntent(
        val userId: Long,
        val name: String,
        val imType: Int,
        val pageType: String,
        val locateType: Int
    ) : GSVoiceIntent()
    data class GameFleetIntent(val card: GSVoiceAction.GameFleetCard, val fleet: String) : GSVoiceIntent()
    data class ChangeNameIntent(val name: String?, val notice: String?, val remark: String?) : GSVoiceIntent()
    object PlayPropIntent : GSVoiceIntent()
    object SystemMsgIntent : GSVoiceIntent()
    data class NoticeIntent(val title: String?, val content: String?) : GSVoiceIntent()
    object CancelIntent : GSVoiceIntent()
    object HistoryIntent : GSVoiceIntent()
    object GiftIntent : GSVoiceIntent()
    data class BuddyIntent(val name: String, val list: List<Long>, val remark: String) : GSVoiceIntent()
    data class PubTextIntent(val entry: String, val text: String, val sender: Long, val extra: String) : GSVoiceIntent()
    data class PubSystemIntent(val entry: String, val text: String, val sender: Long, val extra: String) : GSVoiceIntent()
    /** The owner [creatorId] sets the notice of room [roomId] (live [liveId]) to [text]. */
    data class RoomNoticeIntent(val creatorId: Long, val roomId: String, val liveId: String, val text: String) : GSVoiceIntent()
    data class ShowIndexIntent(val index: Int) : GSVoiceIntent()
    data class GameIntent(val gameId: Int, val gameName: String) : GSVoiceIntent()
    data class PropIntent(val propId: Int, val receiverId: Long, val senderId: Long, val count: Int) : GSVoiceIntent()
    data class FleetIntent(val roomId: String, val liveId: String, val status: Int, val slot: Int) : GSVoiceIntent()
    data class ReportIntent(val roomId: String, val liveId: String, val content: String, val time: Long) : GSVoiceIntent()
    /** Join fleet [fleetId] of creator [time] (its uid) at seat [index]. */
    data class JoinFleetIntent(val roomId: String, val liveId: String, val time: Long, val index: Int, val fleetId: String) : GSVoiceIntent()
    data class PubGiftIntent(val roomId: String, val liveId: String, val content: String, val time: Long) : GSVoiceIntent()
    data class FleetMsgIntent(val roomId: String, val liveId: String, val time: Long, val content: String) : GSVoiceIntent()
    object ExitFleetIntent : GSVoiceIntent()

    // the room screen: what it starts to watch once it opens, and what its controls send
    object InitIntent : GSVoiceIntent()
    object SlotObserveIntent : GSVoiceIntent()
    object MemberObserveIntent : GSVoiceIntent()
    object MessageObserveIntent : GSVoiceIntent()
    object GiftObserveIntent : GSVoiceIntent()
    object MicObserveIntent : GSVoiceIntent()
    object PropObserveIntent : GSVoiceIntent()
    object FleetObserveIntent : GSVoiceIntent()
    object RoomInfoObserveIntent : GSVoiceIntent()
    object RoomActionObserveIntent : GSVoiceIntent()
    object RoomDataIntent : GSVoiceIntent()
    object LifecycleIntent : GSVoiceIntent()
    object StartIntent : GSVoiceIntent()
    object LiveDataIntent : GSVoiceIntent()
    object HistoryLoadedIntent : GSVoiceIntent()
    object FleetConfigIntent : GSVoiceIntent()
    object FleetStateIntent : GSVoiceIntent()
    data class RoomInitIntent(val roomId: String, val liveId: String) : GSVoiceIntent()
    data class LiveInfoIntent(val creatorId: Long, val roomId: String) : GSVoiceIntent()
    data class LiveMembersIntent(val roomId: String) : GSVoiceIntent()
    /** A chat line [text] the user sends in room [roomId] (live [liveId]). */
    data class SendMessageIntent(val text: String, val roomId: String, val liveId: String) : GSVoiceIntent()
    data class UsePropIntent(val propId: Int, val roomId: String, val liveId: String, val position: Int) : GSVoiceIntent()
    data class GreetBuddyIntent(val uid: Long, val text: String, val position: Int, val groupPosition: Int, val source: String) : GSVoiceIntent()
    data class AddBuddyIntent(val uid: Long, val text: String, val params: ChatComeParams?) : GSVoiceIntent()
    data class RenameRoomIntent(val creatorId: Long, val roomId: String, val liveId: String, val name: String) : GSVoiceIntent()
    data class ReportRoomIntent(val roomId: String) : GSVoiceIntent()
    data class FleetListIntent(val roomId: String, val liveId: String) : GSVoiceIntent()
    data class GameFleetCardIntent(val card: GSVoiceAction.GameFleetCard, val request: FleetRequest) : GSVoiceIntent()
    data class CreateFleetIntent(val roomId: String, val liveId: String, val gameType: Int, val gameMode: Int) : GSVoiceIntent()
    data class StartFleetGameIntent(val roomId: String, val liveId: String, val fleetId: String?, val createId: Long) : GSVoiceIntent()
    data class QuitFleetIntent(val roomId: String, val liveId: String, val fleetId: String?, val createId: Long) : GSVoiceIntent()
    data class CloseFleetIntent(val roomId: String, val liveId: String, val fleetId: String?, val createId: Long) : GSVoiceIntent()
}
