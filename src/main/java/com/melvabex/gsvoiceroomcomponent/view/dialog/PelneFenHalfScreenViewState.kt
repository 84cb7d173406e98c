package com.melvabex.gsvoiceroomcomponent.view.dialog

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the user card: the effect to run once, and the user, guard and share data it shows.
 */
data class PelneFenHalfScreenViewState(val state: EffectState, val viewState: ViewData) : MviViewState {

    enum class EffectState {
        NONE, Loading, LoadingError, ShowLoading, ShowLoadingError, SytaToManager, ShareToUser, Share, AddBuddySend
    }

    data class ViewData(
        val userInfo: GSVoice.UserCard? = null,
        val error: String? = null,
        val userSytaToOp: GSVoice.UserSytaToOp? = null,
        val isSelfGuard: Boolean = false,
        val isOtherGuard: Boolean = false,
        val guardInfo: GSVoice.GuardInfo? = null,
        val shareToUid: Long = 0,
        val shareInfo: GSVoice.ShareInfo? = null,
        val addBuddySuccess: Boolean = false
    ) {
        /** The user the card shows. */
        fun selectedUser(): GSVoice.UserCard? = userInfo

        /** The last mic operation on that user. */
        fun sytaTo(): GSVoice.UserSytaToOp? = userSytaToOp
    }

    /** The effect the card runs. */
    fun effectState(): EffectState = state

    /** The card's data. */
    fun voice(): ViewData = viewState

    companion object {
        fun initial() = PelneFenHalfScreenViewState(EffectState.NONE, ViewData())
    }
}
