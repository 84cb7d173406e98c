/*
 * Holds what a user gets on entering the game: identity and session, balance, flags, the entry
 * event list, shop switch, levels, task, banner and four shortcuts. Because it is a data class,
 * equals, hashCode and copy cover all sixteen constructor properties, including the three var
 * ones.
 */
package app.game.model

import com.melvabex.gs.repository.data.user.PelneFen

/**
 * Reassigning charmLevel, userLevel or userTask changes the hashCode, so don't do it while the
 * object is a key in a hash-based collection.
 */
data class GameEnter(
    val uid: Long,
    val sid: String,
    val balance: Float?,
    val userState: Boolean,
    val userGameType1_9: Boolean,
    val userGameType1_12: Boolean,
    val enterList: List<GameEvent>,
    val shopSwitch: Int,
    var charmLevel: PelneFen.CharmLevel?,
    var userLevel: PelneFen.UserLevel?,
    var userTask: GameEvent.GameTask?,
    val banner: GameEvent.GameBanner?,
    val kingKong1: GameEvent.GameShortcut?,
    val kingKong2: GameEvent.GameShortcut?,
    val kingKong3: GameEvent.GameShortcut?,
    val kingKong4: GameEvent.GameShortcut?,
) {
    /**
     * This replaces the generated toString, so new properties must be added here by hand. The
     * label reads TormeRelEnter.
     */
    override fun toString(): String {
        // Nested values print through their own toString, and any null property prints as the text
        // null.
        return "TormeRelEnter(uid=$uid, sid=$sid, balance=$balance, userState=$userState, userGameType1_9=$userGameType1_9, userGameType1_12=$userGameType1_12, enterList=$enterList, shopSwitch=$shopSwitch, charmLevel=$charmLevel, userLevel=$userLevel, userTask=$userTask, banner=$banner, kingKong1=$kingKong1, kingKong2=$kingKong2, kingKong3=$kingKong3, kingKong4=$kingKong4)"
    }
}
