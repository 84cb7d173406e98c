/*
 * Defines the MviResult values that family requests hand back, as one nested sealed class per
 * request under the sealed GSFamilyResult. Most groups hold a Loading object, a Success data class
 * with the response and a Failure data class with the Throwable, but the init groups and the
 * change and count groups have no Failure case. Several Success classes also keep the
 * GSFamilyAction that started the request, so whoever reduces the result can read that request's
 * paging and arguments beside the response. Because each level is sealed, a when over one group is
 * exhaustive once its listed cases are handled.
 */
package com.melvabex.gs.repository.middleware.result

import app.family.model.FamilyApplyManager
import app.family.model.FamilyBlindBox
import app.family.model.FamilyError
import app.family.model.FamilyLevel
import app.family.model.FamilyRemind
import app.family.model.FamilyUpgradeInfo
import app.family.model.GSFamily
import app.family.model.GSFamilyJewel
import app.family.model.GSFamilyReceive
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import com.app.gs.repository.middleware.action.GSFamilyAction
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the family actions (GSFamilyProcessor): each request reports Loading, then Success
 * with the repository's answer, or Failure with the error.
 */
sealed class GSFamilyResult : MviResult {

    /**
     * Holds only a Success case, with no Loading or Failure, so a when over InitResult needs just
     * the one branch.
     */
    sealed class InitResult : GSFamilyResult() {
        data class Success(val data: TabGroup) : InitResult()
    }

    /**
     * Same single-case shape as InitResult, but carrying a TabGroupRecommend instead of a
     * TabGroup.
     */
    sealed class InitRecommendResult : GSFamilyResult() {
        data class Success(val data: TabGroupRecommend) : InitRecommendResult()
    }

    sealed class LoadFamilyHomeDataResult : GSFamilyResult() {
        object Loading : LoadFamilyHomeDataResult()
        /**
         * Keeps the LoadFamilyHomeDataAction beside the list, so the receiver knows which request
         * this list answers.
         */
        data class Success(val data: ArrayList<GSFamily>, val action: GSFamilyAction.LoadFamilyHomeDataAction) : LoadFamilyHomeDataResult()
        data class Failure(val error: Throwable) : LoadFamilyHomeDataResult()
    }

    sealed class SearchFamilyDataResult : GSFamilyResult() {
        object Loading : SearchFamilyDataResult()
        data class Success(val data: ArrayList<GSFamily>, val action: GSFamilyAction.SearchFamilyDataAction) : SearchFamilyDataResult() {
            /**
             * families is data under another name. page comes from the action that was sent, not
             * from the response. total is the size of this list only, so a response of 20 families
             * gives total 20.
             */
            val families: ArrayList<GSFamily> get() = data
            val page: Int get() = action.page
            val total: Int get() = data.size
        }
        data class Failure(val error: Throwable) : SearchFamilyDataResult()
    }

    sealed class LoadFamilyInfoDataResult : GSFamilyResult() {
        object Loading : LoadFamilyInfoDataResult()
        data class Success(val data: ArrayList<GSFamily>, val action: GSFamilyAction.LoadFamilyInfoDataAction) : LoadFamilyInfoDataResult() {
            /**
             * list and members both return the same data list, so a change made through one is
             * seen through the other and through data.
             */
            val list: ArrayList<GSFamily> get() = data
            val members: ArrayList<GSFamily> get() = data
            val total: Int get() = data.size
            val page: Int get() = action.page
        }
        data class Failure(val error: Throwable) : LoadFamilyInfoDataResult()
    }

    sealed class LoadFamilySettingDataResult : GSFamilyResult() {
        object Loading : LoadFamilySettingDataResult()
        /**
         * Carries one GSFamily.Setting rather than a list of families.
         */
        data class Success(val data: GSFamily.Setting) : LoadFamilySettingDataResult()
        data class Failure(val error: Throwable) : LoadFamilySettingDataResult()
    }

