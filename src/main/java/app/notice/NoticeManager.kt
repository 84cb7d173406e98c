/*
 * Shows in-app notification views on top of whichever activity is in front, driven by messages
 * from the long connection. initAppNotice must run with the Application. Its lifecycle callbacks
 * add notice and process FrameLayouts to each new activity's decor view, plus a resident group in
 * SgWolf or a gift group elsewhere, and track the resumed activity through a weak reference; it
 * then registers the message listener. Most message types become a one-shot Rx pipeline that
 * parses the JSON with Gson into a view, checks that the target container groups are empty, adds
 * the view and disposes its own stored subscription. Invitation replies go through
 * getGameInvitation, which picks a repository call by action type.
 */
package app.notice

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.gift.action.GameAction
import app.base.AppContext
import app.device.DensityUtil
import app.game.model.GameInvitationResponse
import app.game.api.GameRepository
import app.log.Logger
import app.msg.LongConnectManager
import app.prilezo.notice.gift.SGGiftNoticeQueueManager
import app.richtext.RichTextLoader
import app.common.util.ScreenUtils2
import com.google.gson.Gson
import com.quavatro.ikpush.platform.huawei.HuaWeiPushDispatcher
import com.quavatro.ikpush.platform.oppo.OppoPushDispatcher0
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gsgamewolf.SgWolf
import com.melvabex.prilezo.wxapi.WXEntryActivity
import com.melvabex.web.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * A Kotlin object, so all state here, including the stored subscriptions and the activity
 * reference, is process-wide and shared by every activity.
 */
object NoticeManager {

    /**
     * Returns the object itself, giving Java callers an instance-style accessor; it holds no
     * separate state.
     */
    val instance: NoticeManager get() = this

    /** The accept or refuse request of a game invitation notice still pending. */
    var subscribeInvitation: Disposable? = null

    /**
     * Shared by every mapper below, which first turns the JSONObject back into a string and then
     * parses it into a GSCommon notice class.
     */
    val gson = Gson()

    /**
     * Each of these fields holds the latest pipeline for one message type, and a newer message of
     * the same type overwrites the reference; the matching consumer disposes it after adding its
     * view. subscribeNotice serves online-friend notices, subscribeGift invitation status changes
     * and subscribeRing ring gifts.
     */
    var subscribeNotice: Disposable? = null
    var subscribeGift: Disposable? = null
    var subscribeRing: Disposable? = null

    /**
     * Pipeline for direct game invitations, disposed by GameInviteConsumer.
     */
    var gameOpSubscription: Disposable? = null

    /**
     * Pipeline for permanent messages, disposed by ResidentViewConsumer.
     */
    var subscribeReceipt: Disposable? = null //常驻消息

    /**
     * Holds the global gift broadcast pipeline; GiftNoticeConsumer disposes it.
     */
    var subscribeResident: Disposable? = null

    var subscribeOp: Disposable? = null

    /**
     * Set only in onActivityResumed and never cleared; the weak reference lets a destroyed
     * activity be collected while this object lives on.
     */
    private var currActivityRef: WeakReference<Activity>? = null

    val currActivity: Activity?
        get() {
            // Yields null when nothing has resumed yet, when the activity was collected (get() is
            // null, so the comparison with false fails) or when it is finishing; a paused but
            // unfinished activity is still returned.
            if (currActivityRef != null && currActivityRef?.get()?.isFinishing == false) {
                return currActivityRef?.get()
            }
            return null
        }

    /**
     * Every branch below uses this to tell SgWolf screens from the rest; a null activity gives
     * false.
     */
    fun isSgWolfActive(): Boolean {

        return (currActivity as? SgWolf) != null
    }

    /**
     * Computed once on first use, not per activity (SGApplication sets this object up before the
     * components hand AppContext its context).
     */
    val iconSize by lazy { DensityUtil.dp2px(AppContext.getAppContext(), 18f) }
    /**
     * Resolved lazily from Koin on first access, so the Koin graph must be started before
     * getGameInvitation or gameInvitationDontDis is used.
     */
    val gameRepository: GameRepository by KoinJavaComponent.inject(GameRepository::class.java)

