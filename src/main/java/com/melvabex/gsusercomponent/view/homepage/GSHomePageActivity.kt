/*
 * Shows a user's profile page through an MVI loop. intents() seeds a relation request, while
 * bindData, onResume and the refresh listener push more PelneFenIntent values into
 * intentPublisher. render reacts to each PelneFenViewState by its effectState. The default render
 * branch fills every profile section from state.data.relation and wires click handlers that read
 * viewModel.data at click time. mIsBuddy and the route field from, both set there, choose the
 * add-buddy controls, guide overlays and chat routes. Guides appear only after that branch emits
 * GetShGuideData or GetFollowGuideData for another user's page. The title fade needs moveDiatance
 * from the first layout pass.
 */
package com.melvabex.gsusercomponent.view.homepage

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil as SGScreenUtils
import com.infra.base.android.context.GlobalContext
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.gs.common.util.NotificationUtils
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.EmptyIntent as MviInitIntent
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.GSTipDialog
import com.melvabex.gscommoncomponent.dialog.IGSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.IGSTipDialog
import com.melvabex.gscommoncomponent.dialog.fragment.NotificationTipDialogFragment
import app.component.FollowComponent as FollowGuideComponent
import app.component.ShareComponent as ShGuideComponent
import com.melvabex.gscommoncomponent.guideview.GuideBuilder
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.click.ViewClicks as RxViewUtils
import com.melvabex.gscommoncomponent.view.NotificationTipView2
import com.melvabex.gscommoncomponent.view.ObservableAlphaScrollView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.UserTracker
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.PelneFenHomeAdapter as PelneFenRecordAdapter
import com.melvabex.gsusercomponent.view.adapter.PelneFenHomeShAdapter as PelneFenShAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import java.net.URL
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject

@Route(path = "/user/homepage")
class GSHomePageActivity : MviBaseActivity<GSHomePageViewModel, PelneFenIntent, PelneFenViewState>()
    ,IGSHomeIMAddBuddyDialog, IGSTipDialog
