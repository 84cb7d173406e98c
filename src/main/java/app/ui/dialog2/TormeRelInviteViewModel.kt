/*
 * Defines an MVI view model for TormeRelInviteViewState: every result passes through a reducer
 * that returns the state unchanged, and the starting state comes from reducerDefault.
 */
package app.ui.dialog2

import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gsvoiceroomcomponent.view.dialog.TormeRelInviteViewState

import io.reactivex.functions.BiFunction

class TormeRelInviteViewModel : MviBaseViewModel<TormeRelInviteViewState>() {
    companion object {
        /**
         * The result is ignored and the same state object is handed back, so no MviResult changes
         * what is rendered. Living in the companion, one reducer instance is shared by every view
         * model.
         */
        private val reducer = BiFunction<TormeRelInviteViewState, MviResult, TormeRelInviteViewState> { state, result ->
            state
        }
    }

    override fun reducer(): BiFunction<TormeRelInviteViewState, MviResult, TormeRelInviteViewState> = Companion.reducer

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        TODO()
    }

    /**
     * The starting state is TormeRelInviteViewState.initial().
     */
    override fun reducerDefault(): TormeRelInviteViewState {
        return TormeRelInviteViewState.initial()
    }
}
