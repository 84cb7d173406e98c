package app.voice.mic

/**
 * Sealed, so a when over requests can cover every subclass exhaustively.
 */
sealed class FleetRequest {

    data class JoinFleet(
        val roomId: String,
        val liveId: String,
        val createId: Long,
        val location: Int,
        val fleetId: String
    ) : FleetRequest()

    data class CreateFleet(
        val roomId: String,
        val liveId: String,
        val gameType: Int,
        val gameMode: Int
    ) : FleetRequest()

}
