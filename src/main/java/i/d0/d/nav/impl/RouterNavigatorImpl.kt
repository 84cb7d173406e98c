/*
 * Implements RouterNavigator by turning each call into an ARouter postcard: a route path, extras
 * under fixed keys, optional intent flags, then navigation. Many methods are short forms that fill
 * zeros or false and call a fuller method, so the extras for those screens are written in one
 * place. The homepage also has separate builders per origin. Three web methods check
 * NetworkStateManager first and show a toast instead of navigating; the lazy web variants skip
 * that check. Calls that pass a request code to navigation start the screen for a result.
 */
package i.d0.d.nav.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.atom.core.AtomSdk
import app.common.ui.ContextUtils
import app.common.ui.ToastUtils
import i.d0.d.nav.RouterNavigator
import app.service.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.obronix.common.user.api.UserService
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGImService

class RouterNavigatorImpl : RouterNavigator {

    override fun openGuard(context: Context, id: Long) {
        ARouter.getInstance().build("/user/guard")
                .withLong("user_id", id)
                .navigation(context)
    }

    override fun openCoupleGuard(context: Context) {
        ARouter.getInstance().build("/user/couple/guard").navigation(context)
    }

    override fun openCertificationComplete(context: Context, name: String, identity: String) {
        ARouter.getInstance()
                .build("/certification/complete")
                .withString("name", name)
                .withString("identity", identity)
                .navigation(context)
    }

    override fun openCertificationCheck(context: Context) {
        ARouter.getInstance().build("/certification/check").navigation(context)
    }

