package app.gift.action

import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import i.d0.b.c.rx.MviAction

/**
 * Game actions of the voice room.
 */
sealed class GameAction : MviAction {

    /** Opens the fleet card [card] for the game fleet [fleet]. */
    data class RegisterRefreshAction(val card: GSVoiceAction.GameFleetCard, val fleet: String) : GameAction()
}
