/*
 * Declares the results that the room, search and user-card flows emit, with SearchResult as the
 * sealed root implementing MviResult. Many groups have only a Success and no loading or failure
 * state, so a when over such a group needs just one branch. Objects stand for states without data,
 * and data classes for states that carry data. The Other marker interface cuts across groups, so a
 * consumer can test for it instead of naming each result.
 */
package app.mall.result

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.source.api.RoomGameList
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the voice room, the room search and the user card. Each operation has its own
 * sealed group; a group has Loading, Success and Failure where the screens tell them apart.
 */
sealed class SearchResult : MviResult {

    /** Results that need no effect of their own on the user card. */
    interface Other

    // search
    /** The games a room can start a fleet for (the choose-game dialog). */
    sealed class Outcome : SearchResult() {
        /**
         * Outcome names its waiting state Pending where the other groups use Loading, so a
         * consumer must match that name.
         */
        object Pending : Outcome()
        data class Success(val gameList: RoomGameList) : Outcome()
        data class Failure(val error: Throwable) : Outcome()
    }

    /**
     * Status.Success holds a list of GSVoice items; an empty list is still a Success, not an
     * Error.
     */
    sealed class Status : SearchResult() {
        object Loading : Status()
        data class Success(val items: List<GSVoice>) : Status()
        data class Error(val error: Throwable) : Status()
    }

    // user card
    sealed class Info : SearchResult() {
        object Loading : Info()
        data class Success(val userInfo: GSVoice.UserCard) : Info()
        data class Failure(val error: Throwable) : Info()
    }

    sealed class SytaToUpdate : SearchResult() {
        /**
         * In this file only SytaToUpdate.Success implements Other; its Failure does not, so an is
         * Other check sees the success but not the failure.
         */
        data class Success(val sytaToOp: GSVoice.UserSytaToOp) : SytaToUpdate(), Other
        data class Failure(val error: Throwable) : SytaToUpdate()
    }

    // room
    sealed class EnterRoom : SearchResult() {
        /**
         * EnterRoom and GetRoomInfo both deliver GSVoice.RoomInfo; only EnterRoom has loading and
         * failure states.
         */
        object Loading : EnterRoom()
        data class Success(val room: GSVoice.RoomInfo) : EnterRoom()
        /**
         * Failures in the room groups hold their cause as throwable, while Outcome, Status, Info
         * and SytaToUpdate name it error, so code reading the cause must use that group's property
         * name.
         */
        data class Failure(val throwable: Throwable) : EnterRoom()
    }

    sealed class GetRoomInfo : SearchResult() {
        data class Success(val room: GSVoice.RoomInfo) : GetRoomInfo()
    }

    /**
     * ExitRoom and CloseLive succeed with only a reason string, so nothing else about the room
     * travels with them.
     */
    sealed class ExitRoom : SearchResult() {
        data class Success(val reason: String) : ExitRoom()
    }

    sealed class StartLive : SearchResult() {
        object Loading : StartLive()
        data class Success(val liveInfo: GSVoice.LiveInfo) : StartLive()
        data class Failure(val throwable: Throwable) : StartLive()
    }

    sealed class CloseLive : SearchResult() {
        data class Success(val reason: String) : CloseLive()
    }

    sealed class SytaTo : SearchResult() {
        object Loading : SytaTo()
        data class Success(val request: GSVoice.MicOperation) : SytaTo()
        data class Failure(val throwable: Throwable) : SytaTo()
    }

    sealed class RoomMember : SearchResult() {
        data class Success(val memberInfo: GSVoice.MemberInfo) : RoomMember()
    }

    sealed class KickJoinAnchor : SearchResult() {
        /**
         * KickJoinAnchor, ClosePage and the other Success objects carry no data; each is a single
         * instance, so any two emissions compare equal.
         */
        object Success : KickJoinAnchor()
    }

    sealed class SytaToState : SearchResult() {
        data class Success(val micState: GSVoiceSocket.MicState) : SytaToState()
    }

    sealed class RoomMemberCount : SearchResult() {
        data class Success(val count: Int) : RoomMemberCount()
    }

    /**
     * LiveStatus and RoomStatus both wrap GSVoiceSocket.LiveStatus but are separate types, so the
     * same status value is handled by whichever group it arrives in.
     */
    sealed class LiveStatus : SearchResult() {
        data class Success(val liveStatus: GSVoiceSocket.LiveStatus) : LiveStatus()
    }

    sealed class RoomStatus : SearchResult() {
        data class Success(val socket: GSVoiceSocket.LiveStatus) : RoomStatus()
    }