,ObservableAlphaScrollView.OnAlphaScrollChangeListener{


    // Created on first access, which is the first isShowing check or show() in render. Every
    // branch except ShowLoading, GetNotifiyEnable and the two guide branches dismisses it when it
    // is showing.
    private val dialog by lazy { LoadingDialog(this) }

    // Id of the profile owner, -1 when the route omits it. It is sent with every GetUserRelative
    // and AddBuddy request and is used to build the chat params.
    @Autowired(name = "user_id")
    @JvmField
    var uid:Long      = -1

    // In confirm, equal imId and uid finish the page instead of opening a chat. In the send-gift
    // click the comparison is made only when from is "from_im". Example: imId 5, uid 5 there
    // returns RESULT_OK and finishes, while uid 6 calls gotoChat.
    @Autowired(name = "im_id")
    @JvmField
    var imId:Long      = -1

    // A family click whose loaded familyId equals this value finishes the page rather than opening
    // that family. With the -1 default, a click opens the family page for any nonzero family id.
    @Autowired(name = "family_id")
    @JvmField
    var familyId:Long = -1

    // In the GoGame branch, a result whose roomId equals this value is refused with a toast
    // instead of jumping to its scheme.
    @Autowired(name = "room_id")
    @JvmField
    var indexRoomId:String? = ""
    // When true, checkIsVoice shows a toast and returns false, so the game-background click is
    // dropped before any game check.
    @Autowired(name = "is_voice_room")
    @JvmField
    var isLantaRen:Boolean = false

    // Route origin. "from_im", "from_im_group" and "from_im_internal" show the second add-buddy
    // container and skip the follow guide request. Only "from_im" changes the send-gift chat
    // route. render replaces null with "from_default".
    @Autowired(name = "from")
    @JvmField
    var from:String? = "from_default"

    // Resolved through GameServiceProvider on first use. Only the game-background click reads it,
    // to refuse entry while isInGame() is true.
    private val gameService by lazy(GameServiceProvider)

    // Resolved from Koin on first use and used for the gotoFamily and gotoChat calls. jumpService
    // serves gotoCp, gotoSh, gotoWeb, gotoRecord, gotoFamilyList and gotoPhoto.
    private val service: SGJumpService by inject()


    private val jumpService: SGJumpService by inject()

    // Looked up through getViewModel() on each access. Click handlers read viewModel.data when
    // they fire, so they see whatever that data holds at click time, not the state passed to
    // render.
    private val viewModel: GSHomePageViewModel get() = getViewModel()

    override fun confirm(chatComeParams: ChatComeParams){
        TODO("not implemented")
    }
    // Set only in the default render branch for another user's page, from relation.isBuddy.
    // ShGuideData requires it to be true and FollowGuideData requires it to be false, so each
    // state starts at most one of those guides directly.
    var mIsBuddy:Boolean  = false




    // Members here are shared by every instance of this page. Once gameing is set, it also applies
    // to profile pages opened later in the same process.
    companion object {
        const val TAG = "GSHomePageActivity"

        // set once the user closes the notification tip on this page
        var gameing: Boolean = false

        /**
         * Loaded from the app's assets through GlobalContext when the companion is initialised, so
         * each font is read once per process. render applies latoBlackTypeface to the user level
         * and charm values.
         */
        val archivoBlackTypeface:Typeface =
            Typeface.createFromAsset(GlobalContext.getAppContext().assets,"fonts/ArchivoBlack-Regular.ttf")
        val latoBlackTypeface:Typeface =
            Typeface.createFromAsset(GlobalContext.getAppContext().assets,"fonts/Lato-Black.ttf")
    }

    private val typeface:Typeface = Typeface.createFromAsset(GlobalContext.getAppContext().assets,"fonts/ArchivoBlack-Regular.ttf")

    override fun layout(): Int = R.layout.user_activity_home_page
    // Records the display width in pixels, then ties two PelneFenSdk LiveData streams to this
    // activity's lifecycle.
    override fun bindData() {
        val dm = DisplayMetrics()
        GlobalContext.getWindowManager().defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels

        // Each emission from either LiveData re-requests the relation for uid. Observing with a
        // lifecycle owner also delivers any existing value once the activity is started, so this
        // can add fetches on top of the initial intent and the one sent in onResume.
        PelneFenSdk.getInstance().userInfoLiveData().observe(this, Observer {
            intentPublisher.onNext(PelneFenIntent.GetUserRelative(uid))
        })

        PelneFenSdk.getInstance().businessInfoLiveData.observe(this, Observer {
            intentPublisher.onNext(PelneFenIntent.GetUserRelative(uid))
        })
    }


    // Both sources are synchronous and merge subscribes to them in order, so GetUserRelative(uid)
    // is emitted before MviInitIntent. uid is read when this method is called, so it holds the
    // injected id only if initView's injection has already run.
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge<MviIntent>(
            Observable.just(PelneFenIntent.GetUserRelative(uid)),
            Observable.just(MviInitIntent)
        )
    }

    // Must run before any handler or branch reads uid, from, familyId, imId, indexRoomId or
    // isLantaRen, since all of them hold route values.
    override fun initView() {
        ARouter.getInstance().inject(this)

        RxViewUtils.clicks(findViewById<View>(R.id.iv_back)).subscribe {
            finish()
        }

        val view_cp = findViewById<View>(R.id.view_cp)
        RxViewUtils.clicks(view_cp).subscribe {
            jumpService.gotoCp(this@GSHomePageActivity,uid)
        }

        // The click passes checkIsVoice first, and nothing happens unless the loaded user has a
        // game. While gameService reports a game in progress, a toast is shown. Otherwise
        // EnterGame with that gameId is sent, and the outcome is handled in render's GoGame
        // branch.
        val ivGameBg = findViewById<ImageView>(R.id.iv_game_bg)
        RxViewUtils.clicks(ivGameBg)
            .filter { checkIsVoice() }
                .subscribe {
                    viewModel.data.relation?.user?.game?.let {
                        if (gameService.isInGame()){
                            ToastUtils.show(
                                "已经在游戏中，不能再次进入"
                            )
                        }else{
                            intentPublisher.onNext(PelneFenIntent.EnterGame(it.gameId))
                        }
                    }
                }


        val sh_group = findViewById<ConstraintLayout>(R.id.sh_group)
        // throttleFirst lets the first click through and drops further clicks for 3 seconds, so
        // rapid taps call gotoSh once.
        RxViewUtils.clicks(sh_group).throttleFirst(3L,TimeUnit.SECONDS).subscribe {
            jumpService.gotoSh(this@GSHomePageActivity,uid)
        }

        val view_charm_level_bg = findViewById<View>(R.id.view_charm_level_bg)
        RxViewUtils.clicks(view_charm_level_bg).subscribe { jumpService.gotoWeb(this@GSHomePageActivity, SGConfig.H5.charmLevelUrl())  }
        val record_group = findViewById<ConstraintLayout>(R.id.record_group)
        RxViewUtils.clicks(record_group).subscribe {
            // Uses the loaded profile's userId rather than the route uid, falling back to 0 when
            // the relation or user is not loaded.
            jumpService.gotoRecord(viewModel.data.relation?.user?.userId?:0)
        }

        val family_group = findViewById<ConstraintLayout>(R.id.family_group)
        RxViewUtils.clicks(family_group).subscribe {
            UserTracker.clickFamily()

            // Does nothing until a family is loaded. Example with route familyId 42: a loaded
            // familyId 0 opens the family list, 42 finishes this page, and 7 opens family 7
            // through service.gotoFamily.
            viewModel.data.relation?.user?.family?.let {

                if (it.familyId == 0L){

                    jumpService.gotoFamilyList(this@GSHomePageActivity)
                }else {

                    if (familyId == it.familyId){
                        finish()
                    }else{
                        service.gotoFamily(this,it.familyId)
                    }

                }
            }
        }



        val view = findViewById<SGPortraitView>(R.id.portraitView)
        // measuredHeight is only known after layout, so the fade distance is computed in the first
        // global layout callback.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val view = findViewById<SGPortraitView>(R.id.portraitView)
                // Removed at once, so the computation and the scroll listener registration happen
                // only on the first layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val view_title = findViewById<TextView>(R.id.user_name_title)
                val name_title_height = view_title.measuredHeight

                val portraitView = findViewById<SGPortraitView>(R.id.portraitView)
                val portraitView_height = portraitView.measuredHeight

                // Scroll distance over which the title fades in. Example: a portrait height of 300
                // and a title height of 100 give 200. The scroll listener is attached only after
                // this, so onAlphaChanged never runs with the initial 0.
                moveDiatance = portraitView_height - name_title_height
                val scrollView = findViewById<ObservableAlphaScrollView>(R.id.scrollView)
                scrollView.setOnAlphaScrollChangeListener(this@GSHomePageActivity)
            }
        })


        // The pull gesture cannot start a refresh and auto load-more is off. Over-scroll drag
        // stays on, with the header draggable up to 1.6 times its height.
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        smartRefreshLayout.setEnableOverScrollDrag(true)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setHeaderMaxDragRate(1.6f)

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
                // A refresh callback arriving while the layout is in the Loading state is ignored.
                // Otherwise it re-requests the relation, and render ends the refresh with
                // finishRefresh in the LoadingError, GoIM and default branches.
                if (smartRefreshLayout.state == RefreshState.Loading)return
                intentPublisher.onNext(PelneFenIntent.GetUserRelative(uid))
            }
        })


    }



    // Pixel width of the default display, written in bindData.
    private var screenWidth:Int = 0
    // Stays 0 until the first layout pass computes it.
    private var moveDiatance:Int = 0
    // True when the loaded game's status is 1, rewritten on each default render that has a game.
    private var isGameing:Boolean = false
    // Maps scroll offset t to title alpha. t ≤ 0 gives 0, t below moveDiatance gives t /
    // moveDiatance, and anything else gives 1. Example with moveDiatance 200: t 50 gives 0.25 and
    // t 250 gives 1. If moveDiatance is 0 or negative, every positive t gives 1, so the division
    // is never reached with 0.
    override fun onAlphaChanged(t: Int) {
        val view = findViewById<TextView>(R.id.user_name_title)
        if (t <= 0){
            view.alpha = 0F
        }else{
            Log.e("jdoe",t.toString() )
            if (t < moveDiatance){
                view.alpha = (t.toFloat()/moveDiatance.toFloat())
            }else{
                view.alpha = 1F
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches the relation again every time the page returns to the foreground. The
        // notification tip is only hidden here; showing it is left to the GetNotifiyEnable branch.
        intentPublisher.onNext(PelneFenIntent.GetUserRelative(uid))
        if (NotificationUtils.isEnabled(this)){
            findViewById<ConstraintLayout>(R.id.notifiy_content).visibility = View.GONE
        }
    }

    // Used as a click filter. It returns false with a toast when the page was opened with
    // is_voice_room true, and true otherwise.
    fun checkIsVoice():Boolean{
        if (isLantaRen){
            ToastUtils.show("当前正在语音房，无法跳转")
            return false
        }
        return true
    }

    // Plays one SVGA file from url on view, resetting the view first so an older animation or
    // callback cannot carry over. listener runs when url is empty or decoding fails. For a
    // one-shot play it also runs when playback finishes.
    private fun playSvga(view: SVGAImageView, url: String,loop:Boolean = true,listener:(() -> Unit)?){
        view.visibility = View.GONE
        view.setCallback(null)
        view.stopAnimation()
        view.clear()

        if (url.isNotEmpty()){
            val parser = SVGAParser(this)
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    view.visibility = View.VISIBLE
                    // loops 0 repeats without end in SVGAImageView; 1 plays once.
                    view.loops = if (loop) 0 else 1
                    view.setVideoItem(videoItem)
                    view.startAnimation()
                }

                override fun onError() {
                    if (listener != null){
                        listener()
                    }
                }
            })
            // Only one-shot plays get a finish callback. That callback is what lets playSvgaByRing
            // start its second animation.
            if (!loop){
                view.setCallback(object : SVGACallback {
                    override fun onFinished() {
                        if (listener != null){
                            listener()
                        }
                    }

                    override fun onPause() {

                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {

                    }

                })
            }
        }else if (listener != null){
            listener()
        }

    }

    // plays the first animation once, then loops the second one
    private fun playSvgaByRing(view: SVGAImageView, view1: SVGAImageView,url1: String,url2: String){
        // Both views are reset before the chain starts. The first view plays url1 once. When that
        // finishes, fails, or url1 is empty, the listener plays url2 on the second view in a loop.
        // Example: an empty url1 with url2 set shows only the looping animation.
        view.visibility = View.GONE
        view.setCallback(null)
        view.stopAnimation()
        view.clear()

        view1.visibility = View.GONE
        view1.setCallback(null)
        view1.stopAnimation()
        view1.clear()

        playSvga(view,url1,false){
            playSvga(view1,url2,true,null)
        }
    }

    // Shows an overlay highlighting anchorView, with corners of 32dp converted to pixels, plus the
    // follow guide component. onShown reports FollowGuideShown. On dismissal, the Sh guide follows
    // only when shGuideIsShow is false, and it receives listener. So listener runs after that
    // second guide closes, and never when the Sh guide was already shown.
    private fun showFollowGuideView(anchorView: View,shGuideIsShow:Boolean,listener: () -> Unit){
        val builder = GuideBuilder()
        builder.setTargetView(anchorView)
            .setAlpha(179)
            .setHighTargetCorner(SGScreenUtils.dp2px(this,32F))
            .setHighTargetGraphStyle(0)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener{
            override fun onShown() {
                intentPublisher.onNext(PelneFenIntent.FollowGuideShown)
            }

            override fun onDismiss() {
                if (!shGuideIsShow){
                    val sh_group = findViewById<ConstraintLayout>(R.id.sh_group)
                    showShGuideView(sh_group,listener)
                }
            }
        })
        builder.addComponent(FollowGuideComponent())

        val controller = builder.createGuide()
        controller.show(this)
    }

    // Shows an overlay highlighting anchorView with the Sh guide component. While it shows, both
    // add-buddy containers are hidden and ShGuideShown is reported. On dismissal, listener decides
    // which container comes back.
    private fun showShGuideView(anchorView: View,listener: () -> Unit){
        val builder = GuideBuilder()
        builder.setTargetView(anchorView)
            .setAlpha(179)
            .setHighTargetCorner(35)
            .setHighTargetGraphStyle(3)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener{
            override fun onShown() {
                findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.GONE
                intentPublisher.onNext(PelneFenIntent.ShGuideShown)
            }

            override fun onDismiss() {
                listener()
            }
        })
        builder.addComponent(ShGuideComponent())

        val controller = builder.createGuide()
        controller.show(this)
    }

    // Handles each effectState. Every dismiss call is wrapped in try/catch, so an exception from
    // it is swallowed and the rest of the branch still runs.
    override fun render(state: PelneFenViewState) {
        when(state.effectState){
            // Loading closes any dialog and calls autoRefresh with a 300 ms delay.
            PelneFenViewState.EffectState.Loading -> {
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
                smartRefreshLayout?.let {
                    it.autoRefresh(300)
                }
            }
            // LoadingError shows errorMsg and ends the refresh as failed.
            PelneFenViewState.EffectState.LoadingError -> {
                ToastUtils.show(state.data.errorMsg)
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
                smartRefreshLayout?.let {
                    it.finishRefresh(false)
                }
            }
            // GoGame does nothing without an enterGameResult. A failed result shows its msg. A
            // result whose roomId equals indexRoomId shows the same toast as the game click.
            // Otherwise the scheme URI is opened through SGSchemeManage.
            PelneFenViewState.EffectState.GoGame -> {
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                state.data.enterGameResult?.let {

                    if (!it.success){
                        ToastUtils.show(it.msg)
                        return@let
                    }
                    if (indexRoomId == it.roomId){
                        ToastUtils.show("已经在游戏中，不能再次进入")
                        return@let
                    }
                    SGSchemeManage.jumpByUri(this,Uri.parse(it.scheme))
                }
            }
            // ShowLoading shows a progress dialog that cannot be cancelled; later branches dismiss
            // it.
            PelneFenViewState.EffectState.ShowLoading ->{
                dialog.setCancelable(false)
                dialog.setMessage("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError->{
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                ToastUtils.show(state.data.errorMsg)
            }
            // GoIM ends the refresh as failed, sends CheckNotifyEnable with this activity, and
            // shows the tip dialog.
            PelneFenViewState.EffectState.GoIM -> {
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
                smartRefreshLayout?.let {
                    it.finishRefresh(false)
                }
                intentPublisher.onNext(PelneFenIntent.CheckNotifyEnable(this))
                GSTipDialog().build().show(supportFragmentManager,null)
            }
            PelneFenViewState.EffectState.GetNotifiyEnable -> {
                // The tip shows only while notifications are off and gameing is false. reportShow
                // fires only when the tip goes from GONE to VISIBLE, so repeated states do not
                // report the same display twice.
                if (!state.data.notifyEnable && !gameing){
                    val notifiy_content = findViewById<ConstraintLayout>(R.id.notifiy_content)
                    if (notifiy_content.visibility == View.GONE){
                        NotificationTipView2.reportShow("profile_page")
                    }
                    notifiy_content.visibility = View.VISIBLE
                    RxViewUtils.clicks(findViewById<TextView>(R.id.tv_open_notifiy)).subscribe {
                        NotificationTipView2.reportClick("profile_page")
                        val notificationDialogFragment = NotificationTipDialogFragment()
                        notificationDialogFragment.safeShow(supportFragmentManager,"NotificationTipDialogFragment")
                    }

                    RxViewUtils.clicks(findViewById<ImageView>(R.id.iv_noti_close)).subscribe {
                        findViewById<ConstraintLayout>(R.id.notifiy_content).visibility = View.GONE
                        // Because this flag lives in the companion, later GetNotifiyEnable states
                        // on any profile page in this process leave the tip hidden.
                        gameing = true
                    }

                }
            }
            PelneFenViewState.EffectState.ShGuideData -> {
                // Shown only when neither guide has been shown before and the viewed user is a
                // buddy. When it closes, an add-buddy container is restored: the second one for
                // the three IM origins, otherwise chosen by this state's relation.isBuddy. Nothing
                // changes if relation is null.
                if (!state.data.shGuideShown && mIsBuddy && !state.data.followGuideShown){
                    val sh_group = findViewById<ConstraintLayout>(R.id.sh_group)
                    showShGuideView(sh_group){
                        when(from){
                            "from_im", "from_im_group" ,"from_im_internal"-> {
                                findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                            }
                            else -> {
                                state.data.relation?.let {
                                    if (!it.isBuddy){
                                        findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.VISIBLE
                                        findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.GONE
                                    }else{
                                        findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                        findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                                    }
                                }
                            }
                        }
                    }
                }
            }
            PelneFenViewState.EffectState.FollowGuideData -> {
                // Shown only when the follow guide has not been shown and the viewed user is not a
                // buddy, anchored on the first add-buddy button. Its listener restores the
                // containers the same way as the Sh guide's, but only once the chained Sh guide
                // closes.
                if (!state.data.followGuideShown && !mIsBuddy){
                    val view = findViewById<TextView>(R.id.tv_buddy_one)
                    showFollowGuideView(view,state.data.shGuideShown){
                        when(from){
                            "from_im", "from_im_group" ,"from_im_internal"-> {
                                findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                            }
                            else -> {
                                state.data.relation?.let {
                                    if (!it.isBuddy){
                                        findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.VISIBLE
                                        findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.GONE
                                    }else{
                                        findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                        findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // The default branch, reached by every other effectState, ends the refresh as
                // successful and fills the page. Nothing below runs when relation is null.
                if (dialog.isShowing){
                    try {
                        dialog.dismiss()
                    }catch (e:Exception){}
                }
                val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart)
                smartRefreshLayout?.let {
                    it.finishRefresh(true)
                }
                val data = state.data.relation
                data?.let {
                    val profile = it.user
                    profile?.let {
                        val view_portrait     = findViewById<SGPortraitView>(R.id.portraitView)
                        view_portrait.setPortrait(profile.icon)
                        view_portrait.setFrameImageURI(profile.frame)
                        // Opens gotoPhoto with the icon captured from this render.
                        RxViewUtils.clicks(view_portrait).subscribe {
                            jumpService.gotoPhoto(this@GSHomePageActivity, profile.icon)
                        }


                        findViewById<TextView>(R.id.user_tv_name).text = profile.userName
                        findViewById<TextView>(R.id.user_tv_id).text = "ID:${profile.userId}"
                        findViewById<TextView>(R.id.user_name_title).text = profile.userName
                        findViewById<TextView>(R.id.user_tv_location).run {
                            // Hidden for a null or empty location; the text is written only when
                            // the view is shown.
                            visibility = if (profile.location.isNullOrEmpty()){
                                View.GONE
                            }else{
                                findViewById<TextView>(R.id.user_tv_location).text = profile.location
                                View.VISIBLE
                            }

                        }
                        // isCp is nullable, so only true selects the paired portrait layout. Null
                        // and false both take the single-portrait branch.
                        if (profile.isCp == true){

                            val me_portraitView     = findViewById<SGPortraitView>(R.id.me_portraitView)
                            me_portraitView.setPortrait(profile.icon)
                            me_portraitView.setFrameImageURI(profile.frame)

                            val lover_portraitView     = findViewById<SGPortraitView>(R.id.lover_portraitView)
                            lover_portraitView.setPortrait(profile.loverIcon)
                            lover_portraitView.setFrameImageURI(profile.loverFrame)

                            findViewById<View>(R.id.view_cp).visibility = View.VISIBLE
                            findViewById<View>(R.id.portraitDefaultView).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.portraitView).visibility = View.GONE

                            val cpEffect = profile.ring
                            if (cpEffect != null){
                                // A ring with a level above 0 replaces the static icon with the
                                // chained animations. A null ring, or a level of 0 or below, shows
                                // the static icon. Missing svga urls become empty strings, which
                                // playSvga treats as nothing to play.
                                if (cpEffect.level > 0){
                                    findViewById<ImageView>(R.id.icon_cp).visibility = View.GONE
                                    playSvgaByRing(
                                        findViewById(R.id.svga_ring),
                                        findViewById(R.id.ring),
                                        cpEffect.svga1?:"",
                                        cpEffect.svga2?:""
                                    )
                                }else {
                                    findViewById<ImageView>(R.id.icon_cp).visibility = View.VISIBLE
                                }

                            }else{
                                findViewById<ImageView>(R.id.icon_cp).visibility = View.VISIBLE
                            }

                            RxViewUtils.clicks(findViewById<View>(R.id.view_cp)).subscribe({
                                jumpService.gotoCp(this@GSHomePageActivity, uid)
                            }, { })

                        }else{
                            findViewById<View>(R.id.view_cp).visibility = View.INVISIBLE
                            findViewById<SVGAImageView>(R.id.svga_ring).visibility = View.GONE
                            findViewById<SVGAImageView>(R.id.ring).visibility = View.GONE
                            findViewById<View>(R.id.portraitDefaultView).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.portraitView).visibility = View.VISIBLE
                        }

                        // 1 and 2 select the header and gender icons, with the header also
                        // depending on isCp. Any other value leaves the previous images in place.
                        when(profile.gender){
                            1 -> {
                                if (profile.isCp == true){
                                    findViewById<ImageView>(R.id.parallax).setImageResource(R.drawable.user_header_nan_bg)
                                }else{
                                    findViewById<ImageView>(R.id.parallax).setImageResource(R.drawable.user_header_bg)
                                }
                                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.common_icon_nan)
                            }
                            2 -> {
                                if (profile.isCp == true){
                                    findViewById<ImageView>(R.id.parallax).setImageResource(R.drawable.user_header_nv_bg)
                                }else{
                                    findViewById<ImageView>(R.id.parallax).setImageResource(R.drawable.user_header_bg)
                                }
                                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.common_icon_nv)
                            }
                            else -> {

                            }
                        }

                        val group_user_level = findViewById<Group>(R.id.group_user_level)
                        // visibility takes the let block's last value: VISIBLE when userLevel
                        // exists, GONE when it is null. A level above 0 loads its icon URL;
                        // otherwise the default drawable is used.
                        group_user_level.visibility = profile.userLevel?.let {
                            if (it.level>0){
                                findViewById<SimpleDraweeView>(R.id.iv_user_level_url).setImageURI(it.icon)
                            }else{
                                findViewById<SimpleDraweeView>(R.id.iv_user_level_url).setActualImageResource(R.drawable.common_icon_default_level)
                            }
                            // The own page shows the numeric value and a tappable tip that opens
                            // the level web page. Other users see "Lv." plus the level, so level
                            // 12 shows Lv.12.
                            if (data.isSelf){
                                findViewById<TextView>(R.id.tv_user_tip).text = "玩力值"
                                findViewById<ImageView>(R.id.iv_user_level_tip).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_user_value).text = it.value.toString()
                                val view_user_level_bg = findViewById<View>(R.id.view_user_level_bg)
                                RxViewUtils.clicks(view_user_level_bg).subscribe {
                                    jumpService.gotoWeb(this@GSHomePageActivity, SGConfig.H5.userLevelUrl())
                                }
                            }else {
                                findViewById<TextView>(R.id.tv_user_tip).text = "用户等级"
                                findViewById<ImageView>(R.id.iv_user_level_tip).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_user_value).text = "Lv."+it.level.toString()
                            }
                            findViewById<TextView>(R.id.tv_user_value).typeface = latoBlackTypeface
                            View.VISIBLE
                        }?:View.GONE

                        val group_charm_level = findViewById<Group>(R.id.group_charm_level)
                        // Same pattern as the user level: VISIBLE only with a charmLevel, the
                        // default drawable for level 0 or below, and the value always shown in
                        // latoBlackTypeface.
                        group_charm_level.visibility = profile.charmLevel?.let {
                            if (it.level>0){
                                findViewById<SimpleDraweeView>(R.id.iv_charm_level_url).setImageURI(it.icon)
                            }else{
                                findViewById<SimpleDraweeView>(R.id.iv_charm_level_url).setActualImageResource(R.drawable.common_icon_default_charm)
                            }

                            findViewById<AppCompatTextView>(R.id.tv_charm_value).text = it.value.toString()
                            findViewById<AppCompatTextView>(R.id.tv_charm_value).typeface = latoBlackTypeface
                            View.VISIBLE
                        }?:View.GONE



                        // Elvis binds tighter than <, so a null list counts as 0. Under 3 entries,
                        // the empty-state group shows, its text only for a null or empty list, and
                        // up to two portraits are filled. For example, one entry sets
                        // portraitView_1 and leaves portraitView_2 as it was. With 3 or more, a
                        // 4-column grid shows the whole list.
                        if (profile.shList?.size?:0 < 3){
                            findViewById<Group>(R.id.group_sh).visibility = View.GONE
                            findViewById<Group>(R.id.group_sh_null).visibility = View.VISIBLE

                            findViewById<TextView>(R.id.sh_null_content).visibility = if (profile.shList.isNullOrEmpty()){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }

                            profile.shList?.forEachIndexed { index, sh ->
                                if (index == 0){
                                    findViewById<SGPortraitView>(R.id.portraitView_1).setPortrait(sh.icon)
                                }else if(index == 1){
                                    findViewById<SGPortraitView>(R.id.portraitView_2).setPortrait(sh.icon)
                                }
                            }
                        } else{
                            findViewById<TextView>(R.id.sh_null_content).visibility = View.GONE
                            findViewById<Group>(R.id.group_sh_null).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.portraitView_1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.portraitView_2).visibility = View.GONE

                            findViewById<Group>(R.id.group_sh).visibility = View.VISIBLE
                            profile.shList?.let {
                                // A new adapter and layout manager are attached on each render,
                                // then filled with the list.
                                val adapter = PelneFenShAdapter()
                                findViewById<RecyclerView>(R.id.sh_list).adapter = adapter

                                val mLayoutManager = GridLayoutManager(this, 4)
                                findViewById<RecyclerView>(R.id.sh_list).layoutManager = mLayoutManager
                                adapter.setData(it)
                            }
                        }

                        findViewById<TextView>(R.id.user_tv_sign).text = profile.sign

                        // Only a non-null game touches this section. Status 1 shows it with the
                        // subtitle; any other status hides it.
                        profile.game?.apply {
                            val game_icon = findViewById<SimpleDraweeView>(R.id.game_icon)
                            game_icon.setImageURI(icon)
                            isGameing = status == 1
                            val group_game = findViewById<Group>(R.id.group_game)
                            if (status == 1){
                                findViewById<TextView>(R.id.tv_sh_subTitle).text = subTitle
                                group_game.visibility = View.VISIBLE
                            }else{
                                group_game.visibility = View.GONE
                            }
                        }

                        // A null family leaves the section unchanged, and hasFamily chooses
                        // between the filled card and the empty placeholder. Example: memberCount
                        // 12 and maxMember 50 show "12/50". A blank sign shows fixed placeholder
                        // text.
                        profile.family?.let {
                            val group_family = findViewById<Group>(R.id.group_family)
                            if (it.hasFamily){
                                findViewById<SimpleDraweeView>(R.id.family_portrait).setImageURI(it.icon)
                                findViewById<TextView>(R.id.tv_info_item_name).text = it.name
                                findViewById<TextView>(R.id.tv_info_level_name).text = "族长：${it.leaderName}"
                                findViewById<TextView>(R.id.tv_info_member).text = "${it.memberCount}/${it.maxMember}"
                                findViewById<TextView>(R.id.family_sign).text = if (it.sign.isNullOrBlank())"「该家族还没有填写简介」" else it.sign


                                // Levels 1 to 6 pick an icon; other levels keep whatever icon was
                                // shown before.
                                when(it.level){
                                    1->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_1)}
                                    2->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_2)}
                                    3->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_3)}
                                    4->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_4)}
                                    5->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_5)}
                                    6->{findViewById<ImageView>(R.id.iv_info_level).setImageResource(R.drawable.family_icon_level_6)}
                                    else ->{}
                                }
                                findViewById<TextView>(R.id.family_null_content).visibility = View.GONE
                                findViewById<ImageView>(R.id.no_family_place).visibility = View.GONE
                                group_family.visibility = View.VISIBLE
                            }else{
                                findViewById<TextView>(R.id.family_null_content).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.no_family_place).visibility = View.VISIBLE
                                group_family.visibility = View.GONE
                            }
                        }

                        // Uses the same 4-column grid with a new adapter each render. A null list
                        // leaves the previous content.
                        profile.records?.let {
                            val adapter = PelneFenRecordAdapter()
                            findViewById<RecyclerView>(R.id.rv_zj).adapter = adapter

                            val mLayoutManager = GridLayoutManager(this, 4)
                            findViewById<RecyclerView>(R.id.rv_zj).layoutManager = mLayoutManager
                            adapter.setData(it)
                        }
                    }

                    // On the own page the edit icon and both add-buddy containers are hidden, and
                    // no guide data is requested.
                    if (it.isSelf){
                        findViewById<ImageView>(R.id.iv_edit).setImageResource(R.drawable.new_user_icon_home_page_edit)
                        findViewById<ImageView>(R.id.iv_edit).visibility = View.GONE
                        val view_group = findViewById<Group>(R.id.cons_add_buddy_one)
                        view_group.visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.GONE

                        findViewById<TextView>(R.id.sh_null_content).setText("暂时没有宝宝守护你哦")
                    }else{


                        // Tracked on every default render of another user's page, so each reload,
                        // including the one on resume, counts again.
                        UserTracker.showOtherHomePage(uid.toString())

                        findViewById<ImageView>(R.id.iv_edit).setImageResource(R.drawable.new_user_icon_home_page_more)

                        findViewById<TextView>(R.id.sh_null_content).setText("暂时没有宝宝守护TA哦")

                        // Stored for the guide branches, which read it when their states arrive.
                        mIsBuddy = it.isBuddy
                        if(it.isBuddy){
                            findViewById<TextView>(R.id.tv_buddy_one).setText("发消息")
                            findViewById<TextView>(R.id.tv_buddy_two).setText("发消息")
                        }else{
                            findViewById<TextView>(R.id.tv_buddy_one).setText("关注")
                            findViewById<TextView>(R.id.tv_buddy_two).setText("关注")
                        }

                        // Normalised here and kept, so later comparisons and click handlers see
                        // "from_default" instead of null.
                        if (from == null)from = "from_default"
                        when(from){
                            "from_im", "from_im_group" ,"from_im_internal"-> {
                                findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                            }
                            else -> {
                                if (!it.isBuddy){
                                    findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.GONE
                                }else{
                                    findViewById<Group>(R.id.cons_add_buddy_one).visibility = View.GONE
                                    findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility = View.VISIBLE

                                }
                            }
                        }

                        // Sh guide data is always requested for another user's page. The follow
                        // guide data is skipped for the three IM origins, so those pages can only
                        // reach the Sh guide.
                        intentPublisher.onNext(PelneFenIntent.GetShGuideData)

                        if (from!= "from_im" && from != "from_im_group" && from != "from_im_internal"){
                            intentPublisher.onNext(PelneFenIntent.GetFollowGuideData)
                        }

                    }

                    RxViewUtils.clicks(findViewById<ImageView>(R.id.iv_add_buddy_bg_two)).subscribe {
                        // The consumer is built with the relation from this render and the
                        // activity, and accept is called with Unit on each click.
                        ShowAddBuddyDialogOnClickConsumer(data, this).accept(Unit)
                    }

                    RxViewUtils.clicks(findViewById<ImageView>(R.id.iv_send_gift_bg)).subscribe {

                        // Name and avatar are read at click time, as empty strings when absent.
                        // Nothing opens if the user is not loaded. Only "from_im" with imId equal
                        // to uid differs: it returns RESULT_OK with four-argument params under
                        // IM_CHAT_COME_PARAMS and finishes.
                        val name = viewModel.data.relation?.user?.userName?:""
                        val avatar = viewModel.data.relation?.user?.icon?:""


                        UserTracker.clickSendGift(uid.toString())
                        viewModel.data.relation?.let {
                            if (it.user == null){
                                return@let
                            }

                            when(from){
                                "from_im_internal" -> {
                                    service.gotoChat(this, ChatComeParams(uid, 1, name, avatar, 1))
                                }
                                "from_im" -> {
                                    if (imId == uid){
                                        val params = ChatComeParams(uid, 1, name, avatar)
                                        val intent = Intent()
                                        intent.putExtra("IM_CHAT_COME_PARAMS", params)
                                        setResult(RESULT_OK, intent)
                                        finish()
                                    }else{
                                        service.gotoChat(this, ChatComeParams(uid, 1, name, avatar, 1))
                                    }
                                }
                                else -> {
                                    service.gotoChat(this, ChatComeParams(uid, 1, name, avatar, 1))
                                }
                            }
                        }

                    }

                    RxViewUtils.clicks(findViewById<TextView>(R.id.tv_buddy_one)).subscribe {

                        // Both this consumer and the edit one below receive the relation captured
                        // by this render.
                        ShowAddBuddyDialogConsumer(data, this).accept(Unit)
                    }

                    RxViewUtils.clicks(findViewById<ImageView>(R.id.iv_edit)).subscribe {

                        EditOrSettingConsumer(data, this).accept(Unit)
                    }

                    // Looks up a fragment added under that tag. F0 is called only when it is a
                    // GSHomeIMAddBuddyDialog and the activity is not finishing; otherwise nothing
                    // happens.
                    val dialog = supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog")
                    if (!isFinishing && dialog is GSHomeIMAddBuddyDialog){
                        dialog.F0()
                    }
                }


            }
        }
    }

    // Tracks the send-message click. With no loaded user, nothing else happens. Equal imId and uid
    // finish the page without setting a result; otherwise a chat opens with four-argument params.
    override fun confirm() {
        UserTracker.clickSendMessage(uid.toString())
        viewModel.data.relation?.user?.let {
            if (imId == uid){
                finish()
            }else{
                val params = ChatComeParams(uid, 1,it.userName , it.icon)
                service.gotoChat(this, params)
            }
        }
    }

    // Tracks the click, sends AddBuddy for uid with the entered content, then tracks the send.
    // params is not read.
    override fun addBuddy(content: String, params: ChatComeParams?){

        UserTracker.clickAddBuddy(uid)
        intentPublisher.onNext(PelneFenIntent.AddBuddy(uid,content))
        UserTracker.sendAddBuddy(content,uid.toString())
    }

    override fun cancel(){

    }

    /** The add-buddy buttons' chat with a buddy: the message button's. */
    fun openChat() = confirm()


}
