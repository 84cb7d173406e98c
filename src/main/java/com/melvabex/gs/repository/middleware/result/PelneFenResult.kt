/*
 * Defines the MviResult values that the couple, buddy, login and user-info requests hand back, as
 * one nested sealed class per request under the sealed PelneFenResult. Every group has a Loading
 * object and a Failure data class holding the Throwable, plus a Success case whose payload differs
 * per request. Several Success classes, and in two groups the Failure as well, keep the
 * PelneFenAction that started the request so the receiver can match the answer to its arguments.
 * Groups with similar names stay separate types, so a when over one group never catches another's
 * cases.
 */
package com.melvabex.gs.repository.middleware.result

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gs.repository.source.api.WXLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/**
 * Results of the couple pages' actions.
 */
sealed class PelneFenResult : MviResult {

    /** [type] 1 is a full load that also brings both users. */
    sealed class CoupleInfo : PelneFenResult() {
        object Loading : CoupleInfo()
        data class Failure(val error: Throwable) : CoupleInfo()
        /**
         * type travels with the CoupleV, so the receiver can branch on it before reading data.
         */
        data class Success(val type: Int, val data: PelneFen.CoupleV) : CoupleInfo()
    }

    sealed class CoupleHome : PelneFenResult() {
        object Loading : CoupleHome()
        data class Failure(val error: Throwable) : CoupleHome()
        /**
         * hasCouple is carried apart from the CoupleV, so the receiver can decide without looking
         * inside data.
         */
        data class Success(val hasCouple: Boolean, val data: PelneFen.CoupleV) : CoupleHome()
    }

    sealed class WearRing : PelneFenResult() {
        object Loading : WearRing()
        data class Failure(val error: Throwable) : WearRing()
        /**
         * Brings back the worn ring as a PelneFen.WornRing, while WearRingResult below reports
         * only a Boolean with its CoupleRingWearAction.
         */
        data class Success(val ringWearInfo: PelneFen.WornRing) : WearRing()
    }

    sealed class CoupleStatus : PelneFenResult() {
        object Loading : CoupleStatus()
        data class Failure(val error: Throwable) : CoupleStatus()
        /**
         * Same fields as CoupleHome.Success but a distinct type, so a when over CoupleHome never
         * matches it.
         */
        data class Success(val hasCouple: Boolean, val data: PelneFen.CoupleV) : CoupleStatus()
    }

    sealed class SendConfession : PelneFenResult() {
        object Loading : SendConfession()
        data class Failure(val error: Throwable) : SendConfession()
        /**
         * Hands back the confession as a String; ConfessionSendResult below carries an Int
         * instead.
         */
        data class Success(val confession: String) : SendConfession()
    }

    sealed class BreakUp : PelneFenResult() {
        object Loading : BreakUp()
        data class Failure(val error: Throwable) : BreakUp()
        /**
         * Success is an object with no payload, so every successful break-up is the same value;
         * CoupleBreakUpResult below reports a Boolean instead.
         */
        object Success : BreakUp()
    }

    sealed class GuardCount : PelneFenResult() {
        object Loading : GuardCount()
        data class Failure(val error: Throwable) : GuardCount()
        data class Success(val guardCountChangeInfo: PelneFen.GuardCount) : GuardCount()
    }


    sealed class GetCodeResult : PelneFenResult() {
        object Loading : GetCodeResult()
        data class Success(val data: Boolean) : GetCodeResult()
        data class Failure(val error: Throwable) : GetCodeResult()
    }

    sealed class LoginByQQResult : PelneFenResult() {
        object Loading : LoginByQQResult()
        /**
         * The three login groups differ in payload: QQ hands back a QQLogin, WX only a Boolean,
         * and the WX register state a WXLogin.
         */
        data class Success(val data: QQLogin) : LoginByQQResult()
        data class Failure(val error: Throwable) : LoginByQQResult()
    }

