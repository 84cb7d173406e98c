/*
 * Declares the app's navigation contract, with one abstract method per destination screen taking
 * the ids and flags that screen needs. A second block of default methods adds no logic and only
 * forwards to an abstract member under another name. Changing what an implementation does for a
 * target method therefore changes every alias bound to it. Several screens come in layers, where a
 * short form fills zeros or false and calls the full form. RouterNavigatorImpl maps the abstract
 * methods to ARouter routes.
 */
package i.d0.d.nav

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

interface RouterNavigator {

    /**
     * 跳转到回播页面
     */
    fun openRecord(userId: Long)

    /**
     * 跳转到个人主页
     */
    fun openHomepage(userId: Long, imTargetId: Long, familyId: Long)

    /**
     * Full form behind openHomepage and openHomepageVoice in RouterNavigatorImpl; isLantaRen goes
     * to the homepage as a boolean extra.
     */
    fun openHomepageWithVoice(userId: Long, imTargetId: Long, familyId: Long, isLantaRen: Boolean)

    /**
     * In the implementation this fills imTargetId and familyId with 0 and calls
     * openHomepageWithVoice.
     */
    fun openHomepageVoice(userId: Long, isLantaRen: Boolean)

    /**
     * 创建游戏
     */
    fun openGameCreate(context: Activity, gameType: Int)

    /**
     * Opens the homepage for a result under requestId with the origin fixed to the IM screen;
     * openHomepageFrom lets the caller name the origin.
     */
    fun openHomepageFromIm(context: Activity, userId: Long, imTargetId: Long, familyId: Long, requestId: Int)

    fun openHomepageFrom(context: Activity, from: String, userId: Long, imTargetId: Long, familyId: Long, requestId: Int)

    /**
     * Starts the login check screen for a result, sending the same three extras that openBindPhone
     * sends to a different route.
     */
    fun openLoginCheck(context: Activity, phone: String, reqID: String, stat: Int)

    fun openUnderCover(context: Context)

    /**
     * 跳转到游戏任务
     */
    fun openGameTask(context: Context, activityId: Int)

    /**
     * 跳转到我的背包
     * @param tabType 首个tab种类, 0为默认
     * @param showTabs 二级导航
     */
    fun openUserBag(context: Context, tabType: Int, showTabs: Int)

    /**
     * 跳转商城页
     * @param tabType 首个tab种类, 0为默认
     * @param showTabs 二级导航
     * @param itemId 商品id
     */
    fun openShoppingMall(context: Context, tabType: Int, showTabs: Int, itemId: Int)

    /**
     * In the implementation nothing opens, and a toast is shown, when the network state LiveData
     * holds 1.
     */
    fun openWebLocal(context: Context, localType: Int, url: String, webType: Int)

    /**
     * 跳转到家族管理
     */
    fun openFamilyManagerById(context: Context, familyId: Long)

    fun openLantaRen(context: Context, anchorId: Long, roomId: String, type: Int)

    fun openLantaRenWithFlag(context: Context, anchorId: Long, roomId: String, type: Int, tag: Boolean)

    fun openImReport(context: Context, userId: Long, roleType: Int)

    fun openFamilyManagerWithIm(context: Context, familyId: Long, targetId: Long)

    fun openChat(context: Context, chatComeParams: ChatComeParams)

    fun openWebActivity(context: Context, url: String)

    fun openCertificationComplete(context: Context, name: String, identity: String)

    fun openWebLazy(context: Context, url: String, isWeb: Int)

    /**
     * Opens the same room screen as openLantaRen, but found by liveId and carrying an is_private
     * flag.
     */
    fun openLantaRenPrivate(context: Context, liveId: String, userId: Long, isPrivate: Boolean, type: Int)

    /**
     * Restarts the main tab as a fresh task and hands it the URI for scheme handling.
     */
    fun openSchemeMain(context: Context, uri: Uri)

    fun openPasswordConfirm(context: Context, isOpen: Boolean, password: String)

    /**
     * Reaches openHomepage(targetId, 0, 0), which passes isLantaRen as false.
     */
    fun openHomepageDefault(targetId: Long)

    fun openBindPhone(context: Activity, phone: String, reqID: String, stat: Int)

    fun openLandscapeRecharge(context: Context)

    fun openWebLazyUrl(context: Context, url: String)

    fun openWebUrl(context: Context, url: String, isWeb: Int)

    fun openWebLazyLocal(context: Context, localType: Int, url: String, isWeb: Int)

    fun openCouple(context: Context, id: Long)

    fun openLogin(context: Context)

    fun openPhotoView(context: Context, url: String)

    fun openGuard(context: Context, id: Long)

    fun openPassword(context: Context)