    /**
     * Picks the post-login screen from AtomSdk's appVersion, where a missing SDK, params or
     * version falls back to an empty string. For example, "CM2.1" opens the page at cmUrl with
     * localType 1 and webType 2, while "2.1.0" or "" opens the main tab.
     */
    override fun openCmSwitch(context: Context) {
        val sdk = AtomSdk.getInstance()
        val params = sdk?.params
        val version = params?.appVersion ?: ""

        // Versions starting with "CM" open the H5 page instead of the main tab
        if (version.isEmpty()) {
            openMain(context)
        } else {
            if (version.startsWith("CM")) {
                // Goes through openWebLocal, so when the network state is 1 the user sees the
                // toast and no screen opens at all.
                openWebLocal(
                        context,
                        1,
                        SGConfig.H5.webConfig.cmUrl,
                        2)
            } else {
                openMain(context)
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the current task first, so back from the login screen
     * cannot return to any earlier screen.
     */
    override fun openLogin(context: Context) {
        ARouter.getInstance().build("/login/login")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context)
    }

    override fun openLoginByState(context: Context) {
        // If isWechatInstall or isQQInstall is true, the general login route opens; if neither is,
        // the phone-number route opens, and both clear the task like openLogin. The context must
        // be an Activity, since it is cast for isQQInstall.
        val any = ServiceLocator.getInstance().getService(UserService::class.java).isWechatInstall
        val boolean =
                ServiceLocator.getInstance().getService(UserService::class.java).isQQInstall(context as Activity)
        if (any || boolean) {
            ARouter.getInstance().build("/login/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(context)
        } else {
            ARouter.getInstance().build("/login/byPhone")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(context)
        }
    }

    override fun openMain(context: Context) {
        ARouter.getInstance().build("/tab/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context)
    }

    override fun openMaster(context: Context) {
        ARouter.getInstance().build("/game/master").navigation(context)
    }

    override fun openPassword(context: Context) {
        ARouter.getInstance().build("/tab/password").navigation(context)
    }

    /**
     * Per the interface, 0 and 0 mean the default first tab and no second-level navigation.
     */
    override fun openUserBagDefault(context: Context) {
        openUserBag(context, 0, 0)
    }

    override fun openUserBag(context: Context, tabType: Int, showTabs: Int) {
        ARouter.getInstance().build("/mall/user_bag")
                .withInt("tab_type", tabType)
                .withInt("show_tab", showTabs)
                .navigation(context)
    }

    override fun openPasswordConfirm(context: Context, isOpen: Boolean, password: String) {
        ARouter.getInstance().build("/tab/password_confirm")
                .withBoolean("isOpen", isOpen)
                .withString("password", password)
                .navigation(context)
    }

    override fun openRecharge(context: Context) {
        ARouter.getInstance().build("/finance/recharge").navigation(context)
    }

    override fun openLandscapeRecharge(context: Context) {
        ARouter.getInstance().build("/finance/landscaperecharge").navigation(context)
    }

    override fun openSearchRoom(context: Context) {
        ARouter.getInstance().build("/voice/search_room").navigation(context)
    }

    override fun openShoppingMallDefault(context: Context) {
        openShoppingMall(context, 0, 0, 0)
    }

    override fun openShoppingMall(context: Context, tabType: Int, showTabs: Int, itemId: Int) {
        ARouter.getInstance().build("/mall/shopping_mall")
                .withInt("tab_type", tabType)
                .withInt("show_tab", showTabs)
                .withInt("item_id", itemId)
                .navigation(context)
    }

    override fun openGameTask(context: Context, activityId: Int) {
        ARouter.getInstance().build("/game/task")
                .withInt("activity_id", activityId)
                .navigation(context)
    }

    /**
     * The plain homepage chain is openHomepageDefault(id), then openHomepage(id, 0, 0), then
     * openHomepageWithVoice(id, 0, 0, false).
     */
    override fun openHomepage(userId: Long, imTargetId: Long, familyId: Long) {
        openHomepageWithVoice(userId, imTargetId, familyId, false)
    }

    /**
     * navigation() gets no context here, so ARouter uses the context it was initialised with; the
     * from extra is fixed to from_default.
     */
    override fun openHomepageWithVoice(userId: Long, imTargetId: Long, familyId: Long, isLantaRen: Boolean) {
        ARouter.getInstance().build("/user/homepage")
                .withLong("user_id", userId)
                .withLong("im_id", imTargetId)
                .withLong("family_id", familyId)
                .withString("from", "from_default")
                .withBoolean("is_voice_room", isLantaRen)
                .navigation()
    }

    override fun openHomepageVoice(userId: Long, isLantaRen: Boolean) {
        openHomepageWithVoice(userId, 0, 0, isLantaRen)
    }

    override fun openPhotoView(context: Context, url: String) {
        ARouter.getInstance()
                .build("/im/photoView")
                .withString("url", url)
                .navigation(context)
        // The zoom-in transition is applied only when the context resolves to an Activity;
        // otherwise the screen opens with the default animation.
        val activity = ContextUtils.findActivity(context)
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_stay)
        }
    }

    /**
     * 跳转到回播页面
     */
    override fun openRecord(userId: Long) {
        ARouter.getInstance()
                .build("/user/homepage/record")
                .withLong("user_id", userId)
                .navigation()
    }

    override fun openWebLocal(context: Context, localType: Int, url: String, webType: Int) {
        // A value of 1 aborts with the toast before any postcard is built, while a null LiveData
        // or a null value lets navigation go ahead.
        val networkState = NetworkStateManager.mNetworkStateLiveData
        if (networkState != null && networkState.value != null && networkState.value == 1) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return
        }
        ARouter.getInstance().build("/web/webActivity")
                .withString("web_url", url)
                .withInt("web_type", webType)
                .withInt("web_local_type", localType)
                .navigation(context)
    }

    override fun openWebUrl(context: Context, url: String, isWeb: Int) {
        val networkState = NetworkStateManager.mNetworkStateLiveData
        if (networkState != null && networkState.value != null && networkState.value == 1) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return
        }
        ARouter.getInstance().build("/web/webActivity")
                .withString("web_url", url)
                .withInt("web_type", isWeb)
                .navigation(context)
    }

