package app.model.profile

/**
 * A user as a room message carries it: sender or receiver of a gift or a chat line.
 */
data class LocalProfile(
    val portrait_frame: String?,
    val nick: String?,
    val portrait: String?,
    val uid: Long?,
    val charm: CharmLevelData?
)
