/*
 * Runs the app's main screen: a ViewPager2 with four pages (game, voice room, message center,
 * profile) that changes only when a bottom tab is clicked or a state asks for it. Tab clicks and
 * startup requests become GSMainIntent values pushed into intentPublisher. render() then handles
 * each GSMainViewState by its effectState: it switches tabs and icons, sets message badges, shows
 * toasts, shows a guide overlay, shows a sign-in web page in frame_sign, or reopens a game. A
 * "scheme_uri" extra is injected by ARouter and handled once by scheme(). Back presses either
 * close the sign-in page or go through a double-press-to-exit stream.
 */
package com.melvabex.prilezo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.common.ui.ActivityStack
import com.melvabex.gs.repository.source.sdk.GDLocationManager
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.guide.GuideViewManager
import com.melvabex.gscommoncomponent.guideview.GuideBuilder
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.UrlUtils
import com.melvabex.gsusercomponent.view.PelneFenFragment
import com.melvabex.gsvoiceroomcomponent.view.GSVoiceFragment
import app.main.GSMainIntent
import com.melvabex.prilezo.R
import app.main.TrackReporter
import com.melvabex.imbizcomponent.fragment.MsgCenterFragment
import com.melvabex.sggamecomponent.view.TormeRelFragment
import com.melvabex.web.view.SGWebViewFragment
import app.common.ui.util.statusbar.StatusBarUtils
import app.log.Logger
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager
import app.user.UserManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.get

@Route(path = "/tab/main")
class GSMainActivity : MviBaseActivity<GSMainViewModel, GSMainIntent, GSMainViewState>() {

