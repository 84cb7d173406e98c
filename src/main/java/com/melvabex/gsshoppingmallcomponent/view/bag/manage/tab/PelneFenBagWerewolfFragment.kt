/*
 * Shows the bag's skin items in a three-column grid with pull-to-refresh, driven by an MVI loop.
 * The same LoadBag("bag_skin", 2) intent is sent once through intents() and again on each refresh
 * through intentPublisher. The view model's states come back to render, which stops the refresh
 * animation and then fills the list, shows an error toast or shows the empty view. The adapter is
 * shared: the span lookup reads its items and render replaces them.
 */
package com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.adapter.GSSkinBagAdapter
import app.shopping.bag.PelneFenBagViewModel
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import kotlinx.android.synthetic.main.mall_activity_bag_layout.*

class PelneFenBagWerewolfFragment : MviBaseFragment<PelneFenBagViewModel, GSMallIntent, PelneFenBagViewState>() {
    companion object {
        fun newInstance(): PelneFenBagWerewolfFragment {
            return PelneFenBagWerewolfFragment()
        }
    }

    // A single adapter lives for the fragment's lifetime, so the grid always shows the items from
    // the last SUCCESS state.
    private val adapter = GSSkinBagAdapter()

    override fun initView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        // header items take the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, with items [TabTitle, skin, skin, skin], position 0 takes all 3 spans
            // and fills a row, and the three skins share the next row at 1 span each.
            override fun getSpanSize(position: Int): Int {
                if (adapter == null || adapter.items == null || adapter.items.size <= 0) {
                    return 1
                }
                return if (adapter.items[position] is GSMall.TabTitle) 3 else 1
            }
        }
        recycler_list.layoutManager = gridLayoutManager
        recycler_list.adapter = adapter
        smart.setOnRefreshListener(OnRefreshListener {
            // Skips publishing while the layout is already in its Loading state.
            if (smart.state == RefreshState.Loading) return@OnRefreshListener
            // Reuses the initial load intent, so a refresh repeats the first load.
            intentPublisher.onNext(GSMallIntent.LoadBag("bag_skin", 2))
        })
    }

    override fun layout(): Int {
        return R.layout.mall_activity_bag_layout
    }

    override fun bindData() {

    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSMallIntent.LoadBag("bag_skin", 2))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only when the fragment is first shown.
        MallTracker.trackBagExposure("amongus")
    }

    override fun render(state: PelneFenBagViewState) {
        // States are checked in the order Loading, LoadingError, SUCCESS, and any other state
        // changes nothing. Loading closes the refresh header after 300 ms and leaves the list as
        // it was.
        if (viewState.effectState === PelneFenBagViewState.EffectState.Loading) {
            if (smart != null) {
                smart.finishRefresh(300)
            }
            return
        }
        if (viewState.effectState === PelneFenBagViewState.EffectState.LoadingError) {
            // The list and the empty view keep whatever they showed before the error.
            ToastUtils.showToast(viewState.data.errorMessage)
            if (smart != null) {
                smart.finishRefresh(true)
            }
            return
        }
        if (viewState.effectState === PelneFenBagViewState.EffectState.SUCCESS) {
            if (smart != null) {
                smart.finishRefresh(true)
            }
            val items = viewState.data.items
            // A non-empty list replaces all adapter items, and an empty list hides the grid behind
            // emptyView.
            if (items == null || !items.isEmpty()) {
                adapter.replaceAll(viewState.data.items)
                recycler_list.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
                recycler_list.visibility = View.GONE
            }
            return
        }
    }
}