    /**
     * Sends only web_url, so the web screen gets neither web_type nor web_local_type.
     */
    override fun openWebActivity(context: Context, url: String) {
        val networkState = NetworkStateManager.mNetworkStateLiveData
        if (networkState != null && networkState.value != null && networkState.value == 1) {
            ToastUtils.show("您的网络状况不佳，请检查网络后重试")
            return
        }
        ARouter.getInstance()
                .build("/web/webActivity")
                .withString("web_url", url)
                .navigation(context)
    }

    /**
     * Unlike openWebUrl, this uses the lazy web route and opens even when the network state is 1.
     */
    override fun openWebLazy(context: Context, url: String, isWeb: Int) {
        ARouter.getInstance().build("/web/webLazyActivity")
                .withString("web_url", url)
                .withInt("web_type", isWeb)
                .navigation(context)
    }

    override fun openWebLazyUrl(context: Context, url: String) {
        ARouter.getInstance().build("/web/webLazyActivity")
                .withString("web_url", url)
                .navigation(context)
    }

    override fun openWebLazyLocal(context: Context, localType: Int, url: String, isWeb: Int) {
        ARouter.getInstance().build("/web/webLazyActivity")
                .withString("web_url", url)
                .withInt("web_type", isWeb)
                .withInt("web_local_type", localType)
                .navigation(context)
    }

    /**
     * The userId and roleType parameters go out as targetId and conversationType.
     */
    override fun openImReport(context: Context, userId: Long, roleType: Int) {
        ARouter.getInstance().build("/im/report")
                .withLong("targetId", userId)
                .withInt("conversationType", roleType)
                .navigation(context)
    }

    override fun openCouple(context: Context, id: Long) {
        ARouter.getInstance().build("/user/couple")
                .withLong("target_uid", id)
                .navigation(context)
    }

    override fun openChat(context: Context, chatComeParams: ChatComeParams) {
        val service = ARouter.getInstance().navigation(SGImService::class.java)
        // Any chat activity the IM service reports is finished before the new chat opens, so an
        // existing chat screen is closed rather than left beneath the new one.
        val chatActivity = service.getImChatActivity()
        chatActivity?.finish()
        ARouter.getInstance().build("/im/chat")
                .withSerializable("chat_params", chatComeParams)
                .navigation(context)
    }

    override fun openUnderCover(context: Context) {
        ARouter.getInstance().build("/game/underCover").navigation(context)
    }

    override fun openGameCreate(context: Activity, gameType: Int) {
        // gameType is both the game_type extra and the request code for the result.
        ARouter.getInstance().build("/game/create")
                .withInt("game_type", gameType)
                .navigation(context, gameType)
    }

    override fun openLoginCheck(context: Activity, phone: String, reqID: String, stat: Int) {
        // Request code 1_000 is also used by openBindPhone, so a caller handling results from both
        // must tell them apart by other means.
        ARouter.getInstance().build("/login/check")
                .withString("key_phone", phone)
                .withString("key_seq_id", reqID)
                .withInt("key_phone_state", stat)
                .navigation(context, 1_000)
    }

    override fun openBindPhone(context: Activity, phone: String, reqID: String, stat: Int) {
        ARouter.getInstance().build("/login/bind")
                .withString("key_phone", phone)
                .withString("key_seq_id", reqID)
                .withInt("key_phone_state", stat)
                .navigation(context, 1_000)
    }

    override fun openUserInfo(context: Context) {
        ARouter.getInstance().build("/user/percent_userinfo_page")
                .navigation(context)
    }

    override fun openSetting(context: Context) {
        // CLEAR_TOP with SINGLE_TOP reuses a settings screen already on the stack and drops the
        // screens above it, instead of opening a second copy.
        ARouter.getInstance().build("/user/setting")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(context)
    }

    override fun openYouth(context: Context) {
        ARouter.getInstance().build("/tab/youth")
                .navigation(context)
    }

    override fun openHomepageFrom(
            context: Activity,
            from: String,
            userId: Long,
            imTargetId: Long,
            familyId: Long,
            requestId: Int
    ) {
        // Unlike openHomepageWithVoice, this sends no is_voice_room extra and returns a result
        // under requestId.
        ARouter.getInstance()
                .build("/user/homepage")
                .withLong("user_id", userId)
                .withLong("im_id", imTargetId)
                .withLong("family_id", familyId)
                .withString("from", from)
                .navigation(context, requestId)
    }