    fun openTabClose(context: Context, content: String)

    fun openFamilyManagerTop(context: Context, familyId: Long)

    fun openRecharge(context: Context)

    fun openGuardRecord(context: Context, userId: Long)

    fun openMaster(context: Context)

    /**
     * Clears the current task before opening the main tab, so no earlier screen stays on the back
     * stack.
     */
    fun openMain(context: Context)

    fun openFamilyHome(context: Context)

    fun openCoupleGuard(context: Context)

    fun openUserInfo(context: Context)

    /**
     * Chooses between the main tab and an H5 page depending on whether the app version starts with
     * "CM".
     */
    fun openCmSwitch(context: Context)

    fun openYouth(context: Context)

    fun openShoppingMallDefault(context: Context)

    fun openWolf(context: Context)

    fun openUserBagDefault(context: Context)

    fun openSearchRoom(context: Context)

    fun openRoomWolf(context: Context)

    fun openLoginByState(context: Context)

    fun openSetting(context: Context)

    fun openCertificationCheck(context: Context)

    // The names some callers use for the calls above (SGJumpService is this interface).
    fun enterRoom(context: Context, anchorId: Long, roomId: String, type: Int) = openLantaRen(context, anchorId, roomId, type)
    /**
     * startPhoneAuth reaches the bind-phone screen, not openLoginCheck, although both take the
     * same arguments.
     */
    fun startPhoneAuth(context: Activity, phone: String, reqID: String, stat: Int) = openBindPhone(context, phone, reqID, stat)
    fun gotoCp(context: Context, id: Long) = openCouple(context, id)
    /**
     * gotoCp and openLover are two names for the same couple screen.
     */
    fun openLover(context: Context, id: Long) = openCouple(context, id)
    fun gotoSh(context: Context, id: Long) = openGuard(context, id)
    fun gotoRecord(userId: Long) = openRecord(userId)
    fun gotoPhoto(context: Context, url: String) = openPhotoView(context, url)
    fun gotoWeb(context: Context, url: String) = openWebActivity(context, url)
    /**
     * gotoWeb, openWebPage and openH5 all go through openWebActivity, so they share its network
     * check and send no web type.
     */
    fun openWebPage(context: Context, url: String) = openWebActivity(context, url)
    fun openH5(context: Context, url: String) = openWebActivity(context, url)
    fun gotoChat(context: Context, chatComeParams: ChatComeParams) = openChat(context, chatComeParams)
    fun jumpToChat(context: Context, chatComeParams: ChatComeParams) = openChat(context, chatComeParams)
    fun gotoFamilyList(context: Context) = openFamilyHome(context)
    fun openFamilyList(context: Context) = openFamilyHome(context)
    fun jumpToFindFamily(context: Context) = openFamilyHome(context)
    fun gotoFamily(context: Context, familyId: Long) = openFamilyManagerById(context, familyId)
    fun openFamilyDetail(context: Context, familyId: Long) = openFamilyManagerById(context, familyId)
    fun jumpToFamilyDetail(context: Context, familyId: Long) = openFamilyManagerById(context, familyId)
    fun jumpUserHome(userId: Long) = openHomepageDefault(userId)
    /**
     * The context is accepted but not used, because openHomepageDefault navigates without one.
     */
    fun openUserPage(context: Context, userId: Long) = openHomepageDefault(userId)
    fun openHomePage(context: Activity, from: String, userId: Long, imTargetId: Long, familyId: Long, requestId: Int) =
        openHomepageFrom(context, from, userId, imTargetId, familyId, requestId)
    fun openBag(context: Context) = openUserBagDefault(context)
    fun openWallet(context: Context) = openRecharge(context)
    /** The landscape recharge screen's name for the real-name check. */
    fun openLoginCheck(context: Context) = openCertificationCheck(context)
    /** After login or sign-up with the profile complete: the main tab (or the CM page). */
    fun jumpToMain(context: Context) = openCmSwitch(context)
    /**
     * jumpToHome, jumpForExistingUser and jumpNext are further names for the same openCmSwitch
     * choice.
     */
    fun jumpToHome(context: Context) = openCmSwitch(context)
    fun jumpForExistingUser(context: Context) = openCmSwitch(context)
    fun jumpNext(context: Context) = openCmSwitch(context)
    /** A new user first sets gender and profile. */
    fun jumpToSetGender(context: Context) = openUserInfo(context)
    /**
     * Same profile screen as jumpToSetGender; openUserInfo adds no flags, so the calling screen
     * stays below it.
     */
    fun jumpToNewUser(context: Context) = openUserInfo(context)
    fun jumpForNewUser(context: Context) = openUserInfo(context)
}
