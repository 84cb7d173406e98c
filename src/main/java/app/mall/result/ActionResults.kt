package app.mall.result

import i.d0.b.c.rx.MviResult

/**
 * Results of user actions that several screens share: adding a buddy, going to a chat, reporting.
 */
sealed class ActionResults : MviResult {

    sealed class AddBuddy : ActionResults() {
        object Success : AddBuddy()
    }

    sealed class GoResults : ActionResults() {
        object GoImLoadingResult : GoResults()
        data class GoImResult(
            val page: String,
            val imUrl: String,
            val imType: Int,
            val joinCount: Int? = null,
            val friendCount: Int? = null
        ) : GoResults()
        data class GoImFailedResult(val throwable: Throwable) : GoResults()
    }

    sealed class UserReport : ActionResults() {
        object Loading : UserReport()
        object Success : UserReport()
        data class Failure(val throwable: Throwable) : UserReport()
    }
}
