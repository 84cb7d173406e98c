package app.gift.action

import i.d0.b.c.rx.MviAction

/**
 * Sealed, so an exhaustive `when` must cover both actions.
 */
sealed class GSWebAction : MviAction {
    data class GetWebUrlAction(
        val url: String,
        val loadType: Int
    ) : GSWebAction()

    data class LoadWebDataAction(
        val json: String
    ) : GSWebAction()
}
