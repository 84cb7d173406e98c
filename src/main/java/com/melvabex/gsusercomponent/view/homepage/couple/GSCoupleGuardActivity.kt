/*
 * Shows a paged list of PelneFen items on an MVI screen. The activity emits Refresh on start, and
 * emits LoadMore(nextPage) when the list reaches its bottom or the adapter calls back. render then
 * applies each view state to the adapter. A refresh state replaces the whole list and appends one
 * trailing item, either EmptyItem or LoadMoreItem, while a later page is inserted just before that
 * trailing item and its state is then updated. initView must run before render, since it assigns
 * the lateinit adapter.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.PelneFenAdapter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_couple_guard.*

@Route(path = "/user/couple/guard")
class GSCoupleGuardActivity : MviBaseActivity<GSCoupleViewModel, PelneFenIntent, PelneFenViewState>() {

    // Back taps go through this subject, whose only subscriber, set up in initView, finishes the
    // activity.
    private val mBackClick: PublishSubject<Boolean> = PublishSubject.create()

    override fun intents(): Observable<MviIntent>? {
        // Emits a single Refresh as the initial intent, so the first page loads when the screen
        // opens.
        return Observable.just(PelneFenIntent.Refresh)
    }

    override fun initView() {
        mBackClick.subscribe { finish() }
        commonTitleBar.setOnClickListener {
            mBackClick.onNext(true)
        }
        // The adapter's callback sends the same LoadMore(nextPage) intent as the scroll listener.
        adapter =
            PelneFenAdapter(supportFragmentManager) {
                intentPublisher.onNext(
                    PelneFenIntent.LoadMore(viewState.data.nextPage)
                )
            }
        recycle_view.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        recycle_view.layoutManager = layoutManager
        smart.setOnRefreshListener {
            // Skips the refresh while a load-more is running, so the two requests don't overlap.
            if (smart?.state == RefreshState.Loading) {
                return@setOnRefreshListener
            }
            intentPublisher.onNext(
                PelneFenIntent.Refresh
            )
        }
        // Both pull gestures are off, so paging only goes through the scroll listener and the
        // adapter callback.
        smart.setEnableLoadMore(false)
        smart.setEnableRefresh(false)
        recycle_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list can't move further down, and no
                // request is sent when hasMore is false.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!viewState.data.hasMore) {
                        return
                    }
                    intentPublisher.onNext(
                        PelneFenIntent.LoadMore(viewState.data.nextPage)
                    )
                }
            }
        })
    }

    override fun layout(): Int {
        return R.layout.activity_couple_guard
    }

    // Assigned in initView, so touching it earlier throws UninitializedPropertyAccessException.
    lateinit var adapter: PelneFenAdapter

    // Updates the state of the trailing load-more item (0: more available, 1: finished)
    private fun updateLoadMore(type: Int) {
        val size = adapter?.items?.size ?: 0
        // Does nothing on an empty list, and only a LoadMoreItem in the last slot is changed and
        // redrawn.
        if (size < 1) return
        val item = adapter?.getItemAt(size - 1)
        if (item is PelneFen.LoadMoreItem) {
            item.state = type
            adapter?.notifyItemChanged(size - 1)
        }
    }

    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.Loading -> {
                // Ends the pull-refresh animation after a 300 ms delay.
                smart?.finishRefresh(300)

            }
            PelneFenViewState.EffectState.LoadingError -> {
                // The message comes from the activity's current viewState, not from the state
                // passed in.
                ToastUtils.show(viewState.data.errorMessage)
                smart?.finishLoadMore(true)
            }
            else -> {
                smart?.finishLoadMore(true)
                if (state.data.isRefresh) {
                    // Mutates items in place before handing them over: an empty page becomes a
                    // single EmptyItem, otherwise a LoadMoreItem with 0 (more) or 1 (finished) is
                    // appended.
                    state.data.items?.apply {
                        if (isEmpty()) {
                            add(PelneFen.EmptyItem())
                        } else if (state.data.hasMore)
                            add(PelneFen.LoadMoreItem(0))
                        else
                            add(PelneFen.LoadMoreItem(1))
                    }
                    recycle_view?.scrollToPosition(0)
                    adapter.replaceAll(state.data.items)

                } else {
                    // Inserts the page before the trailing LoadMoreItem: with 10 rows plus the
                    // footer, size is 11 and the page goes in at index 10, so the footer stays
                    // last for updateLoadMore.
                    adapter.addAllAt(
                        adapter.items.size - 1, state.data.items
                    )
                    if (state.data.hasMore) updateLoadMore(
                        0
                    ) else updateLoadMore(1)
                }
            }
        }
    }

    override fun bindData() {}
}
