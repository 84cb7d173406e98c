package app.game.model

/**
 * 退出游戏通知
 */
data class GameExitNotify(
    val roomId: String,
    val isRoomOwner: Boolean,
    val anchorId: Long,
) : GameEvent() {

    /**
     * The label here is TormeRelExitNotify, and new properties must be added here by hand.
     */
    override fun toString(): String {
        return "TormeRelExitNotify(roomId=$roomId, isRoomOwner=$isRoomOwner, anchorId=$anchorId)"
    }
}
