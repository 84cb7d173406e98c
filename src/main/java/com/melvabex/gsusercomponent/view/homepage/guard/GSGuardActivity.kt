/*
 * Shows the guard screen for the user in uid: a couple card, a top-three ranking and a paged guard
 * list, driven by an MVI loop. initView wires the views and the refresh and load-more listeners,
 * which push PelneFenIntent values into intentPublisher. intents() supplies the opening record and
 * clear intents, and render reacts to each PelneFenViewState effect by updating the header,
 * ranking, list adapter and dialogs. Paging relies on lastGuardId and hasMore from the view state,
 * and the shared loadingAnimator spins the footer icon while a page loads. Sending a gift through
 * the once-configured gift panel plays a fade and then reloads the first page.
 */
package com.melvabex.gsusercomponent.view.homepage.guard

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog3.LoadingDialog
import app.base.AppContext
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.widget.dialog.DialogHelper
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.IGSHomeIMAddBuddyDialog
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.rx.RxView
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.common.util.DialogUtils
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import app.pelnefen.mapping.realname.GSGuardViewModel
import io.reactivex.Observable
import kotlinx.android.synthetic.main.user_activity_guard.*
import org.koin.android.ext.android.inject

/**
 * 守护榜
 */
@Route(path = "/user/guard")
class GSGuardActivity : MviBaseActivity<GSGuardViewModel, PelneFenIntent, PelneFenViewState>(),
    IGSHomeIMAddBuddyDialog {

    /**
     * Created in initView and reused for the screen's life. A full load replaces its items; a
     * later page is appended or inserted before the trailing placeholder.
     */
    private lateinit var adapter: PelneFenAdapter

    /**
     * Filled from the "user_id" extra by ARouter injection in initView, and stays -1 when the
     * extra is absent. Every intent sent from this screen carries it.
     */
    @Autowired(name = "user_id")
    @JvmField var uid = -1L

    /**
     * Set to false after the first initGiftBusiness call, so the gift panel and its click handler
     * are configured for the first couple user only. Later calls do nothing.
     */
    private var isFirstShow = true

    private val jumpService: SGJumpService by inject()

    /**
     * Built on first use. It is shown for ShowLoading and dismissed with a delay by the error,
     * GoIM and DATA branches of render.
     */
    private val dialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun initView() {
        // Must run before anything reads uid, including the listeners set below and intents().
        ARouter.getInstance().inject(this)
        TrackReporter.reportGuardView()
        RxView.clicks(iv_back)
            .subscribe { finish() }

        adapter = PelneFenAdapter(supportFragmentManager, null)
        rv_root.adapter = adapter

        val layoutManager = LinearLayoutManager(this)
        rv_root.layoutManager = layoutManager
        rv_root.isNestedScrollingEnabled = false

        // Auto load-more is off, so paging starts only from an explicit load-more gesture handled
        // by the listener below.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)
        smart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A pull-to-refresh is dropped while a page load is still running, so a first-page
                // request is not issued on top of it.
                if (smart.state === RefreshState.Loading) {
                    return
                }
                // A refresh always asks for the first page again.
                intentPublisher.onNext(PelneFenIntent.GuardRecordIntent(uid))
            }
        })

        smart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // No request is sent when the current state has isLoadedOk set or hasMore is
                // false; the footer spinner stops and the layout is told the load finished.
                // Otherwise the spinner starts and the page after lastGuardId is requested.
                when {
                    viewState.data.isLoadedOk -> {
                        loadingAnimator.cancel()
                        smart.finishLoadMore(true)
                        return
                    }
                    !viewState.data.hasMore -> {
                        loadingAnimator.cancel()
                        smart.finishLoadMore(true)
                        return
                    }
                    else -> {
                        loadingAnimator.start()
                        intentPublisher.onNext(
                            PelneFenIntent.GuardRecordPageIntent(
                                uid,
                                viewState.data.lastGuardId,
                                false
                            )
                        )
                    }
                }
            }
        })


        /**
         * 守护排行
         */
        RxView.clicks(iv_right_rank).subscribe {
            // This icon and the background image below open the same rank page, built from
            // guardRankUrl for uid, with 1 passed through to openWebUrl.
            jumpService.openWebUrl(
                this,
                SGConfig.H5.urlLocalToSub(
                    SGConfig.H5.guardRankUrl(),
                    uid
                ), 1
            )
        }

        /**
         * 排行视图
         */
        RxView.clicks(iv_guard_bg).subscribe {
            jumpService.openWebUrl(
                this,
                SGConfig.H5.urlLocalToSub(
                    SGConfig.H5.guardRankUrl(),
                    uid
                ), 1
            )
        }
    }

    override fun layout(): Int {
        return R.layout.user_activity_guard
    }

    /**
     * Reading loadingAnimator here builds it if no load used it yet. Cancelling stops an infinite
     * spin that may still be running.
     */
    override fun onDestroy() {
        super.onDestroy()
        giftModelView?.resetPanel()
        loadingAnimator?.cancel()
    }


    /**
     * Emits the first-page record intent for uid, then the clear intent, both synchronously on
     * subscription.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(
            Observable.just(PelneFenIntent.GuardRecordIntent(uid)),
            Observable.just(PelneFenIntent.GuardClearIntent)
        )
    }

    override fun bindData() {
    }

    /**
     * Only the effect states listed here change the screen; any other state is ignored.
     */
    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.Loading -> {
                // Plays only the refresh header animation without calling onRefresh, so no second
                // record intent is sent.
                smart?.autoRefreshAnimationOnly()
            }
            PelneFenViewState.EffectState.LoadingError -> {
                // A failed load ends both refresh and load-more and stops the footer spinner,
                // leaving the list ready for another attempt.
                DialogUtils.dismissAfterDelay(this, dialog)
                ToastUtils.showToast(state.data.errorMessage)
                smart?.finishRefresh(true)
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
            }
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissAfterDelay(this, dialog)
                ToastUtils.showToast(state.data.errorMessage)
            }
            PelneFenViewState.EffectState.GoIM -> {
                DialogUtils.dismissAfterDelay(this, dialog)
                val fragmentStr = "GSHomeIMAddBuddyDialog"
                // After an add-buddy request, couple info decides the card. With it, the gift card
                // replaces the follow card and the gift panel is set up. Without it, the follow
                // card stays and opens the add-buddy dialog again.
                if (state.data.hasCoupleInfo) {
                    cons_add_buddy_one.visibility = View.GONE
                    cons_add_buddy_two.visibility = View.VISIBLE
                    state.data.coupleUserInfo?.let {
                        initGiftBusiness(it)
                    }
                } else {
                    cons_add_buddy_one.visibility = View.VISIBLE
                    cons_add_buddy_two.visibility = View.GONE
                    RxView.clicks(cons_add_buddy_one).subscribe {
                        val dialog = GSHomeIMAddBuddyDialog()
                        dialog.showAllowingStateLoss(supportFragmentManager, "GSHomeIMAddBuddyDialog")
                        TrackReporter.reportGuardFollowClick()
                    }
                }

                // Looks up the add-buddy dialog by the same tag used when it was shown, and closes
                // it unless the activity is finishing.
                val fragment = supportFragmentManager?.findFragmentByTag(fragmentStr)
                val faAddBuddyDialog = fragment as? GSHomeIMAddBuddyDialog
                if (!isFinishing && faAddBuddyDialog != null) {
                    faAddBuddyDialog.dismissAllowingStateLoss()
                }
            }
            PelneFenViewState.EffectState.DATA -> {
                DialogUtils.dismissAfterDelay(this, dialog)
                // isLoadedOk marks a full first-page load that rebuilds the header, ranking and
                // list. Otherwise the state holds a further page that is merged into the adapter.
                if (state.data.isLoadedOk) {
                    smart?.finishRefresh(true)
                    val coupleUserInfo = state.data.coupleUserInfo
                    //cp 信息
                    if (coupleUserInfo != null) {
                        val userId = coupleUserInfo.uid
                        portraitView_me.load(coupleUserInfo.avatar)
                        portraitView_me.setFrameImageURI(coupleUserInfo.frameUri)
                        // 自己是cp
                        val isMe = PelneFenSdk.getInstance().uid == userId
                        // When the viewer is the couple user, the title area shows only the
                        // right-hand text, which opens that user's guard record, and both buddy
                        // cards are hidden.
                        if (isMe) {
                            tv_right_title.visibility = View.VISIBLE
                            iv_right_title.visibility = View.GONE
                            tv_title.visibility = View.GONE
                            tv_title_count.visibility = View.GONE
                            cons_add_buddy_one.visibility = View.GONE
                            cons_add_buddy_two.visibility = View.GONE
                            RxView.clicks(tv_right_title).subscribe {
                                jumpService.openGuardRecord(this, userId)
                            }
                        } else {
                            tv_right_title.visibility = View.GONE
                            iv_right_title.visibility = View.VISIBLE
                            tv_title.visibility = View.VISIBLE
                            tv_title_count.visibility = View.VISIBLE
                            // For other viewers, isBuddy picks the card: buddies get the gift
                            // card, and everyone else gets the follow card that opens the
                            // add-buddy dialog.
                            if (coupleUserInfo.isBuddy) {
                                cons_add_buddy_one.visibility = View.GONE
                                cons_add_buddy_two.visibility = View.VISIBLE
                                initGiftBusiness(coupleUserInfo)
                            } else {
                                cons_add_buddy_one.visibility = View.VISIBLE
                                cons_add_buddy_two.visibility = View.GONE
                                RxView.clicks(cons_add_buddy_one).subscribe {
                                    val dialog = GSHomeIMAddBuddyDialog()
                                    dialog.showAllowingStateLoss(supportFragmentManager, "GSHomeIMAddBuddyDialog")
                                    TrackReporter.reportGuardFollowClick()
                                }
                            }
                            tv_title_count.text = "${coupleUserInfo.guardCount}"
                            // Opens a single-button rules dialog. The cancel button is hidden, and
                            // confirm only closes it.
                            RxView.clicks(iv_right_title).subscribe {
                                val dialog = TwoButtonDialog(this).apply {
                                    title = "守护规则"
                                    contentText =
                                        "1.你可以通过“赠送礼物”提高对TA的守护值\n" +
                                                "2.对TA的守护值达到52就可以在CP墙中向TA求婚啦\n" +
                                                "3.5金币的礼物=1点守护值"
                                    setCancelVisibility(View.GONE)
                                    confirmText = "知道了"
                                    setConfirmTextColor(Color.parseColor("#FC7D05"))
                                    setOnBtnClickListener(object :
                                        TwoButtonDialog.DialogActionListener {
                                        override fun onConfirm(dialog: TwoButtonDialog?) {
                                            dialog?.dismiss()
                                        }

                                        override fun onCancel(dialog: TwoButtonDialog?) {
                                            dialog?.dismiss()
                                        }

                                        override fun onStateChanged(
                                            dialog: TwoButtonDialog?,
                                            isDismiss: Boolean
                                        ) {
                                        }
                                    })
                                }
                                dialog.show()
                            }
                        }
                    }
                    val guardRankList = state.data.guardRanking
                    if (guardRankList != null) {
                        // All three podium slots are reset first, so a ranking shorter than three
                        // leaves the remaining slots with default text and a count of 0. For
                        // example, two entries fill slots 1 and 2 while slot 3 keeps the defaults.
                        // Entries past index 2 are ignored.
                        iv_rank_1.visibility = View.GONE
                        iv_rank_2.visibility = View.GONE
                        iv_rank_3.visibility = View.GONE
                        tv_rank_name_1.text = "虚位以待"
                        tv_rank_name_2.text = "虚位以待"
                        tv_rank_name_3.text = "虚位以待"
                        tv_rank_guard_count_1.text = "0 守护值"
                        tv_rank_guard_count_2.text = "0 守护值"
                        tv_rank_guard_count_3.text = "0 守护值"
                        guardRankList.forEachIndexed { index, it ->
                            when (index) {
                                0 -> {
                                    iv_rank_1.visibility = View.VISIBLE
                                    // Each ranking entry must be a GuardUserInfo; any other type
                                    // throws ClassCastException.
                                    val data = it as PelneFen.GuardUserInfo
                                    // Only the first slot passes a default head drawable.
                                    portraitView_rank_1.loadPortrait(data.avatar,R.drawable.user_icon_guard_user_head_default)
                                    tv_rank_name_1.text = data.nickname
                                    tv_rank_guard_count_1.text = "${data.guardCount} 守护值"
                                }
                                1 -> {
                                    iv_rank_2.visibility = View.VISIBLE
                                    val data = it as PelneFen.GuardUserInfo
                                    portraitView_rank_2.loadPortrait(data.avatar)
                                    tv_rank_name_2.text = data.nickname
                                    tv_rank_guard_count_2.text = "${data.guardCount} 守护值"
                                }
                                2 -> {
                                    iv_rank_3.visibility = View.VISIBLE
                                    val data = it as PelneFen.GuardUserInfo
                                    portraitView_rank_3.loadPortrait(data.avatar)
                                    tv_rank_name_3.text = data.nickname
                                    tv_rank_guard_count_3.text = "${data.guardCount} 守护值"
                                }
                            }
                        }
                    }

                    val guardList = state.data.guardList
                    if (guardList != null) {
                        // An empty list gets a single tip item, and load-more is turned off.
                        if (guardList!!.isEmpty()) {
                            guardList!!.add(PelneFen.GuardTip("还没有收到礼物哦~"))
                            smart.setEnableLoadMore(false)
                        } else {
                            // Without couple info the id is 0L, so the placeholder is added
                            // whenever the viewer's uid is not 0.
                            val userId = state.data.coupleUserInfo?.uid ?: 0L
                            // cp不是自己才添加占位
                            if (PelneFenSdk.getInstance().uid != userId) {
                                // The placeholder goes last, and further pages are inserted in
                                // front of it.
                                state.data.guardList.add(PelneFen.Placeholder)
                            }
                            smart.setEnableLoadMore(true)
                        }
                    }

                    // Scrolls to the top before the whole list is replaced, so a reload does not
                    // keep an old scroll offset.
                    rv_root?.scrollToPosition(0)
                    adapter.replaceAll(state.data.guardList)
                    state.data.handled = false
                } else {
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    // This uses the same rule as the first page. For a viewer other than the
                    // couple user (0L without couple info), the list ends with a placeholder, so
                    // new items go at itemCount - 1. For example, 10 guards plus the placeholder
                    // make 11 items, and the page is inserted at index 10. Otherwise new items are
                    // appended.
                    val userId = if (state.data.coupleUserInfo != null) {
                        state.data.coupleUserInfo?.uid ?: 0L
                    } else 0L
                    val guardList = state.data.guardList
                    if (PelneFenSdk.getInstance().uid != userId) {
                        adapter.addAllAt(adapter.itemCount - 1,guardList)
                    } else {
                        adapter.addAll(guardList)
                    }
                }
                // The footer text and progress icon follow hasMore after every DATA state, whether
                // full or paged.
                if (state.data.hasMore) {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE
                } else {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    /**
     * Rotates the footer progress icon one full linear turn every 360 ms and restarts forever,
     * until one of the cancel calls stops it.
     */
    private val loadingAnimator by lazy {
        val moreIV = load_more.findViewById<View>(R.id.common_iv_progress)
        val ofFloat = ObjectAnimator.ofFloat(moreIV, View.ROTATION, 0f, 360f)
        ofFloat.duration = 360L
        ofFloat.repeatMode = ObjectAnimator.RESTART
        ofFloat.repeatCount = ObjectAnimator.INFINITE
        ofFloat.interpolator = LinearInterpolator()
        ofFloat
    }

    private fun initGiftBusiness(coupleUserInfo: PelneFen.CoupleUserInfo) {
        if (isFirstShow) {
            // A send click is swallowed when isCheckRealName shows its dialog. Otherwise the gift
            // panel animates in.
            RxView.clicks(cons_add_buddy_two).subscribe {
                if (isCheckRealName()) {
                    return@subscribe
                }
                TrackReporter.reportGuardSendGiftClick()
                giftModelView.animateShow(true)
            }
            // Points the panel at the couple user. The image set by the send callback is the one
            // that showGiftAnimator fades after a successful send.
            giftModelView.setImType(1)
            giftModelView.setGroupId(0)
            giftModelView.setUserToPresent(
                ChatComeParams(
                    coupleUserInfo.uid.toLong(),
                    1,
                    coupleUserInfo.nickname,
                    coupleUserInfo.avatar
                )
            )
            giftModelView.setSendSuccessCallback { result, gift, toUser ->
                showGiftAnimator()
            }
            giftModelView.setOnSendCallback {
                sim_gift_view?.setImageURI(it.img)
            }
            // Called last, after the type, group, recipient and callbacks have been set.
            giftModelView.initView()
            isFirstShow = false
        }
    }

    /**
     * Callback from the add-buddy dialog. It sends the typed content with uid, and the GoIM state
     * that follows switches the cards and closes the dialog.
     */
    override fun addBuddy(content: String, params: ChatComeParams?) {
        intentPublisher.onNext(PelneFenIntent.GuardLoadIntent(uid, content))
    }

    private fun isCheckRealName(): Boolean {
        // Shows the real-name dialog and returns true only when isPhoneBind is false and
        // authStatus is 1. A null SDK instance, a bound phone or any other status lets the send go
        // ahead.
        if (PelneFenSdk.getInstance()?.isPhoneBind != false || viewState.data.authStatus != 1) {
            return false
        }
        realNameDialog()
        return true
    }

    private fun realNameDialog() {
        DialogHelper.showTwoButtonDialog(this, "实名认证", AppContext.getString(R.string.text_auth), AppContext.getString(R.string.global_cancel), AppContext.getString(R.string.confirm),
                object : TwoButtonDialog.SimpleButtonListener {
                    // Confirm opens the phone-binding screen with the current user's sid; cancel
                    // does nothing.
                    override fun onConfirm(dialog: TwoButtonDialog?) {
                        // userModel must be a PelneFenInfo; any other type throws
                        // ClassCastException.
                        jumpService.openBindPhone(this@GSGuardActivity, "", (PelneFenSdk.getInstance().userModel as PelneFenInfo).sid, 1)
                    }

                    override fun onCancel(dialog: TwoButtonDialog?) {
                    }
                }
        )
    }

    /**
     * Fades sim_gift_view in and out over 1000 ms through four keyframes, about 333 ms per
     * segment: fade in, hold, fade out. When it ends, the first page of records for uid is
     * requested again.
     */
    private fun showGiftAnimator() {
        val animator = ObjectAnimator.ofFloat(sim_gift_view, "alpha", 0f, 1f, 1f, 0f)
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                intentPublisher.onNext(PelneFenIntent.GuardRecordIntent(uid))
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.start()
    }
}
