package app.mall.result

import com.melvabex.gs.repository.mvi.MviResult

/** Counts shown on the games tab. */
sealed class CountResults : MviResult {
    /** The family applications waiting for the user. */
    sealed class ApplyCountResults : CountResults() {
        data class ApplyCountLoaded(val count: Int) : ApplyCountResults()
    }
}
