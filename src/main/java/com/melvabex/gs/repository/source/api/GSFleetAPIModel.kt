package com.melvabex.gs.repository.source.api

/**
 * Requests and answers of voice rooms and their game fleets (GameFleetApi).
 */

/** The answer to a fleet operation: the fleet as it is now. */
data class FleetOpResponse(val team_info: FleetInfo?)
class CheckGameFleetWhiteList

class CloseFleetRequest

class CreateFleetRequest

class FleetListResponse

class ForbidRequest

class GSVoicePage

class HomeOwnerMuteRequest

class JoinFleetRequest

class MySelfMuteRequest

class PlayPropData

class PlayPropRequest

class PropList

class QuiteFleetRequest

class RoomGameList

class RoomMemberList

class RoomNotice

class SetRoomNameRequest

class SetRoomNoticeRequest

class StartFleetGameRequest

class VoiceContent

class VoiceUserHalfScreen
