/*
 * Shows the weekly recommended-family list as an MVI fragment, with pull-to-refresh and a manual
 * load-more footer. On start, intents() asks for the first page. Later pages are requested through
 * intentPublisher from the refresh and load-more listeners. Each resulting GSFamilyViewState goes
 * through render. Render closes the matching SmartRefreshLayout gesture, fills the adapter, and
 * updates the footer's text and spinner. The footer spinner is created lazily and re-targeted
 * whenever the view is rebuilt.
 */
package com.melvabex.gs.family.view.recommend.tab

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.recommend.GSFamilyRecommendTabViewModel
import com.melvabex.gs.repository.data.family.FamilyRecommend
import app.family.model.GSFamily
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable

class GSFamilyWeeklyListFragment : MviBaseFragment<GSFamilyRecommendTabViewModel, GSFamilyIntent, GSFamilyViewState>() {

    /**
     * The delegate is kept separately so initView and onDestroyView can call isInitialized()
     * without creating the animator. It spins from 0 to 360 degrees in 360 ms, about one degree
     * per millisecond, with linear timing and infinite restarts.
     */
    private val loadingAnimatorDelegate = lazy {
        ObjectAnimator.ofFloat(
            view!!.findViewById<View>(R.id.load_more).findViewById(R.id.common_iv_progress),
            View.ROTATION,
            *floatArrayOf(0f, 360f)
        ).apply {
            // 属性动画
            duration = 360
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }
    private val loadingAnimator by loadingAnimatorDelegate

    /**
     * Created in initView; render must not run before it, or this lateinit throws.
     */
    private lateinit var adapter: SGFamilyDataAdapter
    override fun layout(): Int = R.layout.family_fragment_weekly_list

    companion object {
        fun create() = GSFamilyWeeklyListFragment()
    }

    /**
     * Starts every new subscription with a request for the first weekly page.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSFamilyIntent.LoadRecommendIntent(0, FamilyRecommend.WEEKLY_LIST))
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            // The 300 ms delay runs before the refresh header starts animating.
            GSFamilyViewState.EffectState.Loading -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.let {
                    it.autoRefresh(300)
                }
            }
            // Closes both refresh and load-more, since an error can end either request.
            GSFamilyViewState.EffectState.LoadingError -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.let {
                    it.finishRefresh(true)
                }
                loadingAnimator.cancel()
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.let {
                    it.finishLoadMore(true)
                }

                // Page number 0 means no page has loaded yet, so the list shows only the Empty
                // placeholder.
                if (state.page.pageNumber == 0) {
                    state.page.items = arrayListOf()
                    state.page.items?.add(GSFamily.Empty)
                    adapter.replaceAll(state.page.items)
                }

                ToastUtils.show(state.page.message)
            }
            else -> {
                // A successful result with page number 1 is a fresh first page. Any other number
                // is a further page, which is appended.
                if (state.page.pageNumber == 1) {
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.let {
                        it.finishRefresh(true)
                    }

                    // Changes the state's own list in place. An empty result becomes [Empty].
                    // Otherwise Header goes in front, so three families become [Header, f1, f2,
                    // f3].
                    state.page.items?.let {
                        if (it.isEmpty()) {
                            it.add(GSFamily.Empty)
                        } else {
                            state.page.items?.add(0, GSFamily.Header)
                        }
                    }
                    // A refresh may start while the list is scrolled down, so it returns to the
                    // top before the swap.
                    view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)
                    adapter.replaceAll(state.page.items)
                } else {
                    loadingAnimator.cancel()
                    view?.findViewById<SmartRefreshLayout>(R.id.smart)?.let {
                        it.finishLoadMore(true)
                    }
                    adapter.addAll(state.page.items)
                }

                // The footer text and spinner visibility depend only on hasMore, whichever page
                // just loaded.
                if (state.page.hasMore) {
                    view!!.findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    view!!.findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    view!!.findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }
            }
        }
    }

    override fun initView() {
        // If the view is recreated after the animator exists, the animator still points at the old
        // progress view, so it is moved to the new one.
        if (loadingAnimatorDelegate.isInitialized()) {
            loadingAnimator.target = view!!.findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress)
        }
        adapter = SGFamilyDataAdapter(
            childFragmentManager,
            intentPublisher
        )
        view!!.findViewById<RecyclerView>(R.id.rv_root).adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_root).layoutManager = layoutManager

        // Load-more fires only on an explicit pull-up, not when the user just reaches the bottom.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setEnableAutoLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(false)

        view!!.findViewById<SmartRefreshLayout>(R.id.smart).run {
            setOnRefreshListener(OnRefreshListener {
                // A refresh is ignored while a load-more is running, so the two requests never
                // overlap.
                if (state == RefreshState.Loading) {
                    return@OnRefreshListener
                }
                intentPublisher.onNext(GSFamilyIntent.LoadRecommendIntent(0, FamilyRecommend.WEEKLY_LIST))
            })
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).run {
            // Load the next page only when a first page exists and more data is available
            setOnLoadMoreListener(OnLoadMoreListener {
                when {
                    // With no page loaded, or with nothing left to load, the gesture is closed at
                    // once and no request is sent.
                    viewState.page.pageNumber == 0 -> {
                        loadingAnimator.cancel()
                        finishLoadMore(true)
                    }
                    !viewState.page.hasMore -> {
                        loadingAnimator.cancel()
                        finishLoadMore(true)
                    }
                    else -> {
                        // Sends the current page number; the view model turns it into the next
                        // page. The spinner stops in render.
                        loadingAnimator.start()
                        intentPublisher.onNext(
                            GSFamilyIntent.LoadMoreRecommendIntent(
                                0,
                                viewState.page.pageNumber,
                                FamilyRecommend.WEEKLY_LIST
                            )
                        )
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        // Cancels the animator and clears its target, so it no longer holds the destroyed view's
        // progress image.
        if (loadingAnimatorDelegate.isInitialized()) {
            loadingAnimator.cancel()
            loadingAnimator.target = null
        }
        super.onDestroyView()
    }

    override fun bindData() {

    }
}
