/*
 * Game event carrying only a type; it logs as GSCreateGamePush.
 */
package app.game.model

data class CreateGamePush(val type: Int) : GameEvent() {

    override fun toString(): String {
        return "GSCreateGamePush(type=$type)"
    }

}
