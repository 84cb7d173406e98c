/*
 * A routed screen for the couple page of target_uid: on start it emits LoadCouple and InitialLoad,
 * and every later user action reaches the view model as an intent through intentPublisher. Each
 * PelneFenViewState returned comes back through render, which switches on effectState. First pages
 * rebuild the header portraits, the ring animation, the ring grid and the main list, while later
 * pages are appended before the list's footer item. isSelf, hasCouple and isLoading are written by
 * render and the loading helpers, and the scroll, pull and click listeners set up in initView read
 * them. Pulling the top area down zooms the background, and releasing it after the zoom reaches
 * its cap reloads the couple data.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import app.ui.dialog3.LoadingDialog
import app.device.DensityUtil as DensityUtils
import com.infra.base.android.context.GlobalContext
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.header.material.CircleImageView
import com.scwang.smart.refresh.header.material.MaterialProgressDrawable
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.dialog.TwoButtonDialog
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.user.UserManager
import app.user.clicks
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.PelneFenViewState
import app.user.adapter.GSCoupleRingAdapter
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import io.reactivex.Observable
import java.net.URL
import kotlinx.android.synthetic.main.user_activity_couple.*
import org.koin.java.KoinJavaComponent

@Route(path = "/user/couple")
class GSCoupleActivity : MviBaseActivity<GSCoupleViewModel, PelneFenIntent, PelneFenViewState>() {

    /**
     * Filled from the route extra "target_uid" by ARouter.inject in initView and stays 0 until
     * then; every LoadCouple and LoadRingList intent sent here carries this value.
     */
    @Autowired(name = "target_uid")
    @JvmField
    var target_uid: Long = 0

    /** The route injector's name for [target_uid]. */
    var targetUid: Long
        get() = target_uid
        set(value) { target_uid = value }

    /**
     * The loading dialog is built on first access through the dialog delegate further down, so
     * nothing is created until a render branch shows or dismisses it.
     */
    private val dialogLazy = lazy { LoadingDialog(this) }
    /**
     * Assigned in initView; render and updateLoadMore use it, so a state rendered before initView
     * would throw for an uninitialized lateinit.
     */
    private lateinit var adapter: PelneFenAdapter
    /**
     * Screen width in pixels, read once in initView; the pull-zoom widens the top background
     * relative to it.
     */
    private var screenWidth = 0
    /**
     * True when the signed-in uid equals either the self or the couple uid of the last first-page
     * state; it gates ring selection and the more button.
     */
    private var isSelf = false
    /**
     * Set on every first-page render from whether coupleInfo is present; it decides whether the
     * ring views and ring grid are shown.
     */
    private var hasCouple = false
    private lateinit var ringAdapter: GSCoupleRingAdapter
    val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * The spinner drawable and its circle view are created in initLoading, and both stay null
     * until that has run.
     */
    private var mProgress: MaterialProgressDrawable? = null
    private var mCircleView: ImageView? = null
    /**
     * Set by showLoading and cleared by hideLoading; a pull release does not reload while it is
     * true, and a delayed spinner start is dropped if it has already gone false.
     */
    private var isLoading = false

    override fun layout(): Int {
        return R.layout.user_activity_couple
    }

    override fun bindData() {
    }

    /**
     * Observable.just reads target_uid when intents() is called, so these two intents carry
     * whatever value the field holds at that moment.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(
            Observable.just(PelneFenIntent.LoadCouple(target_uid)),
            Observable.just(PelneFenIntent.InitialLoad)
        )
    }

    /**
     * Wires every listener and adapter; it must run before any state reaches render because render
     * uses adapter and ringAdapter.
     */
    override fun initView() {
        // Injects the route extras into target_uid before any listener below can send an intent
        // that reads it.
        ARouter.getInstance().inject(this)
        initLoading()
        findViewById<ImageView>(R.id.iv_back).clicks().subscribe {
            finish()
        }
        TrackReporter.reportCpwallView()

        // The adapter's callback asks for the next ring page using the cursor held in the current
        // view state.
        adapter =
            PelneFenAdapter(supportFragmentManager) {
                intentPublisher.onNext(
                    PelneFenIntent.LoadRingList(
                        target_uid,
                        viewState.data.nextCursor
                    )
                )
            }
        val rvRoot = findViewById<RecyclerView>(R.id.rv_root)
        rvRoot.adapter = adapter
        rvRoot.layoutManager = LinearLayoutManager(this).apply { }
        // Refresh and load-more are both turned off, so the refresh layout only supplies header
        // drag events for the pull-zoom; paging is done by the scroll listener below.
        smart.setEnableRefresh(false)
        smart.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.rv_root).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list can't move further down. The
                // request is skipped before the first page has loaded (pageIndex below 1) or when
                // the state reports no more data.
                if (!recyclerView.canScrollVertically(1)) {
                    if (viewState.data.pageIndex < 1) {
                        return
                    }
                    if (!viewState.data.hasMore) {
                        return
                    }
                    intentPublisher.onNext(
                        PelneFenIntent.LoadRingList(
                            target_uid,
                            viewState.data.nextCursor
                        )
                    )
                }
            }
        })
        // Because y runs from 0 when expanded to minus totalScrollRange when collapsed, alpha runs
        // from 0 to 1. For example, with a range of 300 and y at -150, alpha is 0.5 and the
        // toolbar turns half-opaque white.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha =
                appBarLayout.y / appBarLayout.totalScrollRange * -1
            val color = Color.parseColor("#FFFFFF")
            findViewById<Toolbar>(R.id.toolbar_top).setBackgroundColor(changeAlpha(color, alpha))
            // Until the bar is fully collapsed, the list title keeps its rounded top corners; at
            // alpha 1 it becomes a flat white strip.
            if (alpha < 1.0f) {
                findViewById<ConstraintLayout>(R.id.list_title_layout).setBackgroundResource(R.drawable.user_shape_corner20_top)
            } else {
                findViewById<ConstraintLayout>(R.id.list_title_layout).setBackgroundResource(R.color.white)
            }
            // The pull layout accepts drags only while the bar is fully expanded, so the zoom
            // can't begin in the middle of a scroll.
            smart.isEnabled = verticalOffset == 0
        })

        val outMetrics = DisplayMetrics()
        GlobalContext.getWindowManager().defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels
        // Both values are shared by every header callback: s is the base scale, and scaleLimit
        // stays latched once a drag pushes the scale past the 1.35 cap, until the release that
        // acts on it.
        var scaleLimit = false
        var s = 1f
        // 下拉时放大顶部背景，拉到上限后松手重新加载
        smart.setOnMultiListener(object : SimpleMultiListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                super.onHeaderMoving(
                    header,
                    isDragging,
                    percent,
                    offset,
                    headerHeight,
                    maxDragHeight
                )

                println("aaaaaaaaa=  header: RefreshHeader?,                $isDragging: Boolean,                $percent: Float,                $offset: Int,                $headerHeight: Int,                $maxDragHeight: Int")
                // The scale is s plus percent, capped at 1.35. A percent of 0.2 gives 1.2, while a
                // percent of 0.5 would give 1.5, so the scale stays at 1.35 and scaleLimit is set.
                if (percent > 0) {
                    var scale = 1.35f
                    if (s + percent > 1.35f) {
                        scaleLimit = true
                    } else {
                        scale = s + percent
                    }
                    findViewById<View>(R.id.view_bg_top).scaleX = scale
                    findViewById<View>(R.id.view_bg_top).scaleY = scale
                } else {
                    findViewById<View>(R.id.view_bg_top).scaleX = s
                    findViewById<View>(R.id.view_bg_top).scaleY = s
                }
                val ofFloat = offset.toFloat()
                // The background moves down by the drag offset in pixels as well as growing.
                findViewById<View>(R.id.view_bg_top).translationY = ofFloat
                // Up to an offset of 80 px the background is widened by the offset and shifted
                // left by half the growth to stay centred. With a 1080 px screen and offset 40,
                // the width is 1120 and the left margin is -20. Beyond 80 px the last width is
                // kept.
                if (offset <= 100 - 20) {
                    val layoutParams = findViewById<View>(R.id.view_bg_top).layoutParams
                    layoutParams.width = screenWidth + offset
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        -(layoutParams.width - screenWidth) / 2,
                        -DensityUtils.dip2px(this@GSCoupleActivity, 100f),
                        0,
                        0
                    )
                    findViewById<View>(R.id.view_bg_top).requestLayout()
                }
                // The pull layout itself is also moved by the same offset so the content follows
                // the finger.
                smart.translationY = ofFloat
                // A reload runs only when the header has settled back to 0 without a finger on it
                // and the cap was reached during the pull. Resetting pageIndex to 0 makes the
                // Loading and LoadingError branches treat the response as a first page.
                if (!isDragging && offset == 0) {
                    if (scaleLimit) {
                        scaleLimit = false
                        if (isLoading) {
                            return
                        }
                        viewState.data.pageIndex = 0
                        intentPublisher.onNext(PelneFenIntent.LoadCouple(target_uid))
                    }
                }
            }
        })

        // Opens a static dialog explaining the affection rules; both button callbacks only dismiss
        // it.
        findViewById<LinearLayout>(R.id.ll_affection).clicks().subscribe {
            val tdialog = TwoButtonDialog(this)
            tdialog.setConfirmVisibility(View.GONE)
            tdialog.setTitleVisibility(3)
            tdialog.setContentText("1.守护值达到52可以告白，对方同意结成CP\n2.CP双方互相赠送礼物增加恩爱值\n3.5金币礼物=1点恩爱值")
            tdialog.setCancelVisibility(View.GONE)
            tdialog.setConfirmText("知道了")
            tdialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
            tdialog.setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
                override fun onConfirm(tdialog: TwoButtonDialog?) {
                    tdialog?.dismiss()
                }

                override fun onCancel(tdialog: TwoButtonDialog?) {
                    tdialog?.dismiss()

                }

                override fun onStateChanged(tdialog: TwoButtonDialog?, b: Boolean) {
                }
            })
            tdialog.show()

        }

        // The popup is built through morePopupWindowLazy on the first tap, then shown below the
        // button on each tap and reported to tracking.
        findViewById<ImageView>(R.id.iv_more).clicks().subscribe {
            morePopupWindow.also {
                it.showAsDropDown(findViewById<ImageView>(R.id.iv_more))
                TrackReporter.reportMoreButtonClick()
            }
        }


        // Ring taps become SelectRing intents only for the two members of the couple; taps from
        // other viewers are ignored.
        ringAdapter = GSCoupleRingAdapter { ryId ->
            if (isSelf)
                intentPublisher.onNext(PelneFenIntent.SelectRing(ryId))
        }
        val girdLayoutMgr = GridLayoutManager(this, 4)
        // A DividerItem fills all four columns so it forms its own row, and every other item takes
        // one cell. A null or empty item list also yields 1.
        girdLayoutMgr.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if(ringAdapter.items != null) {
                    if (ringAdapter.items!!.size > 0) {
                        val bean = ringAdapter.items!![position]
                        if (bean is PelneFen.DividerItem) {
                            4
                        } else {
                            1
                        }
                    } else {
                        1
                    }
                } else {
                    1
                }
            }
        }
        findViewById<RecyclerView>(R.id.ring_list).layoutManager = girdLayoutMgr
        findViewById<RecyclerView>(R.id.ring_list).adapter = ringAdapter
    }

    /**
     * Confirmation dialog for ending the couple: the cancel button carries the agreeing label and
     * sends BreakUpCouple, while the confirm button only closes the dialog.
     */
    fun goToBreakUp() {
        val tdialog = TwoButtonDialog(this)
        tdialog.setTitle("CP关系解除")
        tdialog.setContentText("确定要和TA解除CP关系么？")
        tdialog.setCancelText("确定")
        tdialog.setConfirmText("我在想想")
        tdialog.setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
            override fun onConfirm(tdialog: TwoButtonDialog?) {
                tdialog?.dismiss()
            }

            override fun onCancel(tdialog: TwoButtonDialog?) {
                val meUid = UserManager.getInstance().uid
                // Picks the partner of the signed-in user, with a missing uid read as 0. With self
                // 10 and couple 20, a signed-in user 10 gets 20 and a signed-in user 20 gets 10;
                // anyone else gets the couple uid.
                val toUId: Long =
                    (viewState.data.selfInfo?.uid ?: 0L).let {
                        if (meUid == it) {
                           viewState.data.coupleInfo?.uid ?: 0L
                        }else if(meUid == viewState.data.coupleInfo?.uid ?: 0L){
                            it
                        }else{
                            viewState.data.coupleInfo?.uid ?: 0L
                        }
                    }
                intentPublisher.onNext(PelneFenIntent.BreakUpCouple(toUId))
                tdialog?.dismiss()
            }

            override fun onStateChanged(tdialog: TwoButtonDialog?, b: Boolean) {
            }
        })
        tdialog.show()
    }

    /**
     * Reacts to each state by its effectState; only the fallback branch redraws data, while the
     * other branches handle dialogs, toasts, spinners and footers or send a reload.
     */
    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            // A failed first page stops the pull spinner, while a failed later page puts footer
            // status 2 on the trailing ToggleItem.
            PelneFenViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.data.errorMessage)
                if (state.data.pageIndex < 1) {
                    hideLoading()
                } else {
                    updateLoadMore(2)
                }
            }
            // A modal, non-cancelable progress dialog; the result branches below dismiss it
            // through DialogUtils.
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.data.errorMessage)
            }
            // After a break-up, the couple data is reloaded from scratch so the header and ring
            // views reflect the new relation.
            PelneFenViewState.EffectState.CoupleBreakUp -> {
                DialogUtils.dismissDialog(this, dialog)
                intentPublisher.onNext(PelneFenIntent.LoadCouple(target_uid))
            }
            // Wearing a ring reloads the couple data as well, after a success toast.
            PelneFenViewState.EffectState.WearRing -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show("佩戴成功")
                intentPublisher.onNext(PelneFenIntent.LoadCouple(target_uid))
            }
            // A first page shows the pull spinner after showLoading's delay, and later pages set
            // footer status 1.
            PelneFenViewState.EffectState.Loading -> {
                if (state.data.pageIndex < 1) {
                    showLoading()
                } else {
                    updateLoadMore(1)
                }
            }
            // Only the first GuardItem whose uid matches guardInfo's uid is replaced, by a copy
            // with count set to the new affection value; break ends the loop so the list isn't
            // walked after the change.
            PelneFenViewState.EffectState.GuardCountChange -> {
                state.data.guardInfo?.run {
                    // 这里对守护值进行更新
                    for (item in adapter.items) {
                        if (item is PelneFen.GuardItem && item.uid == this.uid) {
                            val idx = adapter.items.indexOf(item)
                            if (idx >= 0)
                                adapter.setItem(idx, item.copy(count = this.affection))
                            break
                        }
                    }
                }
            }
            else -> {
                // Every data state closes the progress dialog before drawing.
                DialogUtils.dismissDialog(this, dialog)
                // A first page redraws the header and replaces the list; any other page is
                // appended to what is already shown.
                if (state.data.isFirstPage) {
                    hideLoading()
                    // isSelf is recomputed on each first page, so after a reload the more button
                    // and ring selection follow the fresh uids.
                    isSelf =
                        (UserManager.getInstance().uid == state.data.selfInfo?.uid ?: 0L) || UserManager.getInstance().uid == state.data.coupleInfo?.uid ?: 0L
                    findViewById<ImageView>(R.id.iv_more).visibility =
                        if (isSelf) View.VISIBLE else View.GONE
                    // Without a frame URL, the avatar gets a border whose width comes from
                    // dimens_dip_2 in a translucent white; with a frame URL, the avatar is loaded
                    // plainly and the frame image is drawn over it.
                    state.data.selfInfo?.run {
                        if(frameUrl.isEmpty())
                            findViewById<SGPortraitView>(R.id.portraitView_left).load(avatarUrl,resources.getDimensionPixelOffset(R.dimen.dimens_dip_2),"#CCFFFFFF")
                        else
                            findViewById<SGPortraitView>(R.id.portraitView_left).load(avatarUrl)
                        findViewById<SGPortraitView>(R.id.portraitView_left).setFrameImageURI(frameUrl)
                        findViewById<TextView>(R.id.tv_title_left).text = nickname
                        // Tapping the left portrait opens that user's home page and reports a
                        // profile view with both uids.
                        findViewById<SGPortraitView>(R.id.portraitView_left).clicks().subscribe {
                            jumpService.jumpUserHome(uid)
                            TrackReporter.reportProfileView(state.data.selfInfo?.uid, state.data.coupleInfo?.uid)
                        }
                    }
                    // With no partner, the right side shows a default avatar with no frame, a
                    // placeholder title and an affection count of 0, and the more button is hidden
                    // even for the user themself.
                    if (state.data.coupleInfo == null) {
                        hasCouple = false
                        findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
                        findViewById<SGPortraitView>(R.id.portraitView_right).setImageURI(R.drawable.user_icon_header_default)
                        findViewById<SGPortraitView>(R.id.portraitView_right).setFrameImageURI(null)
                        findViewById<TextView>(R.id.tv_title_right)
                            .text = "我的CP"
                        findViewById<TextView>(R.id.tv_affection_count).text = "0"
                    } else {
                        hasCouple = true
                        state.data.coupleInfo!!.run {
                            if(frameUrl.isEmpty())
                                findViewById<SGPortraitView>(R.id.portraitView_right).load(avatarUrl,resources.getDimensionPixelOffset(R.dimen.dimens_dip_2),"#CCFFFFFF")
                            else
                                findViewById<SGPortraitView>(R.id.portraitView_right).load(avatarUrl)
                            findViewById<SGPortraitView>(R.id.portraitView_right).setFrameImageURI(frameUrl)
                            findViewById<TextView>(R.id.tv_title_right).text = nickname
                            findViewById<TextView>(R.id.tv_affection_count).text =
                                affection.toString()
                            findViewById<SGPortraitView>(R.id.portraitView_right).clicks().subscribe {
                                jumpService.jumpUserHome(state.data.coupleInfo!!.uid)
                                TrackReporter.reportProfileView(state.data.selfInfo?.uid, state.data.coupleInfo?.uid)

                            }
                        }
                    }
                    TrackReporter.reportCpWallExposure(state.data.selfInfo?.uid, state.data.coupleInfo?.uid)

                    // Ring animations, the affection row and the ring grid appear only when a
                    // couple exists; otherwise they are hidden and the guard titles change.
                    if (hasCouple) {
                        findViewById<SVGAImageView>(R.id.ring).visibility = View.VISIBLE
                        findViewById<SVGAImageView>(R.id.svga_ring).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_affection).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.ring_list_layout).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_guard_title).text = "最近收到的礼物"
                        findViewById<TextView>(R.id.tv_guard_subTitle).text = "送礼物可以增加守护值呦~"

                        // svgaUrl plays once in svga_ring, and then loopSvgaUrl loops in ring.
                        state.data.ringInfo?.run {
                            playSvgaByRing(findViewById<SVGAImageView>(R.id.svga_ring), findViewById<SVGAImageView>(R.id.ring), svgaUrl, loopSvgaUrl)
                        }

                        // The state's ring list is padded and given dividers in place, so the same
                        // list object is changed before it reaches the adapter.
                        val list = state.data.ringList
                        if (list != null) {

                            if (list.isEmpty()) {
                                findViewById<TextView>(R.id.ring_list_empty).visibility =
                                    View.VISIBLE
                                findViewById<RecyclerView>(R.id.ring_list).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.ring_list_empty).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.ring_list).visibility =
                                    View.VISIBLE
                                // 补齐每行4个，并在行与行之间插入分隔项
                                val addDiff: Int = 4 - list.size % 4
                                // Pads the last row to four cells. With 6 rings, addDiff is 2 and
                                // two EmptyItems make 8; with 8 rings, addDiff is 4, and 4 % 4
                                // adds none.
                                for (i in 0 until addDiff % 4) {
                                    list.add(PelneFen.EmptyItem)
                                }
                                val dividerCount: Int = list.size / 4
                                // One divider goes between each pair of rows, at 4 + 5i, since
                                // every earlier row plus its divider takes 5 slots. With 12 items,
                                // dividers land at indices 4 and 9.
                                for (i in 0 until dividerCount - 1) {
                                    list.add(4 + 1 * i + 4 * i, PelneFen.DividerItem)
                                }
                                ringAdapter.replaceAll(list)
                            }
                        }

                    } else {
                        findViewById<SVGAImageView>(R.id.ring).visibility = View.GONE
                        findViewById<SVGAImageView>(R.id.svga_ring).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_affection).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.ring_list_layout).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_guard_title).text = "你守护的人"
                        findViewById<TextView>(R.id.tv_guard_subTitle).text = "送礼物可以增加守护值呦~"
                    }
                    // Adds a footer to the state's items: LoadMoreItem when the page is empty,
                    // otherwise ToggleItem(0) when more pages exist and ToggleItem(1) when none
                    // do.
                    state.data.items?.run {
                        if (isEmpty()) {
                            state.data.items.add(
                                PelneFen.LoadMoreItem()
                            )
                        } else {
                            if (state.data.hasMore) {
                                state.data.items.add(
                                    PelneFen.ToggleItem(0)
                                )
                            } else {
                                state.data.items.add(
                                    PelneFen.ToggleItem(1)
                                )
                            }
                        }
                    }


                    // Scrolls to the top before swapping in the new first page, so the list does
                    // not keep a stale scroll position.
                    findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)
                    adapter.replaceAll(state.data.items)
                }else {
                    // Inserts the new page at size - 1, which puts it in front of the last item,
                    // the footer added on the first page, and then sets the footer's status from
                    // hasMore.
                    adapter.addAllAt(
                        adapter.items.size - 1,
                        state.data.items
                    )
                    if (state.data.hasMore) {
                        updateLoadMore(0)
                    } else {
                        updateLoadMore(1)
                    }
                }
            }
        }
    }

    /**
     * Resets both views, then plays the first URL once in svga_car and, when that ends, fails or
     * is empty, loops the second URL in ring.
     */
    private fun playSvgaByRing(svga_car: SVGAImageView, ring: SVGAImageView,carLoopUrl: String, ringLoopUrl: String) {
        svga_car.visibility = View.GONE
        svga_car.callback = null
        svga_car.stopAnimation()
        svga_car.clear()
        ring.visibility = View.GONE
        ring.callback = null
        ring.stopAnimation()
        ring.clear()
        playSvga(svga_car, carLoopUrl, isRepeat = false, fullCallback = {
            playSvga(ring, ringLoopUrl, isRepeat = true, fullCallback = null)
        })
    }

    /**
     * An empty URL skips parsing and runs fullCallback at once, so a chained second animation
     * still starts. For a single play, SvgaCallbackFinished is attached so fullCallback runs when
     * the animation finishes.
     */
    private fun playSvga(svga_car: SVGAImageView, carLoopUrl: String, isRepeat: Boolean = true, fullCallback: (() -> Unit)?) {
        svga_car.visibility = View.GONE
        svga_car.callback = null
        svga_car.stopAnimation()
        svga_car.clear()
        if (carLoopUrl.isNotEmpty()) {
            val parser = SVGAParser(this)
            parser.decodeFromURL(URL(carLoopUrl), SvgaCallback(svga_car, isRepeat, fullCallback))
            if (!isRepeat) {
                svga_car.callback = SvgaCallbackFinished(svga_car, fullCallback)
            }
        }else{
            fullCallback?.invoke()
        }
    }

    /**
     * Receives the parsed animation: shows the view and loops it Int.MAX_VALUE times for repeating
     * playback or once otherwise; a parse error runs fullCallback so the chain continues.
     */
    private inner class SvgaCallback(val svga_car: SVGAImageView, val isRepeat: Boolean, val fullCallback: (() -> Unit)?) : SVGAParser.ParseCompletion {

        override fun onComplete(videoItem: SVGAVideoEntity) {
            val  drawable = SVGADrawable(videoItem)
            svga_car.visibility = View.VISIBLE
            svga_car.setImageDrawable(drawable)
            svga_car.loops = if (isRepeat) Int.MAX_VALUE else 1
            svga_car.startAnimation()
        }

        override fun onError() {
            fullCallback?.invoke()
        }
    }

    /**
     * The popup is created once by the factory on first use of morePopupWindow.
     */
    private val morePopupWindowLazy = lazy { GSCoupleMorePopupWindowFactory(this).invoke() }
    private val morePopupWindow by morePopupWindowLazy

    /**
     * When the single play ends, the view is stopped, cleared and hidden before fullCallback
     * starts the next animation.
     */
    private inner class SvgaCallbackFinished(val svga_car: SVGAImageView, val fullCallback: (() -> Unit)?) : SVGACallback {

        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onPause() {
        }

        override fun onFinished() {
            svga_car.callback = null
            svga_car.stopAnimation()
            svga_car.clear()
            svga_car.visibility = View.GONE
            fullCallback?.invoke()
        }

        override fun onRepeat() {
        }
    }
    /**
     * Delegates to dialogLazy declared near the top, so the LoadingDialog exists only after the
     * first render branch touches it.
     */
    private val dialog by dialogLazy

    /**
     * Keeps the RGB channels and scales the existing alpha. White at fraction 0.5 gives alpha (0.5
     * * 255).toInt() = 127.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb((fraction * Color.alpha(color)).toInt(), red, green, blue)
    }

    /**
     * The spinner appears only if loading is still in progress 300 ms later, so a fast response
     * that calls hideLoading first never shows it.
     */
    private fun showLoading() {
        isLoading = true
        smart.postDelayed({
            if (!isLoading) {
                return@postDelayed
            }
            mProgress?.start()
            mCircleView?.animate()?.scaleX(1f)?.scaleY(1f)
        }, 300)
    }

    /**
     * Clearing isLoading also cancels a pending delayed start; the circle shrinks to scale 0 to
     * hide.
     */
    private fun hideLoading() {
        isLoading = false
        mProgress?.stop()
        mCircleView?.animate()?.scaleX(0f)?.scaleY(0f)
    }

    /**
     * Changes the footer only when the last item is a ToggleItem; an empty list or any other last
     * item leaves the list untouched.
     */
    private fun updateLoadMore(status: Int) {
        adapter.items?.size?.let { size ->
            if (size < 1) {
                return
            }
            val idx = size - 1
            val item = adapter.getItemAt(idx)
            if (item is PelneFen.ToggleItem) {
                item.setStatus(status)
                adapter.notifyItemChanged(idx)
            }
        }
    }

    /**
     * Builds the pull spinner: the progress drawable sits in a circle view that starts at scale 0,
     * hidden until showLoading grows it, and the view is added to the circleImageView container.
     */
    private fun initLoading() {
        mProgress = MaterialProgressDrawable(cons)
        mProgress!!.setColorSchemeColors(
            0xff0099cc.toInt(),
            0xffff4444.toInt(),
            0xff669900.toInt(),
            0xffaa66cc.toInt(),
            0xffff8800.toInt()
        )
        mCircleView = CircleImageView(this, -0x50506)
        mCircleView!!.setImageDrawable(mProgress)
        mCircleView!!.scaleX = 0f
        mCircleView!!.scaleY = 0f
        circleImageView.addView(mCircleView)

    }
}
