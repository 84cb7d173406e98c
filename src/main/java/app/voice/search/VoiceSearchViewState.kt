package app.voice.search

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * State of the room search: the rooms found and the loading flags.
 */
data class VoiceSearchViewState(
    val isLoading: Boolean = false,
    val isLoadMoreError: Boolean = false,
    val isLoadMoreEnd: Boolean = false,
    val errorMessage: String? = null,
    val items: List<GSVoice> = emptyList(),
    val isFocusRequest: Boolean = false
) : MviViewState {

    /** The screen reads the reducer's isLoadMoreError as isError. */
    val isError: Boolean get() = isLoadMoreError

    /** The room to show: the first search hit. */
    val roomInfo: GSVoice.SearchRoom? get() = items.firstOrNull() as? GSVoice.SearchRoom

    companion object {
        fun initial() = VoiceSearchViewState()
    }
}