    override fun openHomepageDefault(targetId: Long) {
        openHomepage(targetId, 0, 0)
    }

    override fun openGuardRecord(context: Context, userId: Long) {
        ARouter.getInstance().build("/user/guard/record")
                .withLong("user_id", userId)
                .navigation(context)
    }

    override fun openRoomWolf(context: Context) {
        ARouter.getInstance().build("/game/room_wolf").navigation(context)
    }

    override fun openWolf(context: Context) {
        ARouter.getInstance().build("/game/wolf").navigation(context)
    }

    /**
     * Matches openHomepageFrom with from fixed to from_im.
     */
    override fun openHomepageFromIm(
            context: Activity,
            userId: Long,
            imTargetId: Long,
            familyId: Long,
            requestId: Int
    ) {
        ARouter.getInstance()
                .build("/user/homepage")
                .withLong("user_id", userId)
                .withLong("im_id", imTargetId)
                .withLong("family_id", familyId)
                .withString("from", "from_im")
                .navigation(context, requestId)
    }

    override fun openFamilyHome(context: Context) {
        ARouter.getInstance().build("/family/home").navigation(context)
    }

    override fun openLantaRen(context: Context, anchorId: Long, roomId: String, type: Int) {
        openLantaRenWithFlag(context, anchorId, roomId, type, false)
    }

    /**
     * tag adds NEW_TASK for starts from a non-Activity context. live_id is left empty so the room
     * is found by room_id; openLantaRenPrivate does the reverse.
     */
    override fun openLantaRenWithFlag(context: Context, anchorId: Long, roomId: String, type: Int, tag: Boolean) {
        // The postcard is held in a variable so the flag can be added before navigation.
        val postcard =
                ARouter.getInstance().build("/voice/room")
                        .withLong("anchor_id", anchorId)
                        .withString("live_id", "")
                        .withString("room_id", roomId)
                        .withInt("room_pattern", type)
        if (tag) {
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        postcard.navigation(context)
    }

    override fun openLantaRenPrivate(context: Context, liveId: String, userId: Long, isPrivate: Boolean, type: Int) {
        // This is the only method here that sets is_private, and userId is sent under anchor_id.
        ARouter.getInstance().build("/voice/room")
                .withString("live_id", liveId)
                .withString("room_id", "")
                .withLong("anchor_id", userId)
                .withBoolean("is_private", isPrivate)
                .withInt("room_pattern", type)
                .navigation(context)
    }

    override fun openFamilyManagerById(context: Context, familyId: Long) {
        openFamilyManagerWithIm(context, familyId, 0)
    }

    override fun openFamilyManagerWithIm(context: Context, familyId: Long, targetId: Long) {
        ARouter.getInstance().build("/family/manager")
                .withLong("family_id", familyId)
                .withLong("im_id", targetId)
                .navigation(context)
    }

    /**
     * Sends the same extras as openFamilyManagerById, which reaches openFamilyManagerWithIm with
     * im_id 0. It also adds CLEAR_TOP and SINGLE_TOP, so a family manager screen already on the
     * stack is reused.
     */
    override fun openFamilyManagerTop(context: Context, familyId: Long) {
        ARouter.getInstance()
                .build("/family/manager")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withLong("family_id", familyId)
                .withLong("im_id", 0)
                .navigation(context)
    }

    override fun openTabClose(context: Context, content: String) {
        ARouter.getInstance().build("/tab/close").withString("content", content).navigation(context)
    }

    /**
     * Uses the same route and flags as openMain, plus scheme_uri as a Parcelable for the main
     * screen to handle.
     */
    override fun openSchemeMain(context: Context, uri: Uri) {
        ARouter.getInstance()
                .build("/tab/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withParcelable("scheme_uri", uri)
                .navigation()
    }


}
