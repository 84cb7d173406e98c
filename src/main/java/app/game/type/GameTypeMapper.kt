/*
 * Turns a game-type code string into a game name; any unlisted code falls back to "amongus".
 */
package app.game.type

object GameTypeMapper {
    /**
     * 类型对照
     * 1	狼人杀
     * 2	谁是卧底
     * 2001 好友房
     * 5	拆弹猫
     */
    fun mapTypeToName(type:String): String {
        return when(type){
            "1"-> "werewolf"
            "2"-> "undercover"
            "3"-> "crimater"
            "1002"-> "flyingchess"
            "1003"-> "bombelite"
            "2001"-> "friends"
            "5" -> "bombcat"
            else-> "amongus"
        }
    }
}
