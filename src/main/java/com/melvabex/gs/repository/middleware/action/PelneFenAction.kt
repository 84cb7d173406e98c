package com.melvabex.gs.repository.middleware.action

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import i.d0.b.c.rx.MviAction

/**
 * Actions on users: chat, buddies, user info.
 */
sealed class PelneFenAction : MviAction {

    /** Opens the chat with [userId]; [type] 1 comes from a voice room. */
    data class GoImAction(
        val userId: Long,
        val name: String,
        val type: Int,
        val params: ChatComeParams? = null,
        val imType: Int = 0,
        val pageType: String = "",
        val locateType: Int = 0
    ) : PelneFenAction()

    /** Sends a buddy request named [name] to the users in [list] with [remark]. */
    data class BuddyAction(val name: String, val list: List<Long>, val remark: String) : PelneFenAction()

    /** Loads the current user's info. */
    object GetUserInfo : PelneFenAction()

    // requests of the user repository and its sources
    data class AddAndDeleteBuddyAction(val uid: Long, val addFlag: Int) : PelneFenAction()
    object BindPhoneAction : PelneFenAction()
    object BindPhoneNumber : PelneFenAction()
    data class BlackListBuddyAction(val uid: Long, val blackFlag: Int) : PelneFenAction()
    object CheckRealName : PelneFenAction()
    object ConfessionSendAction : PelneFenAction()
    object CoupleBreakUpAction : PelneFenAction()
    object CoupleRingWearAction : PelneFenAction()
    object GetCodeAction : PelneFenAction()
    data class GetLocalUserHomeAction(val uid: Long) : PelneFenAction()
    object GetLocalUserInfoAction : PelneFenAction()
    data class GetPageRecordAction(val page: Int) : PelneFenAction()
    object GetUserAge : PelneFenAction()
    object GetUserBadge : PelneFenAction()
    object GetUserCoin : PelneFenAction()
    object GetUserDefaultInfoAction : PelneFenAction()
    data class GetUserHomeAction(val uid: Long) : PelneFenAction()
    object GetUserInfoAction : PelneFenAction()
    object GetUserLevel : PelneFenAction()
    object GetUserProfile : PelneFenAction()
    object GetUserRelation : PelneFenAction()
    object GetUserStats : PelneFenAction()
    object GetUserSummary : PelneFenAction()
    object GetUserTask : PelneFenAction()
    object GetUserWallet : PelneFenAction()
    data class LoadCoupleAction(val coupleId: Long, val type: Int) : PelneFenAction()
    data class LoadCoupleGuardAction(val userId: Long) : PelneFenAction()
    data class LoadCoupleV2Action(val page: Int) : PelneFenAction()
    data class LoadGiftRecordAction(val page: Int) : PelneFenAction()
    data class LoadGuardAction(val roomId: String) : PelneFenAction()
    object LoginByPhoneAction : PelneFenAction()
    object LoginByQQAction : PelneFenAction()
    object LoginByWXAction : PelneFenAction()
    object LoginQQ : PelneFenAction()
    object Logout : PelneFenAction()
    object LogoutAll : PelneFenAction()
    object RegisterGuardCountAction : PelneFenAction()
    object RegisterHomePageUpdateAction : PelneFenAction()
    object RegisterLoginByWXStateAction : PelneFenAction()
    object RegisteraddBuddyNotifiyAction : PelneFenAction()
    data class RemoveAction(val id: Long) : PelneFenAction()
    data class SaveGoImAction(val id: Long, val name: String, val avatar: String, val level: Int, val status: Int) : PelneFenAction()
    data class SaveUserInfoAction(val info: Map<String, String>) : PelneFenAction()
    object SetPrivacy : PelneFenAction()
    object UpdateAvatar : PelneFenAction()
    object UpdateGender : PelneFenAction()
    object UpdateNickname : PelneFenAction()
    object UserReportAction : PelneFenAction()
    object VerifyCode : PelneFenAction()
    data class WearRingAction(val ringId: Long) : PelneFenAction()
}
