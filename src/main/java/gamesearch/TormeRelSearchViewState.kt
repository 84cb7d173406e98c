package gamesearch

import app.game.model.SearchRoom2
import com.melvabex.gs.repository.mvi.MviViewState

/** The room search's state: [data] the room found, [errorTips] why a search failed. */
data class TormeRelSearchViewState(
    val isLoading: Boolean,
    val isError: Boolean,
    val isEmpty: Boolean,
    val data: SearchRoom2?,
    val errorTips: String?
) : MviViewState {

    val room: SearchRoom2? get() = data
    val errorMessage: String? get() = errorTips

    /** A failed search clears the field. */
    val isReset: Boolean get() = isError

    /** Nothing searched yet: the field takes the focus. */
    val isFocusRequested: Boolean get() = isEmpty && !isLoading && !isError

    companion object {
        fun initial() = TormeRelSearchViewState(isLoading = false, isError = false, isEmpty = true, data = null, errorTips = null)
    }
}
