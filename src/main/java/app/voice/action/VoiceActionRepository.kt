package app.voice.action

import app.user.UserManager
import app.voice.api.VoiceApi
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.StartFleetGameResponse

import l.b.i0
import l.b.z_2

class VoiceActionRepository(private val userSDK: UserManager) : VoiceApi {
    override fun getVoiceConfig(action: GSVoiceAction.GetVoiceConfig): i0<GSVoice.VoiceConfig> {
        TODO("not implemented")
    }
    override fun observeChannelState(action: GSVoiceAction.ObserveChannelState): z_2<GSVoiceSocket.ChannelState> {
        TODO("Not yet implemented")
    }
    override fun getBalance(action: GSVoiceAction.GetBalance): i0<GSVoice.Balance> {
        TODO("not implemented")
    }
    override fun cancelAction(action: GSVoiceAction.CancelAction): i0<Boolean> {
        TODO("not implemented")
    }
    override fun getVoice(action: GSVoiceAction.GetVoice): i0<GSVoice> {
        TODO("not implemented")
    }

    override fun getRoomDetail(action: GSVoiceAction.GetRoomDetail): i0<GSVoice.RoomDetail> {
        TODO("Not yet implemented")
    }

    override fun getMemberList(action: GSVoiceAction.GetMemberList): i0<GSVoice.MemberList> {
        TODO("Not yet implemented")
    }

    override fun getRoomStatus(action: GSVoiceAction.GetRoomStatus): i0<GSVoice.RoomStatus> {
        TODO("Not yet implemented")
    }

    override fun getVoiceState(): i0<GSVoice.VoiceState> {
        TODO("Not yet implemented")
    }

    override fun observeVoiceEvents(action: GSVoiceAction.ObserveVoiceEvents): z_2<GSVoice.VoiceEvent> {
        TODO("Not yet implemented")
    }

    override fun enableOption(action: GSVoiceAction.EnableOption): i0<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeUserEvents(action: GSVoiceAction.ObserveUserEvents): z_2<GSVoice.UserEvent> {
        TODO("Not yet implemented")
    }

    override fun observeRoomStatus(action: GSVoiceAction.ObserveRoomStatus): z_2<GSVoice.RoomStatusChange> {
        TODO("Not yet implemented")
    }

    override fun observeFlag(action: GSVoiceAction.ObserveFlag): z_2<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeTalkState(action: GSVoiceAction.ObserveTalkState): z_2<GSVoice.TalkState> {
        TODO("Not yet implemented")
    }

    override fun getPlayerList(action: GSVoiceAction.GetPlayerList): i0<GSVoice.PlayerList> {
        TODO("Not yet implemented")
    }

    override fun disableOption(action: GSVoiceAction.DisableOption): i0<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeSocketEvent(action: GSVoiceAction.ObserveSocketEvent): z_2<GSVoiceSocket.SocketEvent> {
        TODO("Not yet implemented")
    }

    override fun confirmOperation(action: GSVoiceAction.ConfirmOperation): i0<Boolean> {
        TODO("Not yet implemented")
    }

    override fun observeVoice(action: GSVoiceAction.ObserveVoice): z_2<GSVoiceSocket.UserBeHomeOwnerOpState> {
        TODO("not implemented")
    }

    override fun getUserProfile(action: GSVoiceAction.GetUserProfile): i0<GSVoice.UserProfile> {
        TODO("Not yet implemented")
    }

    override fun observeMuteState(action: GSVoiceAction.ObserveMuteState): z_2<GSVoice.MuteState> {
        TODO("not implemented")
    }

    override fun observeMicState(action: GSVoiceAction.ObserveMicState): z_2<GSVoice.MicState> {
        TODO("not implemented")
    }

    override fun observeRoomEvents(action: GSVoiceAction.ObserveRoomEvents): z_2<GSVoiceSocket.RoomEvent> {
        TODO("Not yet implemented")
    }

    override fun observeMemberUpdates(action: GSVoiceAction.ObserveMemberUpdates): z_2<GSVoiceSocket.MemberChange> {
        TODO("Not yet implemented")
    }

    override fun observeSpeakerState(action: GSVoiceAction.ObserveSpeakerState): z_2<GSVoice.SpeakerState> {
        TODO("Not yet implemented")
    }

    override fun observeMicQueue(action: GSVoiceAction.ObserveMicQueue): z_2<GSVoice.MicQueue> {
        TODO("not implemented")
    }

    override fun getGameInfo(action: GSVoiceAction.GetGameInfo): i0<GSVoice.GameInfo> {
        TODO("Not yet implemented")
    }

    override fun updateFlag(action: GSVoiceAction.UpdateFlag): i0<Boolean> {
        TODO("not implemented")
    }

    override fun getMicState(action: GSVoiceAction.GetMicState): i0<GSVoice.MicState> {
        TODO("not implemented")
    }

    override fun getGameRecord(action: GSVoiceAction.GetGameRecord): i0<GSVoice.GameRecord> {
        TODO("Not yet implemented")
    }

    override fun getFleetInfo(action: GSVoiceAction.GetFleetInfo): i0<FleetInfo> {
        TODO("Not yet implemented")
    }

    override fun observeMemberChange(action: GSVoiceAction.ObserveMemberChange): z_2<GSVoiceSocket.ChannelState> {
        TODO("Not yet implemented")
    }

    override fun observeSeatChanges(action: GSVoiceAction.ObserveSeatChanges): z_2<GSVoice.SeatChange> {
        TODO("not implemented")
    }

    override fun getSeatInfo(action: GSVoiceAction.GetSeatInfo): i0<GSVoice.SeatInfo> {
        TODO("Not yet implemented")
    }

    override fun getChannelInfo(action: GSVoiceAction.GetChannelInfo): i0<GSVoice.ChannelInfo> {
        TODO("Not yet implemented")
    }

    override fun observeCount(action: GSVoiceAction.ObserveCount): z_2<Int> {
        TODO("Not yet implemented")
    }

    override fun getFleetDetail(action: GSVoiceAction.GetFleetDetail): i0<FleetInfo> {
        TODO("Not yet implemented")
    }

    override fun joinFleet(action: GSVoiceAction.JoinFleet): i0<FleetInfo> {
        TODO("Not yet implemented")
    }

    override fun startFleetGame(action: GSVoiceAction.StartFleetGame): i0<StartFleetGameResponse> {
        TODO("Not yet implemented")
    }

    override fun getUserCard(action: GSVoiceAction.GetUserCard): i0<GSVoice.UserProfile> {
        TODO("Not yet implemented")
    }

    override fun observeGameEvents(action: GSVoiceAction.ObserveGameEvents): z_2<GSVoice.GameRecord> {
        TODO("Not yet implemented")
    }

    override fun observeNetState(action: GSVoiceAction.ObserveNetState): z_2<GSVoice.NetState> {
        TODO("not implemented")
    }

    override fun getSessionId(action: GSVoiceAction.GetSessionId): i0<Long> {
        TODO("Not yet implemented")
    }

    override fun observeMemberJoin(action: GSVoiceAction.ObserveMemberJoin): z_2<GSVoiceSocket.MemberJoin> {
        TODO("Not yet implemented")
    }

    override fun observeRoomRename(action: GSVoiceAction.ObserveRoomRename): z_2<GSVoiceSocket.RoomReName> {
        TODO("Not yet implemented")
    }

    override fun resetState(action: GSVoiceAction.ResetState): i0<Boolean> {
        TODO("not implemented")
    }

    override fun verifyAction(action: GSVoiceAction.VerifyAction): i0<Boolean> {
        TODO("Not yet implemented")
    }
}
