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
    ) : FleetRequest() {
        // the room screen reads the request under these names
        val roomId get() = roomIdValue
        val liveId get() = liveIdValue
        val createUid get() = createIdValue
        val joinLocation get() = locationValue
        val fleetId get() = fleetIdValue
    }

    data class CreateFleet(
        val roomIdValue: String,
        val liveIdValue: String,
        val gameTypeValue: Int,
        val gameModeValue: Int
    ) : FleetRequest() {
        // the room screen reads the request under these names
        val roomId get() = roomIdValue
        val liveId get() = liveIdValue
        val gameType get() = gameTypeValue
        val gameMode get() = gameModeValue
    }

}