    sealed class LoginByWXResult : PelneFenResult() {
        object Loading : LoginByWXResult()
        data class Success(val data: Boolean) : LoginByWXResult()
        data class Failure(val error: Throwable) : LoginByWXResult()
    }

    sealed class RegisterLoginByWXStateResult : PelneFenResult() {
        object Loading : RegisterLoginByWXStateResult()
        data class Success(val data: WXLogin) : RegisterLoginByWXStateResult()
        data class Failure(val error: Throwable) : RegisterLoginByWXStateResult()
    }

    sealed class LoginByPhoneResult : PelneFenResult() {
        object Loading : LoginByPhoneResult()
        data class Success(val data: PelneFenInfo) : LoginByPhoneResult()
        data class Failure(val error: Throwable) : LoginByPhoneResult()
    }

    sealed class BindPhoneResult : PelneFenResult() {
        object Loading : BindPhoneResult()
        data class Success(val data: BindPhone) : BindPhoneResult()
        data class Failure(val error: Throwable) : BindPhoneResult()
    }

    sealed class SaveUserInfoResult : PelneFenResult() {
        object Loading : SaveUserInfoResult()
        /**
         * Keeps the SaveUserInfoAction, so the receiver knows which save this answers.
         */
        data class Success(val data: Boolean, val action: PelneFenAction.SaveUserInfoAction) : SaveUserInfoResult()
        data class Failure(val error: Throwable) : SaveUserInfoResult()
    }

    sealed class GetUserInfoResult : PelneFenResult() {
        object Loading : GetUserInfoResult()
        /**
         * GetUserDefaultInfoResult carries the same PelneFen.Info type; the two are apart only so
         * a when can tell which request answered.
         */
        data class Success(val data: PelneFen.Info) : GetUserInfoResult()
        data class Failure(val error: Throwable) : GetUserInfoResult()
    }

    sealed class GetUserHomeResult : PelneFenResult() {
        object Loading : GetUserHomeResult()
        data class Success(val data: PelneFen.HomePageInfo) : GetUserHomeResult()
        data class Failure(val error: Throwable) : GetUserHomeResult()
    }

    sealed class NotifiyAddAndDeleteBuddyResult : PelneFenResult() {
        object Loading : NotifiyAddAndDeleteBuddyResult()
        data class Success(val data: Boolean) : NotifiyAddAndDeleteBuddyResult()
        data class Failure(val error: Throwable) : NotifiyAddAndDeleteBuddyResult()
    }

    sealed class AddAndDeleteBuddyResult : PelneFenResult() {
        object Loading : AddAndDeleteBuddyResult()
        data class Success(val data: Boolean, val action: PelneFenAction.AddAndDeleteBuddyAction) : AddAndDeleteBuddyResult()
        /**
         * Failure also keeps the action, unlike most groups here, so the receiver still knows
         * which buddy request failed; BlackListBuddyResult does the same.
         */
        data class Failure(val error: Throwable, val action: PelneFenAction.AddAndDeleteBuddyAction) : AddAndDeleteBuddyResult()
    }

    sealed class BlackListBuddyResult : PelneFenResult() {
        object Loading : BlackListBuddyResult()
        data class Success(val data: Boolean, val action: PelneFenAction.BlackListBuddyAction) : BlackListBuddyResult()
        data class Failure(val error: Throwable, val action: PelneFenAction.BlackListBuddyAction) : BlackListBuddyResult()
    }

    sealed class GetUserDefaultInfoResult : PelneFenResult() {
        object Loading : GetUserDefaultInfoResult()
        data class Success(val data: PelneFen.Info) : GetUserDefaultInfoResult()
        data class Failure(val error: Throwable) : GetUserDefaultInfoResult()
    }

    sealed class GetPageRecordResult : PelneFenResult() {
        object Loading : GetPageRecordResult()
        /**
         * Keeps the GetPageRecordAction, so the request's arguments come back with the record.
         */
        data class Success(val data: PelneFen.PageRecord, val action: PelneFenAction.GetPageRecordAction) : GetPageRecordResult()
        data class Failure(val error: Throwable) : GetPageRecordResult()
    }

