package com.melvabex.gsvoiceroomcomponent.view.dialog

import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.data.common.GSShareInfo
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
        val shareInfo: GSShareInfo? = null,
        val addBuddySuccess: Boolean = false,
        // the share dialog: a page of its list ([page] 0 when no page follows), the row shared last
        val items: MutableList<GSCommon>? = null,
        val page: Int = 0,
        val nextPageToken: String = "",
        val hasMore: Boolean = false,
        val position: Int = 0
    ) {
        val errorMessage: String? get() = error

        /** The user the card shows. */
        fun selectedUser(): GSVoice.UserCard? = userInfo

        /** The last mic operation on that user. */
        fun sytaTo(): GSVoice.UserSytaToOp? = userSytaToOp
    }

    /** The effect the card runs. */
    fun effectState(): EffectState = state

    /** The card's data. */
    fun voice(): ViewData = viewState

    /** The effect and the data under the share dialog's names. */
    val effectState: EffectState get() = state
    val data: ViewData get() = viewState

    companion object {
        fun initial() = PelneFenHalfScreenViewState(EffectState.NONE, ViewData())
    }
}
