package app.mall.result

import i.d0.b.c.rx.MviResult

/** Counts shown on the games tab. */
sealed class CountResults : MviResult {
    /** The family applications waiting for the user. */
    sealed class ApplyCountResults : CountResults() {
        data class ApplyCountLoaded(val count: Int) : ApplyCountResults()
    }
}
