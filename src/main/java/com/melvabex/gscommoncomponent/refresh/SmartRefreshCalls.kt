package com.melvabex.gscommoncomponent.refresh

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import i.z.a.b.d.d.e_2
import i.z.a.b.d.d.g_2

/*
 * SmartRefreshLayout's calls under the short names some screens use, read from how they use them:
 * a screen that only loads more turns refresh off (s), a list with nothing in it turns load-more off (o),
 * a load-more with nothing left says so (i) or just stops (f), the user pages drag their header (c, h),
 * a list's first page jumps back to the top (m).
 */

fun SmartRefreshLayout.a(listener: g_2): RefreshLayout = setOnRefreshListener { listener.a(it) }

fun SmartRefreshLayout.a(listener: e_2): RefreshLayout = setOnLoadMoreListener { listener.b(it) }

fun SmartRefreshLayout.a(listener: OnRefreshListener): RefreshLayout = setOnRefreshListener(listener)

fun SmartRefreshLayout.a(listener: OnLoadMoreListener): RefreshLayout = setOnLoadMoreListener(listener)

/** A bare block is the pull-to-refresh listener (the family tabs reload on a pull). */
fun SmartRefreshLayout.a(listener: (RefreshLayout) -> Unit): RefreshLayout = setOnRefreshListener { listener(it) }

fun SmartRefreshLayout.b(enabled: Boolean): RefreshLayout = setEnableAutoLoadMore(enabled)

fun SmartRefreshLayout.c(enabled: Boolean): RefreshLayout = setEnableOverScrollDrag(enabled)

fun SmartRefreshLayout.s(enabled: Boolean): RefreshLayout = setEnableRefresh(enabled)

fun SmartRefreshLayout.o(enabled: Boolean): RefreshLayout = setEnableLoadMore(enabled)

fun SmartRefreshLayout.h(rate: Float): RefreshLayout = setHeaderMaxDragRate(rate)

fun SmartRefreshLayout.g(delayed: Int): Boolean = autoRefresh(delayed)

/** Shows the header's refreshing without asking the listener (a page on its way). */
fun SmartRefreshLayout.e(): Boolean = autoRefreshAnimationOnly()

fun SmartRefreshLayout.r(success: Boolean): RefreshLayout = finishRefresh(success)

fun SmartRefreshLayout.f(success: Boolean): RefreshLayout = finishLoadMore(success)

fun SmartRefreshLayout.i(noMoreData: Boolean): RefreshLayout = setNoMoreData(noMoreData)

fun RecyclerView.m(position: Int) = scrollToPosition(position)

/** The couple page's name (the library's first version) for [SmartRefreshLayout.setOnMultiListener]. */
fun SmartRefreshLayout.setOnMultiPurposeListener(listener: com.scwang.smart.refresh.layout.listener.OnMultiListener): RefreshLayout =
    setOnMultiListener(listener)
