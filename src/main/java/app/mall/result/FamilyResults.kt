/*
 * Declares the results the family screens receive, one sealed group per request under
 * FamilyResults, which implements MviResult. Most groups have a loading object, a success data
 * class with the payload, and a failure or error data class holding the Throwable.
 * RecommendLoadResult and the two change groups differ from that pattern. Because each group is
 * sealed, a when over it must cover every subclass to be exhaustive.
 */
package app.mall.result

import app.family.model.GSFamily
import app.family.model.TabGroupRecommend
import com.melvabex.gs.repository.data.common.SGCertificationUserInfo
import com.melvabex.gs.repository.data.common.SGFamilyConfig
import com.melvabex.gs.repository.data.common.SGFamilyDonateConfig
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the family lists, members and settings.
 */
sealed class FamilyResults : MviResult {

    /** The answer to a real-name check (GetCertificationInfo). */
    sealed class CertificationIdentityResult : FamilyResults() {
        object Loading : CertificationIdentityResult()
        /**
         * Both certification groups carry the same SGCertificationUserInfo type but are separate
         * types, so the identity check and the status query are told apart by group, not by
         * payload.
         */
        data class Success(val data: SGCertificationUserInfo) : CertificationIdentityResult()
        data class Failure(val error: Throwable) : CertificationIdentityResult()
    }

    /** The user's real-name state (GetCertificationStatus). */
    sealed class CertificationInfoResult : FamilyResults() {
        object Loading : CertificationInfoResult()
        data class Success(val data: SGCertificationUserInfo) : CertificationInfoResult()
        data class Failure(val error: Throwable) : CertificationInfoResult()
    }

    sealed class RecommendListResult : FamilyResults() {
        object Loading : RecommendListResult()
        data class Success(val list: List<GSFamily>, val page: Int) : RecommendListResult()
        data class Error(val error: Throwable) : RecommendListResult()
    }

    sealed class RecommendLoadResult : FamilyResults() {
        data class Success(val data: TabGroupRecommend) : RecommendLoadResult()
    }

    /** One page of members; the first row is the family's chief. */
    sealed class LoadResult : FamilyResults() {
        object Loading : LoadResult()
        /**
         * Unlike RecommendListResult.Success, the list here is a MutableList, so a receiver may
         * change the rows in place; as a data class, equality compares the list contents at the
         * time of the check.
         */
        data class Success(val list: MutableList<GSFamily>, val page: Int) : LoadResult()
        data class Error(val error: Throwable) : LoadResult()
    }

    sealed class MemberChangeResult : FamilyResults() {
        /**
         * Changed and Empty are singletons with no payload, so the receiver learns only which of
         * the two happened, not what changed.
         */
        object Changed : MemberChangeResult()
        object Empty : MemberChangeResult()
    }

    /**
     * Has the same two payload-free states as MemberChangeResult, kept as a separate type so the
     * two are handled in different branches.
     */
    sealed class FamilyInfoResult : FamilyResults() {
        object Changed : FamilyInfoResult()
        object Empty : FamilyInfoResult()
    }

    /** [memberId] left the family; [operationType] is the row it sat in. */
    sealed class MemberRemoveResult : FamilyResults() {
        object Loading : MemberRemoveResult()
        data class Success(val memberId: Long, val operationType: Int) : MemberRemoveResult()
        data class Error(val error: Throwable) : MemberRemoveResult()
    }

    sealed class LevelResult2 : FamilyResults() {
        object Loading : LevelResult2()
        data class Success(val level: Level) : LevelResult2()
        data class Error(val error: Throwable) : LevelResult2()
    }

    sealed class DonateConfigResult : FamilyResults() {
        object Loading : DonateConfigResult()
        data class Success(val data: SGFamilyDonateConfig) : DonateConfigResult()
        data class Failure(val error: Throwable) : DonateConfigResult()
    }

    sealed class FamilyConfigResult : FamilyResults() {
        object Loading : FamilyConfigResult()
        data class Success(val data: SGFamilyConfig) : FamilyConfigResult()
        data class Failure(val error: Throwable) : FamilyConfigResult()
    }
}