    sealed class OutFamilyResult : GSFamilyResult() {
        object Loading : OutFamilyResult()
        data class Success(val data: Boolean) : OutFamilyResult()
        data class Failure(val error: Throwable) : OutFamilyResult()
    }

    sealed class SetLevelResult : GSFamilyResult() {
        object Loading : SetLevelResult()
        data class Success(val data: FamilyLevel) : SetLevelResult()
        data class Failure(val error: Throwable) : SetLevelResult()
    }

    sealed class CheckUserFamilyResult : GSFamilyResult() {
        object Loading : CheckUserFamilyResult()
        data class Success(val data: Boolean) : CheckUserFamilyResult()
        data class Failure(val error: Throwable) : CheckUserFamilyResult()
    }

    sealed class RemoveMemberResult : GSFamilyResult() {
        object Loading : RemoveMemberResult()
        /**
         * Besides the Boolean answer it keeps the RemoveMemberAction, so the receiver can tell
         * which removal this answers.
         */
        data class Success(val data: Boolean, val action: GSFamilyAction.RemoveMemberAction) : RemoveMemberResult()
        data class Failure(val error: Throwable) : RemoveMemberResult()
    }

    sealed class SaveFamilySettingResult : GSFamilyResult() {
        object Loading : SaveFamilySettingResult()
        data class Success(val data: Boolean) : SaveFamilySettingResult()
        data class Failure(val error: Throwable) : SaveFamilySettingResult()
    }

    sealed class ApplyFamilyResult : GSFamilyResult() {
        object Loading : ApplyFamilyResult()
        data class Success(val data: Boolean) : ApplyFamilyResult()
        data class Failure(val error: Throwable) : ApplyFamilyResult()
    }

    sealed class ApplyFamilyManagerResult : GSFamilyResult() {
        object Loading : ApplyFamilyManagerResult()
        data class Success(val data: FamilyApplyManager) : ApplyFamilyManagerResult() {
            /**
             * review returns data itself, not a copy.
             */
            val review: FamilyApplyManager get() = data
        }
        data class Failure(val error: Throwable) : ApplyFamilyManagerResult()
    }

    /**
     * This group and the three after it define Loading and Success only, with no Failure case.
     */
    sealed class MemberChangeResult : GSFamilyResult() {
        object Loading : MemberChangeResult()
        data class Success(val data: Boolean) : MemberChangeResult()
    }

    sealed class MemberIdentityChangeResult : GSFamilyResult() {
        object Loading : MemberIdentityChangeResult()
        data class Success(val data: Boolean) : MemberIdentityChangeResult()
    }

    sealed class FamilyInfoChangeResult : GSFamilyResult() {
        object Loading : FamilyInfoChangeResult()
        data class Success(val data: Boolean) : FamilyInfoChangeResult()
    }

    sealed class FamilyApplyChangeResult : GSFamilyResult() {
        object Loading : FamilyApplyChangeResult()
        /**
         * The Pair has the same Boolean-and-Long shape as
         * FamilyApplyResults.FamilyApplySuccess.bundle.
         */
        data class Success(val data: Pair<Boolean, Long>) : FamilyApplyChangeResult()
    }

    sealed class FamilyBlindBoxFreeShowResult : GSFamilyResult() {
        object Loading : FamilyBlindBoxFreeShowResult()
        data class Success(val data: FamilyBlindBox) : FamilyBlindBoxFreeShowResult()
        data class Failure(val error: Throwable) : FamilyBlindBoxFreeShowResult()
    }

    /**
     * Each count group carries a bare Int and, like the change groups, defines Loading and Success
     * only.
     */
    sealed class FamilyTaskCountResult : GSFamilyResult() {
        object Loading : FamilyTaskCountResult()
        data class Success(val data: Int) : FamilyTaskCountResult()
    }

    sealed class FamilyIMCountResult : GSFamilyResult() {
        object Loading : FamilyIMCountResult()
        data class Success(val data: Int) : FamilyIMCountResult()
    }

