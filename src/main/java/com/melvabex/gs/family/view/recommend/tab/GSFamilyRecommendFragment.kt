/*
 * Shows a pull-to-refresh list of recommended families, with a load-more footer that the user
 * triggers by hand. User actions go to the view model as intents on intentPublisher, and render
 * applies each GSFamilyViewState that comes back. A first-page load is requested once through
 * intents(). Refreshes request from the start, while load-more sends the page last stored in
 * viewState. The load-more listener starts loadingAnimator, and render stops it when results or
 * errors arrive.
 */
package com.melvabex.gs.family.view.recommend.tab

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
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
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_fragment_recommend.*

class GSFamilyRecommendFragment : MviBaseFragment<GSFamilyRecommendTabViewModel, GSFamilyIntent, GSFamilyViewState>() {

    private lateinit var adapter: SGFamilyDataAdapter

    companion object {
        fun create(): GSFamilyRecommendFragment = GSFamilyRecommendFragment()
    }

    // Endless rotation of the progress icon in the load-more footer
    private val loadingAnimator by lazy {
        // One 0–360 degree turn lasts 360 ms, so the icon turns about one degree per millisecond;
        // linear timing with RESTART repeats gives a steady spin with no pause.
        val loadingAnimator = ObjectAnimator.ofFloat(load_more.findViewById<View>(R.id.common_iv_progress),
            View.ROTATION,
            0F, 360F)
        loadingAnimator.duration = 360
        loadingAnimator.repeatMode = ValueAnimator.RESTART
        loadingAnimator.repeatCount = ValueAnimator.INFINITE
        loadingAnimator.interpolator = LinearInterpolator()
        loadingAnimator
    }

    override fun layout(): Int = R.layout.family_fragment_recommend

    override fun initView() {
        // Reading loadingAnimator here creates it while the footer view exists, so later cancel
        // calls in render act on a bound animator.
        loadingAnimator.target = load_more.findViewById<View>(R.id.common_iv_progress)
        adapter = SGFamilyDataAdapter(childFragmentManager,intentPublisher)
        rv_root.adapter = adapter
        rv_root.layoutManager = LinearLayoutManager(context)
        // Auto load-more is off, so paging starts only when the user pulls the footer.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableLoadMore(true)
        smart.setOnRefreshListener {
            // A refresh is skipped while a load-more is in progress, so two page requests never
            // overlap.
            if (smart.state == RefreshState.Loading) {
                return@setOnRefreshListener
            }
            intentPublisher.onNext(GSFamilyIntent.LoadRecommendIntent(0L, FamilyRecommend.RECOMMEND))
        }
        smart.setOnLoadMoreListener {
            // With page 0 or no more data, no request is sent and the footer is closed at once.
            if (viewState.data.page == 0) {
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@setOnLoadMoreListener
            }
            if (!viewState.data.hasMore) {
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@setOnLoadMoreListener
            }
            loadingAnimator.start()
            // The current page is sent as is; the next page number is worked out outside this
            // class.
            intentPublisher.onNext(GSFamilyIntent.LoadMoreRecommendIntent(0L, viewState.data.page, FamilyRecommend.RECOMMEND))
        }

    }

    override fun bindData() {
    }

    // Emits a single first-page load when the intent stream is subscribed.
    override fun intents(): Observable<MviIntent>? = Observable.just(GSFamilyIntent.LoadRecommendIntent(0L, FamilyRecommend.RECOMMEND))

    override fun render(state: GSFamilyViewState) {

        when (state.effectState) {
            GSFamilyViewState.EffectState.Loading -> {
                // The 300 ms delay only postpones showing the refresh header.
                smart?.autoRefresh(300)
            }
            GSFamilyViewState.EffectState.LoadingError -> {
                smart?.finishRefresh(true)
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
                // A failed first load replaces the list with one Empty placeholder, so the screen
                // does not keep stale rows.
                if (state.data.page == 0) {
                    state.data.list = ArrayList()
                    state.data.list?.add(GSFamily.Empty)
                    adapter.replaceAll(state.data.list)
                }
                ToastUtils.show(state.data.message)
            }
            else -> {
                // Page 1 replaces the whole list and mutates state.data.list in place: an empty
                // result becomes a single Empty item, and three families become four items with
                // the create header first.
                if (state.data.page == 1) {
                    smart?.finishRefresh(true)
                    state.data.list?.let {
                        if (it.isEmpty()) {
                            it.add(GSFamily.Empty)
                        } else {
                            state.data.list?.add(0, GSFamily.GSFamilyCreateHeader)
                        }
                    }
                    rv_root?.scrollToPosition(0)
                    adapter.replaceAll(state.data.list)
                } else {
                    // Later pages are appended after the spinner stops and the footer closes.
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    adapter.addAll(state.data.list)
                }

                // The footer text and spinner visibility follow hasMore after every non-error
                // state.
                if (state.data.hasMore) {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE
                } else {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }

            }
        }
    }

}
