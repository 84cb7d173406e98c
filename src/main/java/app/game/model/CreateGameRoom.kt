/*
 * Immutable room creation data; equality uses all six fields, and toString logs it as
 * GSCreateGameRoom with sid included.
 */
package app.game.model

data class CreateGameRoom(val roomId: String,
                     val uid: Long,
                     val sid: String,
                     val roomName: String,
                     val gameType: Int,
                     val gameModel: Int)
{
    override fun toString(): String {
        return "GSCreateGameRoom(roomID=$roomId, uid=$uid, sid=$sid, roomName=$roomName, gameType=$gameType, gameModel=$gameModel)"
    }
}