    sealed class FamilyApplyCountResult : GSFamilyResult() {
        object Loading : FamilyApplyCountResult()
        data class Success(val data: Int) : FamilyApplyCountResult()
    }

    sealed class FamilyApplyClearCountResult : GSFamilyResult() {
        object Loading : FamilyApplyClearCountResult()
        data class Success(val data: Int) : FamilyApplyClearCountResult()
    }

    sealed class FamilySetTaskCountResult : GSFamilyResult() {
        object Loading : FamilySetTaskCountResult()
        data class Success(val data: Int) : FamilySetTaskCountResult()
    }

    sealed class FamilySetIMCountResult : GSFamilyResult() {
        object Loading : FamilySetIMCountResult()
        data class Success(val data: Int) : FamilySetIMCountResult()
    }

    sealed class CreateFamilyResult : GSFamilyResult() {
        object Loading : CreateFamilyResult()
        /**
         * Success carries a Long rather than the Boolean most other groups return.
         */
        data class Success(val data: Long) : CreateFamilyResult()
        data class Failure(val error: Throwable) : CreateFamilyResult()
    }

    sealed class CreateFamilyCheckResult : GSFamilyResult() {
        object Loading : CreateFamilyCheckResult()
        data class Success(val data: Boolean) : CreateFamilyCheckResult()
        data class Failure(val error: Throwable) : CreateFamilyCheckResult()
    }

    sealed class FamilyFightingResult : GSFamilyResult() {
        object Loading : FamilyFightingResult()
        /**
         * Success carries a FamilyError, so the receiver reads that value from the Success case; a
         * Throwable arrives only through Failure.
         */
        data class Success(val data: FamilyError) : FamilyFightingResult()
        data class Failure(val error: Throwable) : FamilyFightingResult()
    }

    sealed class FamilyDonateResult : GSFamilyResult() {
        object Loading : FamilyDonateResult()
        /**
         * Same shapes as FamilyFightingResult but a separate type, so a when over one group never
         * matches the other's cases.
         */
        data class Success(val data: FamilyError) : FamilyDonateResult()
        data class Failure(val error: Throwable) : FamilyDonateResult()
    }

    sealed class FamilyRemindResult : GSFamilyResult() {
        object Loading : FamilyRemindResult()
        data class Success(val data: FamilyRemind) : FamilyRemindResult()
        data class Failure(val error: Throwable) : FamilyRemindResult()
    }

    sealed class FamilyOwnerRemindResult : GSFamilyResult() {
        object Loading : FamilyOwnerRemindResult()
        data class Success(val data: Boolean) : FamilyOwnerRemindResult()
        data class Failure(val error: Throwable) : FamilyOwnerRemindResult()
    }

    sealed class FamilyUpgradeInfoResult : GSFamilyResult() {
        object Loading : FamilyUpgradeInfoResult()
        /**
         * FamilyUpgradeInfoResult brings back the FamilyUpgradeInfo, while FamilyUpgradeResult
         * below reports only a Boolean.
         */
        data class Success(val data: FamilyUpgradeInfo) : FamilyUpgradeInfoResult()
        data class Failure(val error: Throwable) : FamilyUpgradeInfoResult()
    }

    sealed class FamilyUpgradeResult : GSFamilyResult() {
        object Loading : FamilyUpgradeResult()
        data class Success(val data: Boolean) : FamilyUpgradeResult()
        data class Failure(val error: Throwable) : FamilyUpgradeResult()
    }

    sealed class FamilyJewelResult : GSFamilyResult() {
        object Loading : FamilyJewelResult()
        data class Success(val data: GSFamilyJewel) : FamilyJewelResult()
        data class Failure(val error: Throwable) : FamilyJewelResult()
    }

    sealed class FamilyReceiveResult : GSFamilyResult() {
        object Loading : FamilyReceiveResult()
        data class Success(val data: GSFamilyReceive) : FamilyReceiveResult()
        data class Failure(val error: Throwable) : FamilyReceiveResult()
    }
}
