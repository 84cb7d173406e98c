package app.game.model

data class GameCheckEnter(val uid: Long,
                     val sid: String,
                     val userState: Boolean,
                     val userGameType1_9: Boolean,
                     val userGameType1_12: Boolean)
{
    /**
     * Prints as TormeRelCheckEnter; all five fields, including sid, appear in plain text.
     */
    override fun toString(): String {
        return "TormeRelCheckEnter(uid=$uid, sid=$sid, userState=$userState, userGameType1_9=$userGameType1_9, userGameType1_12=$userGameType1_12)"
    }
}
