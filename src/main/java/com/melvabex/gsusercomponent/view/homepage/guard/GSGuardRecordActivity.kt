/*
 * Shows a paged list of records for the user id passed in through ARouter, driven by MVI:
 * intents() emits the first GuardRecordIntent, the refresh and load-more listeners push further
 * intents into intentPublisher, and render() reacts to each PelneFenViewState effect. A DATA state
 * flagged as refresh fills the header and replaces the adapter contents, then clears the flag so
 * the next DATA state is appended as a page. The footer's spinning icon starts before a page
 * request and is cancelled whenever a page arrives, fails or is refused.
 */
package com.melvabex.gsusercomponent.view.homepage.guard

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.Html
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.user.rx.RxView
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import app.pelnefen.mapping.realname.GSGuardRecordViewModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.user_activity_guard_record.*
import org.koin.android.ext.android.inject

@Route(path = "/user/guard/record")
class GSGuardRecordActivity : MviBaseActivity<GSGuardRecordViewModel, PelneFenIntent, PelneFenViewState>() {

    private val jumpService: SGJumpService by inject()

    /**
     * Filled from the "user_id" extra when ARouter injection runs in initView, and stays -1 if
     * that extra is absent.
     */
    @Autowired(name = "user_id")
    @JvmField var uid: Long = -1

    /**
     * Blocking dialog used only around ShowLoading, built on first use.
     */
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private lateinit var adapter: PelneFenAdapter

    /**
     * One full turn every 360 ms, repeating until cancelled; it is lazy so the footer view is
     * looked up only on first access, after the layout exists.
     */
    private val loadingAnimator by lazy {
        ObjectAnimator.ofFloat(load_more.findViewById<View>(R.id.common_iv_progress), View.ROTATION, 0f, 360f).apply {
            duration = 360
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }


    /**
     * The first request always asks for a full refresh, using uid as it is when the stream is
     * subscribed.
     */
    override fun intents(): Observable<MviIntent> {
        return Observable.just(PelneFenIntent.GuardRecordIntent(uid))
    }

    override fun initView() {
        // Copies the "user_id" extra into uid, which the listeners below send with every intent.
        ARouter.getInstance().inject(this)
        TrackReporter.reportGiftDescriptionView()
        RxView.clicks(iv_back)
                .subscribe(Consumer { finish() })

        adapter = PelneFenAdapter(supportFragmentManager, null)
        rv_root.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        rv_root.layoutManager = layoutManager
        rv_root.isNestedScrollingEnabled = false

        // Paging is not triggered just by scrolling to the bottom; the user must pull up on the
        // footer.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)

        smart.setOnRefreshListener(OnRefreshListener {
            // A pull-to-refresh that arrives while a page is loading is ignored, so the two
            // requests do not overlap.
            if (smart.getState() == RefreshState.Loading) return@OnRefreshListener
            intentPublisher.onNext(PelneFenIntent.GuardRecordIntent(uid))
        })
        smart.setOnLoadMoreListener(OnLoadMoreListener {
            // While the data is still flagged as refresh, paging is refused and the footer closes
            // at once.
            if (viewState.data().isRefresh()) {
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@OnLoadMoreListener
            }
            if (!viewState.data().hasMore()) {
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@OnLoadMoreListener
            }
            loadingAnimator.start()
            // The next page starts at the offset held in the current state.
            intentPublisher.onNext(PelneFenIntent.GuardRecordPageIntent(uid, viewState.data().offset(), false))
        })
    }

    override fun layout(): Int = R.layout.user_activity_guard_record

    override fun bindData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAnimator?.cancel()
    }

    override fun render(state: PelneFenViewState) {
        when (state.effectState()) {
            PelneFenViewState.EffectState.Loading -> {
                // Plays only the refresh header animation, without calling the refresh listener
                // again.
                smart?.autoRefreshAnimationOnly()
            }
            // Closes every indicator that might be active: dialog, refresh header, footer spinner
            // and load-more.
            PelneFenViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.data().errorMsg())
                smart?.finishRefresh(true)
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
            }
            PelneFenViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setMessage("正在处理...")
                dialog.show()
            }
            PelneFenViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this, dialog)
                ToastUtils.show(state.data().errorMsg())
            }
            PelneFenViewState.EffectState.DATA -> {
                DialogUtils.dismissDialog(this, dialog)
                // A refreshed result replaces the whole list; otherwise the data is a page
                // appended below it.
                if (state.data().isRefresh()) {
                    smart?.finishRefresh(true)
                    state.data().header()?.run {
                        item_portrait_view.setAvatarURI(avatar())
                        item_portrait_view.setFrameImageURI(avatarFrame())
                        tv_item_name.text = name()
                        // The two-argument Html.fromHtml exists only from API 24 (N); older
                        // devices use the one-argument form.
                        tv_item_sub_title.text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Html.fromHtml(subTitle(), Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            Html.fromHtml(subTitle())
                        }
                    }
                    state.data().userList()?.run {
                        // An empty list shows a single placeholder item instead
                        if(this.isEmpty()) {
                            add(PelneFen.Empty("暂无送礼记录哦~"))
                            // Paging stays off while only the placeholder is shown, until a later
                            // refresh returns rows.
                            smart.setEnableLoadMore(false)
                        } else {
                            smart.setEnableLoadMore(true)
                        }
                    }
                    rv_root?.scrollToPosition(0)
                    adapter.replaceAll(state.data().userList())
                    // Clearing the flag sends the next DATA state to the append branch and lets
                    // the load-more listener request pages.
                    state.data().setRefresh(false)
                } else {
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    adapter.addAll(state.data().userList())
                }
                // Runs after both branches, so the footer always matches hasMore; for example,
                // hasMore false shows the finished text and hides the icon.
                if (state.data().hasMore()) {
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
}
