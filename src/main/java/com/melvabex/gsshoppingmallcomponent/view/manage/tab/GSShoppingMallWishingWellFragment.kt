/*
 * Shows a pull-to-refresh list of wish wells in an MVI fragment. The initial intent and every
 * pull-to-refresh send a load-wish-well intent to the view model, and render turns each resulting
 * view state into refresh-header, empty-view and adapter updates. Tapping an item logs the click
 * and then, depending on its status, shows a toast or opens a family page through the jump
 * service. A caller can set an item id before data arrives so that the next render with data
 * scrolls to that item.
 */
package com.melvabex.gsshoppingmallcomponent.view.manage.tab

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.common.ui.ToastUtils
import com.melvabex.gsbasecomponent.widget.TopSmoothScroller
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import app.mall.viewmodel.GSShoppingMallViewModel
import com.melvabex.gsshoppingmallcomponent.view.adapter.GSWishWellAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.mall_fragment_decorate.*
import org.koin.android.ext.android.inject

class GSShoppingMallWishingWellFragment :
    MviBaseFragment<GSShoppingMallViewModel, GSMallIntent, GSMallViewState>() {
    companion object {
        fun create(): GSShoppingMallWishingWellFragment {
            val fragment = GSShoppingMallWishingWellFragment()
            return fragment
        }

    }

    private lateinit var adapter: GSWishWellAdapter
    private val dialog by lazy { LoadingDialog(requireContext()) }
    private val jumpService: SGJumpService by inject()
    /**
     * Values emitted here only matter through the pipeline subscribed in initBack.
     */
    private val backClickSubject = PublishSubject.create<Boolean>()

    // Keeps only events whose measured time is below 300 ms
    private object RecentFilter : Predicate<Timed<Boolean>> {
        override fun test(it: Timed<Boolean>): Boolean {
            return it.time() < 300
        }
    }

    @SuppressLint("CheckResult")
    private fun initBack() {
        // Debounce emits once 100 ms pass with no new value, and timeInterval stamps each emission
        // with the ms since the previous one. Skip(1) drops the first emission, whose interval is
        // counted from subscription, and RecentFilter keeps intervals under 300. For example,
        // debounced emissions at 1000 and 1250 ms give 250 for the second, so the list jumps to
        // the top.
        backClickSubject.debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).timeInterval(TimeUnit.MILLISECONDS).skip(1).filter(RecentFilter).subscribe {
            rv_root?.scrollToPosition(0)
        }
    }

    /**
     * A value of -1 means no scroll is pending. It is reset to -1 once a scroll has started.
     */
    private var itemId = -1;

    // Smoothly scrolls to the wish well whose id was set through setScollItemId
    private fun scollToPosition() {
        if (itemId == -1) {
            return;
        }
        // If no item has the id, pos stays 0 and the scroll goes to the top. With duplicate ids,
        // the last match wins.
        var pos = 0
        adapter.dataList.forEachIndexed { index, item ->
            if ((item as GSMall.GSMallWishWell).id == itemId) {
                pos = index
            }
        }
        // With no activity the id is kept, so the next render with data tries again.
        activity?.let {
            val mSmoothScroller = TopSmoothScroller(it);
            mSmoothScroller.targetPosition = pos;
            it.rv_root?.layoutManager?.startSmoothScroll(mSmoothScroller);
            itemId = -1;
        }
    }

    override fun initView() {
        adapter = GSWishWellAdapter { item: GSMall.GSMallWishWell, position: Int ->
            MallTracker.trackWishpoolClick(item.name, position.toString())
            // Status 0 and 2 show "not started" and "ended" toasts, 1 opens the family page, and
            // any other value does nothing after the click is logged.
            when (item.status) {
                0 -> {
                    ToastUtils.show("许愿还没开始哦")
                }
                1 -> {
                    context?.let { mContext ->
                        jumpService.openFamilyManagerById(
                            mContext,
                            item.familyId
                        )
                    }
                }
                2 -> {
                    ToastUtils.show("许愿结束了哦")
                }
            }
        }
        rv_root.adapter = adapter;
        val llm = LinearLayoutManager(context)
        rv_root.layoutManager = llm;
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)
        smart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Ignores a refresh while the layout is in its loading state, so no second load
                // intent is sent.
                if (smart.state == RefreshState.Loading) {
                    return
                }
                intentPublisher.onNext(GSMallIntent.LoadWishWellIntent)
            }
        })
        initBack()
    }

    override fun layout(): Int {
        return R.layout.mall_fragment_decorate;
    }

    override fun intents(): Observable<MviIntent>? {
        // This single intent is what loads the list when the fragment first binds.
        return Observable.just(GSMallIntent.LoadWishWellIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the adapter's countdowns so they do not run on after the fragment is gone.
        adapter.clearCountDown();
    }

    fun setScollItemId(i: Int) {
        itemId = i
    }

    override fun onResume() {
        super.onResume()
        MallTracker.trackMallExposure("wishpool")
    }

    override fun render(state: GSMallViewState) {
        when (state.effectState) {
            GSMallViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.errorMessage)
                smart?.finishRefresh(true)
            }
            GSMallViewState.EffectState.Loading -> {
                // The Loading state only shows the refresh header, after a 300 ms delay.
                smart?.autoRefresh(300)
            }
            else -> {
                smart?.finishRefresh(true)
                // When no wish-well data is present, the list, the status view and any pending
                // scroll are left as they are.
                state.data.wishWellData?.run {
                    if (list.isEmpty()) {
                        common_status_view.visibility = View.VISIBLE
                        common_status_view.resetToDefault()
                    } else {
                        common_status_view.visibility = View.GONE
                        // The adapter gets the current time before the new items are bound.
                        adapter.setLastTime(System.currentTimeMillis())
                        adapter.replaceAll(list)
                    }
                    // Also runs when the list is empty.
                    scollToPosition()
                }
            }
        }
    }

    override fun bindData() {
    }

}
