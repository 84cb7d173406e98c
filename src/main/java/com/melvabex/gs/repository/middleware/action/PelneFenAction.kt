package com.melvabex.gs.repository.middleware.action

import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gs.repository.mvi.MviAction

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
    data class BuddyAction(val name: String, val list: List<Long>, val remark: String, val type: Int = 1) : PelneFenAction() {
        /** One user's buddy request from the user settings page; [type] 0 removes the buddy. */
        constructor(userId: Long, content: String, type: Int) : this(content, listOf(userId), "", type)
    }

    /** Loads the current user's info. */
    object GetUserInfo : PelneFenAction()


    enum class GetCodeState { LOGIN, BIND, BIND_NEW, BIND_OLD }

    data class GetCode(val mobile: String, val code: String, val state: GetCodeState) : PelneFenAction()

    enum class CheckCodeState { BIND, BIND_NEW, BIND_OLD }

    data class CheckCode(val phone: String, val code: String, val state: CheckCodeState) : PelneFenAction()

    object Empty : PelneFenAction()
    /** Whether the user lets the app post notifications. */
    data class NotifyEnableAction(val context: android.content.Context) : PelneFenAction()
    data class ProfileLoad(val userId: Long) : PelneFenAction()
    data class ProfileName(val userId: Long, val type: String, val flag: Int) : PelneFenAction()
    data class Blacklist(val userId: Long, val type: Int) : PelneFenAction()

    data class ProfileAction(val userId: Long) : PelneFenAction()
    data class BlacklistAction(val userId: Long, val type: Int) : PelneFenAction()

    data class GuardLoadAction(val familyId: Long, val isRefresh: Boolean, val pageSize: Int) : PelneFenAction()

    object LoadUserInfoAction : PelneFenAction()
    object RefreshUserInfoAction : PelneFenAction()
    data class SaveInfoAction(val key: String, val value: String) : PelneFenAction()

    /**
     * Couple page load. The me tab sends the plain [Load] (its companion) to load the user.
     */
    data class Load(val start: Boolean, val id: String) : PelneFenAction() {
        companion object : PelneFenAction()
    }
    data class Status(val start: Boolean, val id: String, val text: String) : PelneFenAction()
    data class Flag(val value: Int) : PelneFenAction()
    data class Detail(val userId: Long, val content: String, val type: Int) : PelneFenAction()
    data class Event(val value: Int) : PelneFenAction()
    object Reset : PelneFenAction()

    // requests of the user repository and its sources
    data class AddAndDeleteBuddyAction(val uid: Long, val addFlag: Int) : PelneFenAction()
    object BindPhoneAction : PelneFenAction()
    object BindPhoneNumber : PelneFenAction()
    data class BlackListBuddyAction(val uid: Long, val blackFlag: Int) : PelneFenAction()
    object CheckRealName : PelneFenAction()
    /** Confesses to [uid] with a letter: [title] and [content]. */
    data class ConfessionSendAction(val uid: Long, val title: String, val content: String) : PelneFenAction()
    /** Breaks up with the lover [uid]. */
    data class CoupleBreakUpAction(val uid: Long) : PelneFenAction()
    /** Puts on the couple's ring [ringId]. */
    data class CoupleRingWearAction(val ringId: Int) : PelneFenAction()
    data class GetLocalUserHomeAction(val uid: Long) : PelneFenAction()
    object GetLocalUserInfoAction : PelneFenAction()
    /** A page of [userId]'s game records: the first one ([refresh]) or the one after the last. */
    data class GetPageRecordAction(val userId: Long, val refresh: Boolean, val userName: String, val pageSize: Int) : PelneFenAction()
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
    /** A page of a couple page. */
    abstract class CoupleAction : PelneFenAction() {
        abstract val isFirstPage: Boolean
    }

    /** A page of user [coupleId]'s couple page, from the cursor [pageToken] ("" the first). */
    data class LoadCoupleAction(val coupleId: Long, val pageToken: String = "") : CoupleAction() {
        override val isFirstPage: Boolean get() = pageToken.isEmpty()
        /** 1: a first page (with the two users), 2: a further one. */
        val type: Int get() = if (isFirstPage) 1 else 2
    }
    /** A page of the guards of the signed-in user's couple, from the cursor [pageToken] ("" the first). */
    data class LoadCoupleGuardAction(val pageToken: String) : PelneFenAction()
    data class LoadCoupleV2Action(val page: Int) : PelneFenAction()
    /** A page of the couple requests the signed-in user received, from [offset] (0: the first). */
    data class CoupleRequestAction(val offset: Int) : PelneFenAction()
    /** A page of the gifts user [categoryId] received ([type]: the scene), from [lastId] (0: the first page, [isRefresh]). */
    data class LoadGiftRecordAction(
        val categoryId: Long,
        val lastId: Long,
        val isRefresh: Boolean,
        val pageSize: Int,
        val type: String
    ) : PelneFenAction()
    /** A page of a guard page; the first one also brings the user and the guards. */
    abstract class GuardAction : PelneFenAction() {
        abstract val isFirstPage: Boolean
    }

    /** A page of user [categoryId]'s guard page: the first ([isRefresh]) or the gifts received after [lastId]. */
    data class LoadGuardAction(val categoryId: Long, val isRefresh: Boolean, val lastId: Long) : GuardAction() {
        override val isFirstPage: Boolean get() = isRefresh
    }
    data class LoginByPhoneAction(val phone: String, val code: String) : PelneFenAction()
    data class LoginByQQAction(val activity: android.app.Activity) : PelneFenAction()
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

    /** The games tab's user card. */
    object UserInfoAction : PelneFenAction()
    /** Writes the user's game preference ([source] names the screen). */
    data class UserInfo(val userId: Long, val source: String) : PelneFenAction()
    /** One page of users of [age] and [sex] (a lobby's players). */
    data class GetUserAction(val age: Int, val sex: Int, val page: Int) : PelneFenAction()
}
