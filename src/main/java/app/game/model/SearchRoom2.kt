package app.game.model

import com.melvabex.common.recycler.model.BaseRecyclerModel

/**
 * 找房间
 */
data class SearchRoom2(
    val uid: Long,
    val sid: String,
    val roomId: String,
    val exist: Boolean,
    val gameType: Int,
    val gameModel: Int,
    val schema: String,
    val tip: String
) : BaseRecyclerModel {
    /**
     * Replaces the generated toString; prints all eight fields, with roomId shown as roomID.
     */
    override fun toString(): String =
        "GSSearchRoom(uid=$uid, sid=$sid, roomID=$roomId, exist=$exist, gameType=$gameType" +
            ", gameModel=$gameModel, schema=$schema, tip=$tip)"

    // the home page's names: whether the room can be entered, why not, and where it opens
    val success: Boolean get() = exist
    val msg: String get() = tip
    val scheme: String get() = schema
}
