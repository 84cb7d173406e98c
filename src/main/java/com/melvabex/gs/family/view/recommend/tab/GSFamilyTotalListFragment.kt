/*
 * Shows a paged list of recommended families in a RecyclerView inside a SmartRefreshLayout, driven
 * by MVI intents and view states. intents() emits the first load, the refresh and load-more
 * listeners push further intents through intentPublisher, and render() applies each incoming state
 * to the list and the footer. viewState.data.page and hasMore decide whether a load-more request
 * is sent at all. render() uses the lateinit adapter, so it must not run before initView().
 */
package com.melvabex.gs.family.view.recommend.tab

import android.animation.ObjectAnimator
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
import app.family.model.GSFamily as FamilyListItem
import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent

import io.reactivex.Observable

import kotlinx.android.synthetic.main.family_fragment_total_list.*

class GSFamilyTotalListFragment : MviBaseFragment<GSFamilyRecommendTabViewModel, GSFamilyIntent, GSFamilyViewState>() {

    private lateinit var adapter: SGFamilyDataAdapter

    // Endless rotation of the load-more progress icon
    private val loadingAnimator by lazy {
        // Built lazily on first use, which is the cancel() call in initView().
        ObjectAnimator.ofFloat(
                load_more.findViewById<View>(R.id.common_iv_progress),
                View.ROTATION,
                0f,
                360f
        ).apply {
            // With a linear interpolator and infinite restarts, the icon makes one full turn every
            // 360 ms until cancel() is called.
            duration = 360L
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun layout(): Int = R.layout.family_fragment_total_list

    override fun initView() {

        // Rebind the rotation to the spinner of the view inflated now.
        loadingAnimator.cancel()
        loadingAnimator.target = load_more.findViewById<View>(R.id.common_iv_progress)

        adapter = SGFamilyDataAdapter(childFragmentManager, intentPublisher)

        rv_root.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        rv_root.layoutManager = layoutManager

        // Pull-to-refresh is off for the user, while load-more stays on.
        smart.setEnableRefresh(false)

        smart.setEnableLoadMore(true)

        smart.setOnRefreshListener {
            // A refresh is ignored while a load-more is running, so the two requests never
            // overlap.
            if(smart.state == RefreshState.Loading) {
                return@setOnRefreshListener
            }
            intentPublisher.onNext(GSFamilyIntent.LoadRecommendIntent(0L, FamilyRecommend.TOTAL_LIST))
        }

        smart.setOnLoadMoreListener {
            // Page 0 means no page has been shown yet, and render() uses it for a failed first
            // load. The footer is closed at once and no intent is sent.
            if(viewState.data.page == 0){
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@setOnLoadMoreListener
            }

            if(!viewState.data.hasMore){
                loadingAnimator.cancel()
                smart.finishLoadMore(true)
                return@setOnLoadMoreListener
            }
            loadingAnimator.start()
            // The current page value is passed as it stands. The spinner started just above keeps
            // turning until render() cancels it.
            intentPublisher.onNext(GSFamilyIntent.LoadMoreRecommendIntent(0L, viewState.data.page, FamilyRecommend.TOTAL_LIST))
        }
    }

    override fun intents(): Observable<MviIntent>? {
        // Starts the first load of the total list as soon as the fragment subscribes.
        return Observable.just(GSFamilyIntent.LoadRecommendIntent(0L, FamilyRecommend.TOTAL_LIST))
    }

    override fun render(state: GSFamilyViewState) {

        when(state.effectState) {

            GSFamilyViewState.EffectState.Loading -> {
                // Starts the refresh header after a 300 ms delay.
                smart?.autoRefresh(300)
            }

            GSFamilyViewState.EffectState.LoadingError -> {
                smart?.finishRefresh(true)
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
                // Only a failed first page swaps the list for a single Empty row. Failures on
                // later pages keep the rows already loaded. The toast is shown in both cases.
                if (state.data.page == 0) {
                    state.data.dataList = arrayListOf()
                    state.data.dataList?.add(FamilyListItem.Empty)
                    adapter.replaceAll(state.data.dataList)
                }
                ToastUtils.show(state.data.message)
            }

            else -> {
                // Page 1 replaces the whole list, and any other page is appended. For example,
                // three families on page 1 give four rows (Header plus three), and zero families
                // give one Empty row.
                if (state.data.page == 1) {
                    smart?.finishRefresh(true)
                    // First page: empty placeholder when nothing came back, otherwise a header on top
                    when(state.data.dataList?.isNullOrEmpty()) {
                        // If dataList is null, the safe call yields null, the else branch runs,
                        // and nothing is added.
                        true -> state.data.dataList?.add(FamilyListItem.Empty)
                        else -> state.data.dataList?.add(0, FamilyListItem.Header)
                    }
                    rv_root?.scrollToPosition(0)
                    adapter.replaceAll(state.data.dataList)
                } else {
                    // Stops the spinner started by the load-more listener.
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    adapter.addAll(state.data.dataList)
                }
                // The footer text and icon follow hasMore: a loading message with the spinner
                // shown, or an all-loaded message with the spinner gone.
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

    override fun bindData() {

    }

    companion object {

        fun create() = GSFamilyTotalListFragment()

    }

}
