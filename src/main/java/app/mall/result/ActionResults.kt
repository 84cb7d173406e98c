/*
 * Declares the result types that action handlers emit and screens consume, one group per operation
 * under the sealed root ActionResults, which implements MviResult. Each group is itself sealed, so
 * a when over one group is exhaustive once every subclass has a branch. Adding a subclass makes
 * such when expressions stop compiling until they handle it. Payload-free states are objects, so
 * every emission of one is the same instance; states with data are data classes, which compare by
 * their fields.
 */
package app.mall.result

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of user actions that several screens share: adding a buddy, going to a chat, reporting.
 */
sealed class ActionResults : MviResult {

    /**
     * Success is the only state of adding a buddy; this group has no loading or failure type.
     */
    sealed class AddBuddy : ActionResults() {
        object Success : AddBuddy()
    }

    sealed class GoResults : ActionResults() {
        object GoImLoadingResult : GoResults()
        /** Follow/unfollow also answers here: [status] 1 means followed, [relation] 1 still buddies. */
        data class GoImResult(
            val page: String,
            val imUrl: String,
            val imType: Int,
            val joinCount: Int? = null,
            val friendCount: Int? = null,
            val status: Int = 0,
            val relation: Int = status
        ) : GoResults()
        data class GoImFailedResult(val throwable: Throwable) : GoResults() {
            /**
             * Returns the same Throwable as throwable, so readers may use either name.
             */
            val error: Throwable get() = throwable
        }
    }

    sealed class UserReport : ActionResults() {
        object Loading : UserReport()
        object Success : UserReport()
        data class Failure(val throwable: Throwable) : UserReport()
    }

    sealed class UserLoadingResult : ActionResults() {
        object UserLoadingStart : UserLoadingResult()
        data class UserLoadingSuccess(val success: List<PelneFen>) : UserLoadingResult()
        data class UserLoadingFailure(val error: Throwable) : UserLoadingResult()
    }

    sealed class LoginLoadingResult : ActionResults() {
        object LoginLoadingStart : LoginLoadingResult()
        object LoginLoadingSuccess : LoginLoadingResult()
        data class LoginLoadingFailure(val error: Throwable) : LoginLoadingResult()
    }

    sealed class ProfileResults : ActionResults() {
        object ProfileLoadingResult : ProfileResults()
        data class ProfileLoadedResult(val profile: PelneFen.Profile) : ProfileResults()
        data class ProfileLoadFailedResult(val error: Throwable) : ProfileResults()
    }

    sealed class BlacklistResults : ActionResults() {
        object BlacklistLoadingResult : BlacklistResults()
        data class BlacklistChangedResult(val type: Int) : BlacklistResults()
        data class BlacklistFailedResult(val error: Throwable) : BlacklistResults()
    }

    /**
     * GuardResult and GuardRecordResult have the same three states and payloads but are separate
     * types, so a when branch written for one never matches results of the other.
     */
    sealed class GuardResult : ActionResults() {
        object Loading : GuardResult()
        data class Error(val throwable: Throwable) : GuardResult()
        data class Success(val isRefresh: Boolean, val data: PelneFen.RecordList) : GuardResult()
    }

    sealed class GuardRecordResult : ActionResults() {
        object Loading : GuardRecordResult()
        data class Error(val throwable: Throwable) : GuardRecordResult()
        data class Success(val isRefresh: Boolean, val data: PelneFen.RecordList) : GuardRecordResult()
    }

    /**
     * LoadUserInfoResult and RefreshUserInfoResult also mirror each other, and both successes
     * carry only age, so a receiver tells a load from a refresh by type alone.
     */
    sealed class LoadUserInfoResult : ActionResults() {
        object InFlight : LoadUserInfoResult()
        data class Failure(val error: Throwable) : LoadUserInfoResult()
        data class Success(val age: Int) : LoadUserInfoResult()
    }

    sealed class RefreshUserInfoResult : ActionResults() {
        object InFlight : RefreshUserInfoResult()
        data class Failure(val error: Throwable) : RefreshUserInfoResult()
        data class Success(val age: Int) : RefreshUserInfoResult()
    }

    sealed class SaveInfoResult : ActionResults() {
        object InFlight : SaveInfoResult()
        data class Failure(val error: Throwable) : SaveInfoResult()
        data class Success(val profile: PelneFen.Profile) : SaveInfoResult()
    }
}
