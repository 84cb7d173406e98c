package com.melvabex.gs.repository.domain.result.family

import i.d0.b.c.rx.MviResult

/**
 * Result of approving or refusing an application.
 */
sealed class ReviewResult : MviResult {
    object Loading : ReviewResult()
    data class Success(val review: Review) : ReviewResult()
    data class Error(val error: Throwable) : ReviewResult()

    /** The application of [uid] ([name]) at [time] is now approved (2) or refused (3): [status]. */
    data class Review(val uid: Long, val name: String?, val time: String?, val status: Int)
}
