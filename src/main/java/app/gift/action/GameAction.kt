package app.gift.action

import i.d0.b.c.rx.MviAction

/**
 * Game requests sent from screens outside the game part.
 */
sealed class GameAction : MviAction {

    /** Loads the game home page of [gameId]. */
    data class GetGameHomePageAction(val gameId: String) : GameAction()

    object ObserveExitGameAction : GameAction()
}