    sealed class BehaviorStatus : SearchResult() {
        data class Success(val behavior: GSVoiceSocket.Behavior) : BehaviorStatus()
    }

    sealed class SlotState : SearchResult() {
        data class Success(val slotChange: GSVoice.SeatChange) : SlotState()
    }

    sealed class PubText : SearchResult() {
        data class Success(val text: GSVoice.PubTextInfo) : PubText()
    }

    sealed class PubGift : SearchResult() {
        data class Success(val gift: GSVoice.GiftInfo) : PubGift()
    }

    sealed class PubSystem : SearchResult() {
        data class Success(val text: GSVoice.SysTextInfo) : PubSystem()
    }

    sealed class PubHistory : SearchResult() {
        /**
         * PubHistory has a Loading state but no failure type.
         */
        object Loading : PubHistory()
        data class Success(val history: GSVoice.MessageHistory) : PubHistory()
    }

    /**
     * RoomRename reports only whether the rename went through and carries no name; RoomNameChange
     * is the group whose Success carries a name string.
     */
    sealed class RoomRename : SearchResult() {
        object Success : RoomRename()
        data class Failure(val throwable: Throwable) : RoomRename()
    }

    sealed class RoomNameChange : SearchResult() {
        data class Success(val name: String) : RoomNameChange()
    }

    sealed class RoomNotice : SearchResult() {
        object Success : RoomNotice()
        data class Failure(val throwable: Throwable) : RoomNotice()
    }

    sealed class GetRoomNotice : SearchResult() {
        data class Success(val notice: String) : GetRoomNotice()
    }

    sealed class PlayProp : SearchResult() {
        object Success : PlayProp()
        data class Failure(val throwable: Throwable) : PlayProp()
    }

    sealed class BeHomeOwnerMute : SearchResult() {
        data class Success(val mute: Boolean) : BeHomeOwnerMute()
    }

    sealed class PropMsg : SearchResult() {
        data class Success(val propMsg: GSVoice.PlayPropInfo) : PropMsg()
    }

    /**
     * From here through StartFleetGame, each group except GameStart pairs a Success with a Failure
     * and has no loading state.
     */
    sealed class GetRoomGameList : SearchResult() {
        data class Success(val gameList: List<GSVoice.GameInfo>) : GetRoomGameList()
        data class Failure(val throwable: Throwable) : GetRoomGameList()
    }

    sealed class GetRoomFleetList : SearchResult() {
        data class Success(val fleetList: List<GSVoice.Fleet>) : GetRoomFleetList()
        data class Failure(val throwable: Throwable) : GetRoomFleetList()
    }

    sealed class CreateFleet : SearchResult() {
        data class Success(val fleet: GSVoice.Fleet) : CreateFleet()
        data class Failure(val throwable: Throwable) : CreateFleet()
    }

    sealed class CloseFleet : SearchResult() {
        /**
         * CloseFleet.Success carries only the fleet id string, while the create, join and quit
         * successes carry a whole GSVoice.Fleet.
         */
        data class Success(val fleetId: String) : CloseFleet()
        data class Failure(val throwable: Throwable) : CloseFleet()
    }

    sealed class JoinFleet : SearchResult() {
        data class Success(val fleet: GSVoice.Fleet) : JoinFleet()
        data class Failure(val throwable: Throwable) : JoinFleet()
    }

    sealed class QuiteFleet : SearchResult() {
        data class Success(val quitFleet: GSVoice.Fleet) : QuiteFleet()
        data class Failure(val throwable: Throwable) : QuiteFleet()
    }

    sealed class GameStart : SearchResult() {
        data class Success(val game: GSVoice.GameStartInfo) : GameStart()
    }

    sealed class StartFleetGame : SearchResult() {
        data class Success(val fleetGame: GSVoice.FleetGame) : StartFleetGame()
        data class Failure(val throwable: Throwable) : StartFleetGame()
    }

    sealed class FleetUpdateMsg : SearchResult() {
        data class Success(val fleetUpdate: GSVoice.FleetUpdateMsg) : FleetUpdateMsg()
    }

    sealed class FleetCloseMsg : SearchResult() {
        data class Success(val fleetClose: GSVoice.FleetCloseMsg) : FleetCloseMsg()
    }

    sealed class FleetRecordMsg : SearchResult() {
        data class Success(val fleetRecord: GSVoice.FleetRecordMsg) : FleetRecordMsg()
    }

    sealed class ClosePage : SearchResult() {
        object Success : ClosePage()
    }
}
