package com.melvabex.gsvoiceroomcomponent.view.dialog

import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the game invite dialog's view model; the dialog loads its lists itself, so the state
 * carries nothing.
 */
class TormeRelInviteViewState : MviViewState {

    companion object {
        fun initial() = TormeRelInviteViewState()
    }
}
