package app.voice.mic

/**
 * Sealed, so a when over requests can cover every subclass exhaustively.
 */
sealed class FleetRequest {

    data class JoinFleet(
        val roomIdValue: String,
        val liveIdValue: String,
        val createIdValue: Long,
        val locationValue: Int,
        val fleetIdValue: String
    ) : FleetRequest()

    data class CreateFleet(
        val roomIdValue: String,
        val liveIdValue: String,
        val gameTypeValue: Int,
        val gameModeValue: Int
    ) : FleetRequest()

}