    sealed class LoadCoupleResult : PelneFenResult() {
        object Loading : LoadCoupleResult()
        data class Success(val data: PelneFen.CoupleInfo, val action: PelneFenAction.LoadCoupleAction) : LoadCoupleResult()
        data class Failure(val error: Throwable) : LoadCoupleResult()
    }

    sealed class LoadCoupleV2Result : PelneFenResult() {
        object Loading : LoadCoupleV2Result()
        /**
         * LoadCoupleResult and LoadCoupleV2Result carry different payload types, CoupleInfo and
         * CoupleInfoV2, each with its own action.
         */
        data class Success(val data: PelneFen.CoupleInfoV2, val action: PelneFenAction.LoadCoupleV2Action) : LoadCoupleV2Result()
        data class Failure(val error: Throwable) : LoadCoupleV2Result()
    }

    sealed class WearRingResult : PelneFenResult() {
        object Loading : WearRingResult()
        data class Success(val data: Boolean, val action: PelneFenAction.CoupleRingWearAction) : WearRingResult()
        data class Failure(val error: Throwable) : WearRingResult()
    }

    sealed class CoupleRequestResult : PelneFenResult() {
        object Loading : CoupleRequestResult()
        data class Success(val data: PelneFen.CoupleRequestPage, val action: PelneFenAction.CoupleRequestAction) : CoupleRequestResult()
        data class Failure(val error: Throwable) : CoupleRequestResult()
    }

    sealed class LoadCoupleGuardResult : PelneFenResult() {
        object Loading : LoadCoupleGuardResult()
        data class Success(val data: PelneFen.CoupleGuardInfo, val action: PelneFenAction.LoadCoupleGuardAction) : LoadCoupleGuardResult()
        data class Failure(val error: Throwable) : LoadCoupleGuardResult()
    }

    sealed class LoadGuardResult : PelneFenResult() {
        object Loading : LoadGuardResult()
        data class Success(val data: PelneFen.GuardInfo, val action: PelneFenAction.LoadGuardAction) : LoadGuardResult()
        data class Failure(val error: Throwable) : LoadGuardResult()
    }

    sealed class LoadGiftRecordResult : PelneFenResult() {
        object Loading : LoadGiftRecordResult()
        /**
         * Success carries PelneFen.GuardInfo, the same type as LoadGuardResult, told apart only by
         * the group and its LoadGiftRecordAction.
         */
        data class Success(val data: PelneFen.GuardInfo, val action: PelneFenAction.LoadGiftRecordAction) : LoadGiftRecordResult()
        data class Failure(val error: Throwable) : LoadGiftRecordResult()
    }

    sealed class ConfessionSendResult : PelneFenResult() {
        object Loading : ConfessionSendResult()
        data class Success(val data: Int) : ConfessionSendResult()
        data class Failure(val error: Throwable) : ConfessionSendResult()
    }

    sealed class CoupleBreakUpResult : PelneFenResult() {
        object Loading : CoupleBreakUpResult()
        data class Success(val data: Boolean) : CoupleBreakUpResult()
        data class Failure(val error: Throwable) : CoupleBreakUpResult()
    }

    sealed class RegisterGuardCountResult : PelneFenResult() {
        object Loading : RegisterGuardCountResult()
        /**
         * Success carries a PelneFen.CoupleUserInfo, not the PelneFen.GuardCount that
         * GuardCount.Success holds.
         */
        data class Success(val data: PelneFen.CoupleUserInfo) : RegisterGuardCountResult()
        data class Failure(val error: Throwable) : RegisterGuardCountResult()
    }

    sealed class UserReportResult : PelneFenResult() {
        object Loading : UserReportResult()
        data class Success(val data: Boolean) : UserReportResult()
        data class Failure(val error: Throwable) : UserReportResult()
    }
}