    /**
     * Called from initAppNotice. Messages that arrive while a push dispatcher or WeChat entry
     * activity is in front are dropped, not queued.
     */
    fun registerListener() {
        LongConnectManager.getInstance().addListener(object : LongConnectManager.OnNewMsgListener {
            override fun onNewMsg(tp: String, bd: JSONObject?) {
                if (isPushActivity(currActivity)) {
                    return
                }

                // Most branches wait 3 seconds on the main thread before building their view, so
                // the filters judge the screen as it is after the delay, not when the message
                // arrived. The gift broadcast and direct invitations skip the delay, and unknown
                // types are ignored.
                when (tp) {
                    //常驻通知
                    "sg.oper.message_permanent" -> {
                        // Permanent messages appear only in SgWolf and only when the resident
                        // group is empty, so a second one is dropped while the first is still on
                        // screen.
                        subscribeReceipt = Observable.just<JSONObject>(bd)
                            .delay(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .map(ResidentNoticeViewMapper)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(ResidentActivityFilter)
                            .filter(ResidentEmptyFilter)
                            .subscribe(ResidentViewConsumer, ResidentErrorLogger)
                    }
                    //在线好友通知
                    "sg.user.online_notify" -> {
                        // Online-friend notices need the notice group to exist and be empty;
                        // showNoticeView then also requires an empty process group.
                        subscribeNotice = Observable.just<JSONObject>(bd)
                            .delay(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .map(OnlineNoticeViewMapper)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(OnlineNoticeFilter)
                            .subscribe(OnlineNoticeConsumer, OnlineNoticeErrorLogger)
                    }
                    //收到戒指通知
                    "sg.gift.ring.notice" -> {
                        // Ring notices use the notice-group check and are added by
                        // ProcessViewConsumer through showNoticeView.
                        subscribeRing = Observable.just<JSONObject>(bd)
                            .delay(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .map(GiftRingViewMapper)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(NoticeEmptyFilter)
                            .subscribe(ProcessViewConsumer, GiftRingErrorLogger)
                    }

                    //邀请某人进行游戏
                    "sg.game.invitation.user" -> {
                        // Direct invitations have no delay and are mapped before the filter. The
                        // view goes into the process group, which clears any notice.
                        gameOpSubscription = Observable.just<JSONObject>(bd)
                            .map(InvitationNoticeViewMapper)
                            .filter(InvitationUserFilter)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(GameInviteConsumer, GameInviteErrorLogger)
                    }
                    //礼物的通知
                    "sg.gift.global.broadcast" -> {
                        val currActivity = NoticeManager.currActivity
                        // Gift broadcasts are taken only when the front activity is an
                        // AppCompatActivity in the RESUMED state; otherwise the message is
                        // dropped, not delayed.
                        if (currActivity != null && currActivity is AppCompatActivity) {
                            val lifecycle = currActivity.lifecycle
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                // Parsing runs on the io scheduler because it touches no views.
                                // The filter and queue hand-off run on the main thread, and
                                // anything arriving inside SgWolf is filtered out.
                                subscribeResident = Observable.just<JSONObject>(bd)
                                    .map(GiftNoticeMapper)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .filter(GiftNoticeFilter)
                                    .subscribe(GiftNoticeConsumer, GiftNoticeErrorLogger)
                            }

                        }
                    }
                    //游戏邀请结果回执通知
                    "sg.game.invitation.status.change.notice" -> {
                        // Status changes appear only in SgWolf and only when both the notice and
                        // process groups are empty, so they never replace a view already on
                        // screen.
                        subscribeGift = Observable.just<JSONObject>(bd)
                            .delay(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .map(InvitationViewMapper)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(SgWolfActivityFilter)
                            .filter(NoticeProcessEmptyFilter)
                            .subscribe(NoticeViewConsumer, NoticeErrorLogger)
                    }
                    else -> Unit
                }
            }
        })
    }


    /**
     * 邀请回执发起方通知
     */
    object InvitationViewMapper : Function<JSONObject, View> {
        override fun apply(it: JSONObject): View {
            val context = currActivity ?: AppContext.getAppContext()
            val notice = gson.fromJson<GSCommon.SGGameInvitationNotice>(
                it.toString(),
                GSCommon.SGGameInvitationNotice::class.java
            )
            // Always the in-game view. If no activity is tracked, it is built on the application
            // context, but SgWolfActivityFilter then drops it.
            return SGNoticeView.createGameInviteNoticeInGame(context, notice)
        }
    }

    object SgWolfActivityFilter : Predicate<View> {
        /**
         * Passes only while SgWolf is the tracked activity at the moment the delayed view arrives.
         */
        override fun test(t: View): Boolean {
            return if (currActivity == null) {
                false
            } else isSgWolfActive()
        }
    }

    object NoticeProcessEmptyFilter : Predicate<View> {
        override fun test(t: View): Boolean {
            val ggLayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.notice_decorview_group)
            val processlayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.process_decorview_group)
            // Both groups must exist and be empty. A missing group, as in an activity where
            // onActivityCreated skipped setup, blocks the notice.
            return ggLayout != null && ggLayout.childCount == 0 && processlayout != null && processlayout.childCount == 0
        }
    }

    object NoticeViewConsumer : Consumer<View> {
        override fun accept(it: View) {
            showProcessView(it)
            // Disposing ends the one-shot pipeline; the view itself stays in the process group
            // until something removes it.
            subscribeGift?.dispose()

        }
    }

    object NoticeErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // Only the message is logged and nothing is rethrown, so a malformed payload just
            // drops that notice.
            Logger.error("添加处理类回执通知消息失败", t?.message)
        }
    }

    object GiftNoticeMapper : Function<JSONObject, GSCommon.SGGiftNotice> {
        override fun apply(t: JSONObject): GSCommon.SGGiftNotice {
            // Parses without touching views, which is why this mapper can run on the io scheduler.
            return gson.fromJson<GSCommon.SGGiftNotice>(
                t.toString(),
                GSCommon.SGGiftNotice::class.java
            )
        }
    }

    object GiftNoticeFilter : Predicate<GSCommon.SGGiftNotice> {
        override fun test(t: GSCommon.SGGiftNotice): Boolean {
            // Gift broadcasts pass only outside SgWolf. initNoticeLayout gives SgWolf no gift
            // group and releases the gift queue there.
            val isSgWolfActive = isSgWolfActive()
            return !isSgWolfActive
        }
    }

    object GiftNoticeConsumer : Consumer<GSCommon.SGGiftNotice> {
        override fun accept(it: GSCommon.SGGiftNotice) {

            // Hands the notice to SGGiftNoticeQueueManager instead of adding a view here, so
            // display order and timing are up to that manager.
            SGGiftNoticeQueueManager.addNotice(it)
            subscribeResident?.dispose()
        }
    }

    object GiftNoticeErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Logger.error("添加礼物通知消息失败", t?.message)


        }
    }

    /**
     * 邀请回执接受方通知
     */
    object InvitationNoticeViewMapper : Function<JSONObject, View> {
        override fun apply(it: JSONObject): View {

            val context = currActivity ?: AppContext.getAppContext()
            val notice = gson.fromJson<GSCommon.SGGameInvitationNotice>(
                it.toString(),
                GSCommon.SGGameInvitationNotice::class.java
            )
            // The view is chosen at map time: the receipt-style in-game view inside SgWolf, the
            // ordinary invitation view elsewhere. InvitationUserFilter reads isSgWolfActive again
            // right after, on the same thread.
            return if (isSgWolfActive()) {
                SGNoticeView.createGameInviteReceiptNoticeInGame(context, notice)
            } else {
                SGNoticeView.createGameInviteNotice(context, notice)
            }
        }
    }

    /**
     * 收到礼物戒指消息通知
     */
    object GiftRingViewMapper : Function<JSONObject, View> {
        override fun apply(it: JSONObject): View {
            val context = currActivity ?: AppContext.getAppContext()
            val notice = gson.fromJson<GSCommon.SGGiftRingNotice>(
                it.toString(),
                GSCommon.SGGiftRingNotice::class.java
            )
            // Makes the same in-game versus ordinary choice, after the 3 second delay.
            return if (isSgWolfActive()) {
                SGNoticeView.createGiftRingNoticeInGame(context, notice)
            } else {
                SGNoticeView.createGiftRingNotice(context, notice)
            }
        }
    }

    object NoticeEmptyFilter : Predicate<View> {
        override fun test(t: View): Boolean {
            val processlayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.notice_decorview_group)

            // Only the notice group is checked here. showNoticeView checks the process group later
            // and silently skips the view if that group has children.
            return processlayout != null && processlayout.childCount == 0
        }

    }

    object ProcessViewConsumer : Consumer<View> {
        override fun accept(it: View) {
            // Adds through showNoticeView, so a ring notice never clears or displaces a process
            // view.
            showNoticeView(it)
            subscribeRing?.dispose()
        }
    }

    object GiftRingErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // The throwable's message alone is logged; the ring notice is lost.
            Logger.error("添加收到戒指消息失败", t?.message)

        }
    }

    /**
     * 在线好友通知
     */
    object OnlineNoticeViewMapper : Function<JSONObject, View> {
        override fun apply(it: JSONObject): View {
            val context = currActivity ?: AppContext.getAppContext()
            val notice = gson.fromJson<GSCommon.SGGameOnlineNotice>(
                it.toString(),
                GSCommon.SGGameOnlineNotice::class.java
            )
            // Online notices pick the in-game or ordinary view according to the activity in front
            // after the delay.
            return if (isSgWolfActive()) {
                SGNoticeView.createOnlineNoticeInGame(context, notice)
            } else {
                SGNoticeView.createOnlineNotice(context, notice)
            }
        }

    }

    object OnlineNoticeFilter : Predicate<View> {
        override fun test(t: View): Boolean {

            val ggLayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.notice_decorview_group)

            // Example: one online notice is still showing, so childCount is 1 and a second notice
            // is dropped rather than queued.
            return ggLayout != null && ggLayout.childCount == 0
        }

    }

    object OnlineNoticeConsumer : Consumer<View> {
        override fun accept(it: View) {
            showNoticeView(it)
            // Disposes after showNoticeView returns, even when that call skipped the view because
            // the process group was busy.
            subscribeNotice?.dispose()
        }

    }

    object OnlineNoticeErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Logger.error("添加好友上线通知消息失败", t?.message)
        }

    }

    object ResidentNoticeViewMapper : Function<JSONObject, View> {
        override fun apply(it: JSONObject): View {
            val context = currActivity ?: AppContext.getAppContext()
            val notice = gson.fromJson<GSCommon.SGGameResidentNotice>(
                it.toString(),
                GSCommon.SGGameResidentNotice::class.java
            )
            // Always builds the in-game resident view; ResidentActivityFilter drops it outside
            // SgWolf.
            return SGNoticeView.createResidentNoticeInGame(context, notice)
        }
    }

    object ResidentActivityFilter : Predicate<View> {
        override fun test(t: View): Boolean {
            if (currActivity == null) {
                return false
            }

            // Applies the same test as SgWolfActivityFilter, to permanent messages.
            return isSgWolfActive()
        }
    }

    object ResidentEmptyFilter : Predicate<View> {
        override fun test(it: View): Boolean {

            val rsLayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.resident_decorview_group)
            // Only SgWolf activities have a resident group, created by initNoticeLayout, so this
            // check also fails everywhere else.
            return rsLayout != null && rsLayout.childCount == 0

        }
    }

    object ResidentViewConsumer : Consumer<View> {
        override fun accept(it: View) {
            // showResidentView repeats the SgWolf and finishing checks before adding.
            showResidentView(it)
            subscribeReceipt?.dispose()
        }
    }

    object ResidentErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Logger.error("添加常驻通知消息失败", t?.message)
        }
    }

    object InvitationUserFilter : Predicate<View> {
        override fun test(t: View): Boolean {
            val isSgWolfActive = isSgWolfActive()
            // Outside SgWolf the invitation passes regardless of what is on screen, because
            // showProcessView clears the notice group itself.
            if (!isSgWolfActive) {
                return true
            }
            val ggLayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.notice_decorview_group)
            val processlayout: FrameLayout? =
                currActivity?.window?.decorView?.findViewById(R.id.process_decorview_group)
            // Inside SgWolf both groups must be empty. Example: with an online notice showing, the
            // notice group's childCount is 1 and the invitation is dropped.
            return ggLayout != null && ggLayout.childCount == 0 && processlayout != null && processlayout.childCount == 0
        }
    }

    object GameInviteConsumer : Consumer<View> {
        override fun accept(it: View) {
            // Nothing clears the process group first, so outside SgWolf a second invitation is
            // added next to the first.
            showProcessView(it)
            gameOpSubscription?.dispose()
        }
    }

    object GameInviteErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Logger.error("添加游戏邀请通知消息失败", t?.message)

        }
    }

    /**
     * Process views take precedence over notices: the notice group is emptied before adding, but
     * anything already in the process group stays. Does nothing if no activity is tracked or the
     * groups are missing.
     */
    fun showProcessView(view: View) {

        currActivity?.let { activity ->
            if (!activity.isFinishing) {

                val noticeParent: FrameLayout? =
                    activity.window?.decorView?.findViewById(R.id.notice_decorview_group)
                noticeParent?.removeAllViews()

                val processlayout: FrameLayout? =
                    activity.window.decorView.findViewById(R.id.process_decorview_group)
                processlayout?.addView(view)
            }
        }
    }


    /**
     * Only SgWolf activities get a resident group, so resident views are added nowhere else.
     */
    fun showResidentView(view: View) {
        val currActivity = currActivity

        if (currActivity is SgWolf) {
            val residentGroup: FrameLayout? =
                currActivity.window?.decorView?.findViewById(R.id.resident_decorview_group)
            residentGroup?.let {
                if (!currActivity.isFinishing) {
                    it.addView(view)
                }
            }

        }
    }

    fun showNoticeView(view: View) {

        currActivity?.let { activity ->
            val processlayout: FrameLayout? =
                activity.window?.decorView?.findViewById(R.id.process_decorview_group)
            // Without a process group, or while it has children, the notice is dropped with no
            // retry.
            if (!activity.isFinishing && processlayout != null && processlayout.childCount == 0) {
                val noticeParent: FrameLayout? =
                    activity.window.decorView.findViewById(R.id.notice_decorview_group)
                noticeParent?.addView(view)
            }
        }
    }

    /**
     * Read once on first use and shared by every activity's layout margins.
     */
    val statusBarHeight by lazy { ScreenUtils2.getStatusBarHeight(AppContext.getAppContext()) }

    /**
     * The cast fails for any Context that is not the Application. The callbacks are registered
     * before the listener, so activities created from then on get the groups. Earlier activities
     * get none, and their messages are filtered out.
     */
    fun initAppNotice(context: Context) {
        val application = context as Application


        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                // Push dispatcher and WeChat entry activities get no groups and no rich text
                // attachment.
                if (isPushActivity(activity)) {
                    return
                }
                RichTextLoader.attach(activity)
                val decorView: ViewGroup =
                    activity.window.decorView as ViewGroup
                val noticeParent = FrameLayout(activity)
                noticeParent.id = R.id.notice_decorview_group
                val process = FrameLayout(activity)
                process.id = R.id.process_decorview_group
                // Children added later draw above earlier ones. The process group therefore sits
                // above the notice group, and the resident or gift group added in initNoticeLayout
                // sits above both.
                decorView.addView(noticeParent)
                decorView.addView(process)

                // Must follow the addView calls: the groups only get layout params once added, and
                // initNoticeLayout reads and casts them.
                initNoticeLayout(noticeParent, process, activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Detach runs for every destroyed activity, including push activities that were
                // never attached.
                RichTextLoader.detach(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // The only place the tracked activity changes; a paused activity stays tracked
                // until another one resumes.
                currActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }
        })

        registerListener()
    }

    /**
     * Gives the groups full width and wrapped height, with top margins that keep them below the
     * status bar. In SgWolf the notice and process groups sit a further 50 dp lower, leaving the
     * top strip to the resident group. With a 75 px status bar at density 3, 50 dp is 150 px, so
     * both margins are 225 px while the resident margin is 75 px.
     */
    fun initNoticeLayout(
        noticeParent: FrameLayout,
        process: FrameLayout,
        activity: Activity
    ) {
        val decorView: ViewGroup = activity.window.decorView as ViewGroup
        noticeParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        noticeParent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (activity is SgWolf) {

            val residentParent = FrameLayout(activity)
            residentParent.id = R.id.resident_decorview_group
            decorView.addView(residentParent)
            residentParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            residentParent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val layoutParams: ViewGroup.MarginLayoutParams =
                (residentParent.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = statusBarHeight

            val layoutParams2: ViewGroup.MarginLayoutParams =
                (process.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams2.topMargin =
                statusBarHeight + DensityUtil.dp2px(AppContext.getAppContext(), 50f)
            val layoutParams3: ViewGroup.MarginLayoutParams =
                (noticeParent.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams3.topMargin =
                statusBarHeight + DensityUtil.dp2px(AppContext.getAppContext(), 50f)

            // Entering SgWolf releases the gift queue, in line with GiftNoticeFilter, which blocks
            // gift broadcasts there.
            SGGiftNoticeQueueManager.release()
        } else {
            val layoutParams2: ViewGroup.MarginLayoutParams =
                (process.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams2.topMargin = statusBarHeight
            val layoutParams3: ViewGroup.MarginLayoutParams =
                (noticeParent.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams3.topMargin = statusBarHeight

            // Every other activity gets a gift group with no top margin.
            initGiftLayout(decorView, activity)
        }

        process.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        process.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT


    }

    private fun initGiftLayout(decorView: ViewGroup, activity: Activity) {

        val giftParent = FrameLayout(activity)
        giftParent.id = R.id.gift_decorview_group
        // Passes explicit FrameLayout params, unlike the other groups, so no later sizing is
        // needed.
        decorView.addView(
            giftParent, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }


    /**
     * A getter, so each read calls submitRequest again and returns a new Single.
     */
    val gameInvitationDontDis: Single<BaseModel> get() {

        return gameRepository.submitRequest(GameAction.GameInvitationDontDisturbAction)
    }


    fun getGameInvitation(actionType: Int, invitationId: String): Single<GameInvitationResponse> {
        // The repository call happens inside flatMap, so it runs only when the returned Single is
        // subscribed, once per subscription. Example: actionType 1 accepts through updateInfo, 2
        // cancels through deleteItem, and 0 or any other value, such as 7, refuses through
        // updateSettings.
        val i = Single.just(actionType).flatMap(object :
            Function<Int, Single<GameInvitationResponse>> {
            override fun apply(integer: Int): Single<GameInvitationResponse> {
                when (actionType) {
                    //0--拒绝，1--接受，2--取消邀请
                    1 -> {
                        return gameRepository.updateInfo(
                            GameAction.GameInviteAcceptAction(
                                invitationId
                            )
                        )
                    }
                    2 -> {
                        return gameRepository.deleteItem(
                            GameAction.GameInviteCancelAction(
                                invitationId
                            )
                        )
                    }
                    else -> {
                        return gameRepository.updateSettings(
                            GameAction.GameInviteRefusedAction(
                                invitationId
                            )
                        )

                    }
                }
            }
        })
        return i
    }


    fun isPushActivity(activity: Activity?): Boolean {
        // Null counts as not a push activity, so the listener still runs when no activity is
        // tracked; its filters then drop the views.
        if (activity == null) {
            return false
        }
        return (activity as? OppoPushDispatcher0) != null || (activity as? HuaWeiPushDispatcher) != null || (activity as? WXEntryActivity) != null
    }

    fun dp2px(dp: Int): Float {
        // Uses system resources rather than the app context and returns the value unrounded; for
        // example, 18 dp at density 2.75 gives 49.5f.
        return dp * Resources.getSystem().displayMetrics.density
    }


    /**
     * 从父布局中移除
     */
    fun removeFromParent(view: View) {
        // Removes the view only when its parent is a ViewGroup that still lists it; a detached
        // view is left alone.
        val parent = view.parent
        if (parent != null && parent is ViewGroup) {
            if (parent.indexOfChild(view) != -1) {
                parent.removeView(view)
            }
        }
    }


}