    /**
     * Holds the game and message-center fragments it is given so the activity can call into them
     * later. The voice and profile pages are built new each time createFragment runs for positions
     * 1 and 3.
     */
    class SGPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle, msgCenterFragment: MsgCenterFragment, gameFragment: TormeRelFragment) : FragmentStateAdapter(fm, lifecycle) {

        val msgCenterFragment = msgCenterFragment
        val gameFragment = gameFragment

        /**
         * Positions 0 to 3 match the tab indexes used in render() and switchTab(). Any other
         * position falls to the else branch and gets an empty Fragment.
         */
        override fun getItemCount() =  4

        override fun createFragment(position: Int): Fragment {

            return when (position) {
                0 -> {
                    gameFragment
                }
                1 -> {
                    GSVoiceFragment()
                }
                2 -> {
                    msgCenterFragment
                }
                3 -> {
                    PelneFenFragment()
                }
                else -> {
                    Fragment()
                }
            }

        }

        /**
         * Used by the message tab's click handler, only when the message page is already the
         * current page.
         */
        fun reloadMsgCenter(){
            msgCenterFragment.findUnread()
        }

        fun reloadGame(){

            gameFragment.reload()

        }

        /**
         * render() shows the guide only when this is non-null, and passes the same value to
         * GuideViewManager.showGuide.
         */
        fun getGameView()=gameFragment.viewModelClass()

        /**
         * Called on every message tab click, whether or not that tab is already showing.
         */
        fun refreshMsgCenterView(){

            msgCenterFragment.getIMData()

        }
    }

    /**
     * Resolved from Koin on first access. With LazyThreadSafetyMode.NONE there is no locking, so
     * first access must come from a single thread. Its only use here is the guide's onDismiss
     * callback.
     */
    private val jumpService: SGJumpService by lazy(LazyThreadSafetyMode.NONE) { get<SGJumpService>() }

    override fun layout(): Int = R.layout.activity_main

    @JvmField
    @Autowired(name = "scheme_uri")
    var schemeUri: Uri? = null

    /**
     * Built while the activity is constructed, so one MsgCenterFragment and one TormeRelFragment
     * belong to each activity instance.
     */
    private val adapter = SGPagerAdapter(supportFragmentManager, lifecycle, MsgCenterFragment(), TormeRelFragment())

    /**
     * Looked up through ARouter on first use, which is the GlobalGameExit branch of render().
     */
    private val gameService: SGGameService by lazy {
        ARouter.getInstance().navigation(SGGameService::class.java)
    }

    private var animationGame: AnimationDrawable? = null

    private var animationIM: AnimationDrawable? = null

    private var animationUser: AnimationDrawable? = null

    /**
     * Only in memory: it becomes true in the guide's onShown and goes back to false when a new
     * activity instance is created.
     */
    var isFirstShowGuide = false  //引导页是否显示过

    override fun bindData() {
        // Observable.timer emits one time, so this pushes a single SendHeartbeatIntent 5 seconds
        // after bindData. onDestroy disposes heartDisposable, so the timer cannot fire after the
        // activity is destroyed.
        heartDisposable.add(Observable.timer(5L, TimeUnit.SECONDS).subscribe {
            intentPublisher.onNext(GSMainIntent.SendHeartbeatIntent)
        })

    }

    override fun initView() {
        // Must run before scheme() further down, so that schemeUri holds the launch intent's URI
        // when scheme() reads it.
        ARouter.getInstance().inject(this)

        nav_host_view_pager.adapter = adapter
        // Matched by ActivityStack.remove in onDestroy.
        ActivityStack.instance.add(this)
        // the user's place goes with the heartbeat
        GDLocationManager.instance.start(this, null)
        // With swiping turned off, the page changes only through setCurrentItem calls in render()
        // and initDefaultGame().
        nav_host_view_pager.isUserInputEnabled = false
        nav_host_view_pager.setHorizontalFadingEdgeEnabled(false)
        nav_host_view_pager.currentItem = 0
        // With four pages, a limit of 3 keeps every other page within reach of any current page.
        // For example, on page 0 pages 1 to 3 are kept, so the held fragments stay alive across
        // tab switches.
        nav_host_view_pager.offscreenPageLimit = 3
        // Messages tab: reloads unread data only if the tab is already current, always refreshes
        // IM data, then asks for tab 2. The switch itself happens in render().
        place_im.clicks().subscribe {

            if (nav_host_view_pager.currentItem == 2) {
                adapter.reloadMsgCenter()
            }
            adapter.refreshMsgCenterView()
            intentPublisher.onNext(GSMainIntent.SelectTabIntent(2))

        }
        place_game.clicks().subscribe {

            intentPublisher.onNext(GSMainIntent.SelectTabIntent(0))
        }
        place_voice.clicks().subscribe {

            intentPublisher.onNext(GSMainIntent.SelectTabIntent(1))
        }
        place_user.clicks().subscribe {

            intentPublisher.onNext(GSMainIntent.SelectTabIntent(3))
        }

        // Set up before scheme() runs, so a back press that comes right after a scheme is handled
        // is caught.
        initBack()

          scheme()
        // a shake of the phone uploads the app's log folder, as the server's log request does (MainSocket)
        Logger.getConfig()?.let { IKLogUploadManager.getInstance().setupShakeUpload(this, it.appKey, "" + UserManager.getInstance().uid, arrayListOf(it.logPath)) }

    }

    // A second back press within 2 seconds of the first one finishes the activity.
    @SuppressLint("CheckResult")
    private fun initBack() {
        // Each press is throttled to one per 100 ms and shows the toast. timeInterval measures the
        // gap since the previous press that got through, and skip(1) drops the first press.
        // Example: presses at 0 s and 1.5 s give a gap of 1500 < 2000, so the activity finishes.
        // Presses at 0 s and 3 s do nothing, but a third press at 4 s gives a gap of 1000 and
        // finishes.
        mBackClick.throttleFirst(100,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { ToastUtils.show("再次点击退出") }
                .timeInterval(TimeUnit.MILLISECONDS)
                .skip(1)
                .filter { it.time() < 2000 }
                .subscribe { this.finish() }
    }

    private fun initDefaultGame() {
        window.statusBarColor = 0xfff7f8fc.toInt()
        container.setBackgroundColor(Color.parseColor("#fff7f8fc"))
        nav_host_view_pager.setCurrentItem(1, false)
        TrackReporter.instance.trackTabChange(destination = 2)
    }

    /**
     * The tag is the one render() uses when it adds the sign-in page. While that page is present,
     * back closes it through signBack and is not counted toward exiting.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager?.findFragmentByTag("SignWebViewFragment")
        if (frag == null) {
            mBackClick.onNext(true)
        } else {
            signBack(frag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.instance.remove(this)
        // Stops the pending heartbeat timer from bindData.
        heartDisposable.dispose()
        // Releases the shake-to-upload log setup made at the end of initView.
        IKLogUploadManager.getInstance().release()
        animationGame?.stop()
        animationIM?.stop()
        animationUser?.stop()
    }

    /**
     * Runs initView's injection and scheme() step again for an intent delivered to the running
     * activity. scheme() clears schemeUri, so each injected URI runs at most once.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ARouter.getInstance().inject(this)
        scheme()
    }

    override fun intents(): Observable<MviIntent> {
        // Each Observable.just emits one value and completes. The merged stream selects tab 0 and
        // makes the one-time registrations, the read-count request and the sign check when it is
        // subscribed.
        return Observable.mergeArray(
                Observable.just(GSMainIntent.SelectTabIntent(0)),
                Observable.just(GSMainIntent.RegisterUserLevelIntent(1)),
                Observable.just(GSMainIntent.RegisterIMReadCountIntent(1)),
                Observable.just(GSMainIntent.GetReadCountIntent),
                Observable.just(GSMainIntent.RegisterTaskSchemeIntent),
                Observable.just(GSMainIntent.CheckSignIntent),
                Observable.just(GSMainIntent.RegisterGameExitIntent)
        )
    }

    /**
     * Holds only the heartbeat timer. It is created when the activity is constructed, before
     * bindData can add to it.
     */
    private var heartDisposable = CompositeDisposable()


    @SuppressLint("RestrictedApi")
    override fun render(state: GSMainViewState) {

        // Each state is handled by its effectState alone; states not listed fall to else and
        // change nothing.
        when (state.effectState) {
            GSMainViewState.EffectState.LoadingError -> {
                ToastUtils.show(state.data.errorMessage)
            }
            GSMainViewState.EffectState.SetCount -> {
                setIMBadge(state.data.imCount)

            }
            GSMainViewState.EffectState.PopWindow -> {
                val hallPopWindowItemModel = state.data.popWindow
                hallPopWindowItemModel?.let {
                    val win = it
                    when (win.type) {
                        1 -> {  //引导页如果没有展示过就展示

                            // The guide needs the game page, so tab 0 is requested first. When the
                            // guide is dismissed, jumpService opens the wolf room.
                            if ((adapter.getGameView() != null) && (!isFirstShowGuide)) {
                                intentPublisher.onNext(GSMainIntent.SelectTabIntent(0))

                                GuideViewManager.showGuide(this, adapter.getGameView(), null, this.masked, object :
                                    GuideBuilder.VisibilityListener {
                                    override fun onShown() {
                                       Logger.e("GuideViewManager", "showGuide onShown")
                                        isFirstShowGuide = true
                                    }

                                    override fun onDismiss() {
                                        Logger.e("GuideViewManager", "showGuide onDismiss")
                                        jumpService.openRoomWolf(this@GSMainActivity)

                                    }
                                })
                            }

                        }
                        // Shows frame_sign and puts the sign-in web page in it under the tag
                        // onBackPressed looks for. Both the page's onClose and a back press end in
                        // signBack, which removes the page again.
                        3 -> {
                            frame_sign.visibility = View.VISIBLE
                            val fargement = SGWebViewFragment()
                            fargement.setCallbackNonNull(object : SGWebViewFragment.CallBack {
                                override fun onClose() {
                                    signBack(fargement)
                                }
                            })
                            // The URL comes from SGConfig.H5.signUrl(); the two numeric arguments
                            // are passed through to createLazyArgs unchanged.
                            val args = SGWebViewFragment.Companion.createLazyArgs(SGConfig.H5.signUrl(), 2, 0)
                            fargement.arguments = args
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.frame_sign, fargement, "SignWebViewFragment")
                                .commit()
                        }
                    }
                }
            }
            // Switches tabs by pushing SelectTabIntent rather than moving the pager here, so the
            // icons and badges are updated in the SelectTab branch. Any other task is ignored.
            GSMainViewState.EffectState.TaskScheme -> {
                state.data.taskExecution?.let {
                    when (it.task) {
                        Task.SETCURRENTITEM -> {

                            intentPublisher.onNext(GSMainIntent.SelectTabIntent(2))
                        }
                         Task.VOICE_ROOM -> {

                            intentPublisher.onNext(GSMainIntent.SelectTabIntent(1))
                        }
                        else -> {
                        }
                    }
                }
            }
            GSMainViewState.EffectState.SelectTab -> {
                // switchTab updates the icons before the pager moves. For every tab the pager
                // jumps with no smooth scroll, the status bar becomes transparent and the
                // container white.
                switchTab(state.data.selectTab.index)
                when (state.data.selectTab.index) {
                    0 -> {
                        window.statusBarColor = android.graphics.Color.TRANSPARENT
                        container.setBackgroundResource(android.R.color.white)
                        nav_host_view_pager.setCurrentItem(0, false)
                        // Only tabs 0 and 3 send a tab-change track, with destination 1 and 4.
                        // Tabs 1 and 2 send none.
                        TrackReporter.instance.trackTabChange(destination = 1)
                    }
                    1 -> {
                        window.statusBarColor = android.graphics.Color.TRANSPARENT
                        container.setBackgroundResource(android.R.color.white)
                        nav_host_view_pager.setCurrentItem(1, false)
                    }
                    2 -> {
                        window.statusBarColor = android.graphics.Color.TRANSPARENT
                        container.setBackgroundResource(android.R.color.white)
                        nav_host_view_pager.setCurrentItem(2, false)
                    }
                    3 -> {
                        window.statusBarColor = android.graphics.Color.TRANSPARENT
                        container.setBackgroundResource(android.R.color.white)
                        nav_host_view_pager.setCurrentItem(3, false)
                        TrackReporter.instance.trackTabChange(destination = 4)
                    }

                }

                // An index outside 0 to 3 changes neither the icons nor the page, but still goes
                // through initBadge as a tab other than messages.
                initBadge(state.data.selectTab.index)
            }

            GSMainViewState.EffectState.GlobalGameExit -> {
                state.data.gameExit?.let {
                    // Only a player who is not the room owner is sent back into the game, through
                    // a wolf-game URI built from the roomId.
                    if (!it.roomOwner) {
                        gameService.gameSchema(this, UrlUtils.buildWolfGameUri(it.roomId))
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Undoes what render's type 3 branch did: removes the web page, reloads the game page, sets
     * the status bar transparent with StatusBarUtils mode true, and hides frame_sign.
     */
    private fun signBack(fragment: Fragment) {
        supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        adapter.reloadGame()
        window.statusBarColor = Color.parseColor("#00000000"); StatusBarUtils.setStatusBarMode(window, true)
        frame_sign.visibility = View.GONE
    }

    /**
     * Both badge views get the same text, and initBadge picks which one shows for the current
     * page. For example, 5 shows "5" and 150 shows "99+". A count of 0 or less clears both badges.
     */
    private fun setIMBadge(count: Int) {

        if (count > 0) {
            val num = if (count > 99) "99+" else count.toString()
            tv_im_red.text = num
            tv_im_red_sed.text = num

            initBadge(nav_host_view_pager.currentItem)
        } else {
            removeBadge()
        }

    }

    /**
     * On the message tab (2) only tv_im_red_sed may show; on every other tab only tv_im_red may
     * show. Each one shows only when its text is not blank, so after removeBadge both stay hidden.
     */
    private fun initBadge(id: Int) {
        if (id == 2) {
            tv_im_red.visibility = View.GONE
            tv_im_red_sed.visibility = if (tv_im_red_sed.text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            tv_im_red.visibility = if (tv_im_red.text.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tv_im_red_sed.visibility = View.GONE
        }
    }

    /**
     * Clearing the text as well as hiding the views makes later initBadge calls keep both badges
     * hidden.
     */
    private fun removeBadge() {
        tv_im_red.text = ""
        tv_im_red_sed.text = ""
        tv_im_red.visibility = View.GONE
        tv_im_red_sed.visibility = View.GONE
    }

    /**
     * Created when the activity is constructed, so it exists before initBack subscribes to it in
     * initView.
     */
    private val mBackClick = PublishSubject.create<Boolean>()

    /**
     * Clearing schemeUri after execute means a later scheme() call, from onNewIntent for example,
     * does not run the same URI again.
     */
    private fun scheme() {
        if (schemeUri != null) {

            SGSchemeManage.instance.execute(this@GSMainActivity, schemeUri!!)
            schemeUri = null

        }
    }

    /**
     * For the selected tab, its static icon is made INVISIBLE (so it keeps its layout space) and
     * every *_sed static icon is hidden. Every SVGA view has its callback cleared and its
     * animation stopped and cleared, and only the selected tab's SVGA view is left visible.
     * playTab then plays it, and at the end it hands over to the tab's *_sed static icon.
     */
    private fun switchTab(position: Int){
        animationGame?.stop()
        animationIM?.stop()
        animationUser?.stop()
        when (position) {
            0 -> {//游戏
                iv_main_icon_im.visibility = View.VISIBLE
                iv_main_icon_voice.visibility = View.VISIBLE

                iv_main_icon_game.visibility = View.INVISIBLE
                iv_main_icon_my.visibility = View.VISIBLE
                iv_main_icon_im_sed.visibility = View.INVISIBLE
                iv_main_icon_voice_sed.visibility = View.INVISIBLE
                iv_main_icon_game_sed.visibility = View.INVISIBLE
                iv_main_icon_my_sed.visibility = View.INVISIBLE

                iv_main_icon_im_sed_svg?.callback = null
                iv_main_icon_im_sed_svg?.stopAnimation(true)
                iv_main_icon_im_sed_svg.visibility = View.GONE

                iv_main_icon_game_sed_svg?.callback = null
                iv_main_icon_game_sed_svg?.stopAnimation(true)
                iv_main_icon_game_sed_svg.visibility = View.VISIBLE

                iv_main_icon_voice_sed_svg?.callback = null
                iv_main_icon_voice_sed_svg?.stopAnimation(true)
                iv_main_icon_voice_sed_svg.visibility = View.GONE

                iv_main_icon_my_sed_svg?.callback = null
                iv_main_icon_my_sed_svg?.stopAnimation(true)
                iv_main_icon_my_sed_svg.visibility = View.GONE

                playTab(iv_main_icon_game_sed,iv_main_icon_game_sed_svg,"main_tab_game.svga")
            }
            1 -> {//语音房
                iv_main_icon_im.visibility = View.VISIBLE
                iv_main_icon_game.visibility = View.VISIBLE
                iv_main_icon_voice.visibility = View.INVISIBLE
                iv_main_icon_my.visibility = View.VISIBLE

                iv_main_icon_im_sed.visibility = View.INVISIBLE
                iv_main_icon_game_sed.visibility = View.INVISIBLE
                iv_main_icon_my_sed.visibility = View.INVISIBLE
                iv_main_icon_voice_sed.visibility = View.INVISIBLE

                iv_main_icon_im_sed_svg?.callback = null
                iv_main_icon_im_sed_svg?.stopAnimation(true)
                iv_main_icon_im_sed_svg.visibility = View.GONE

                iv_main_icon_game_sed_svg?.callback = null
                iv_main_icon_game_sed_svg?.stopAnimation(true)
                iv_main_icon_game_sed_svg.visibility = View.GONE

                iv_main_icon_voice_sed_svg?.callback = null
                iv_main_icon_voice_sed_svg?.stopAnimation(true)
                iv_main_icon_voice_sed_svg.visibility = View.VISIBLE

                iv_main_icon_my_sed_svg?.callback = null
                iv_main_icon_my_sed_svg?.stopAnimation(true)
                iv_main_icon_my_sed_svg.visibility = View.GONE

                playTab(iv_main_icon_voice_sed,iv_main_icon_voice_sed_svg,"main_tab_voice.svga")
            }
            2 -> {//消息
                iv_main_icon_im.visibility = View.INVISIBLE
                iv_main_icon_game.visibility = View.VISIBLE
                iv_main_icon_voice.visibility = View.VISIBLE
                iv_main_icon_my.visibility = View.VISIBLE

                iv_main_icon_im_sed.visibility = View.INVISIBLE
                iv_main_icon_game_sed.visibility = View.INVISIBLE
                iv_main_icon_voice_sed.visibility = View.INVISIBLE
                iv_main_icon_my_sed.visibility = View.INVISIBLE

                iv_main_icon_im_sed_svg?.callback = null
                iv_main_icon_im_sed_svg?.stopAnimation(true)
                iv_main_icon_im_sed_svg.visibility = View.VISIBLE

                iv_main_icon_game_sed_svg?.callback = null
                iv_main_icon_game_sed_svg?.stopAnimation(true)
                iv_main_icon_game_sed_svg.visibility = View.GONE

                iv_main_icon_voice_sed_svg?.callback = null
                iv_main_icon_voice_sed_svg?.stopAnimation(true)
                iv_main_icon_voice_sed_svg.visibility = View.GONE

                iv_main_icon_my_sed_svg?.callback = null
                iv_main_icon_my_sed_svg?.stopAnimation(true)
                iv_main_icon_my_sed_svg.visibility = View.GONE

                playTab(iv_main_icon_im_sed,iv_main_icon_im_sed_svg,"main_tab_msg.svga")
            }

            3 -> {//我的
                iv_main_icon_im.visibility = View.VISIBLE
                iv_main_icon_game.visibility = View.VISIBLE
                iv_main_icon_voice.visibility = View.VISIBLE
                iv_main_icon_my.visibility = View.INVISIBLE

                iv_main_icon_im_sed.visibility = View.INVISIBLE
                iv_main_icon_game_sed.visibility = View.INVISIBLE
                iv_main_icon_voice_sed.visibility = View.INVISIBLE
                iv_main_icon_my_sed.visibility = View.INVISIBLE

                iv_main_icon_im_sed_svg?.callback = null
                iv_main_icon_im_sed_svg?.stopAnimation(true)
                iv_main_icon_im_sed_svg.visibility = View.GONE

                iv_main_icon_game_sed_svg?.callback = null
                iv_main_icon_game_sed_svg?.stopAnimation(true)
                iv_main_icon_game_sed_svg.visibility = View.GONE

                iv_main_icon_voice_sed_svg?.callback = null
                iv_main_icon_voice_sed_svg?.stopAnimation(true)
                iv_main_icon_voice_sed_svg.visibility = View.GONE

                iv_main_icon_my_sed_svg?.callback = null
                iv_main_icon_my_sed_svg?.stopAnimation(true)
                iv_main_icon_my_sed_svg.visibility = View.VISIBLE

                playTab(iv_main_icon_my_sed,iv_main_icon_my_sed_svg,"main_tab_my.svga")

            }
        }
    }

    /**
     * Decodes the named asset file and plays it on imageView. The callback set below, and the
     * onError path, both replace the animation with defaultImageView.
     */
    private  fun playTab(defaultImageView: ImageView, imageView: SVGAImageView, url: String){

            val parseCompletion = object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {

                    val drawable = SVGADrawable(videoItem)

                    // One loop means onFinished fires after a single run, which swaps in the
                    // static selected icon.
                    imageView?.loops = 1
                    imageView?.setImageDrawable(drawable)
                    imageView?.startAnimation()
                }

                // If decoding fails, the static selected icon is shown at once, so the tab is
                // never left without a selected icon.
                override fun onError() {
                    defaultImageView?.visibility = View.VISIBLE
                    imageView?.visibility = View.GONE
                }
            }

            SVGAParser(this).decodeFromAssets(url, parseCompletion)

            // switchTab clears this callback on every SVGA view before the next tab is played, so
            // a finished or stopped animation on a tab that is no longer selected does not swap
            // its icons.
            imageView?.callback = object : SVGACallback {

                override fun onPause() {

                }

                override fun onFinished() {
                    defaultImageView?.visibility = View.VISIBLE
                    imageView?.visibility = View.GONE
                }

                override fun onRepeat() {

                }

                override fun onStep(frame: Int, percentage: Double) {
                }

            }

    }

}
