/*
 * Shows one user's record page: a collapsing header with avatar, name, max game count and a
 * two-column grid of game records, above a paged list of further items. The page sends
 * PelneFenIntent objects through intentPublisher. A first-page PageRecordIntent goes out at start
 * and again on pull-to-refresh. A UserSettingIntent for viewState.recordState.nextPage goes out
 * when the list reaches its end. render reads recordState.isLoading to tell a full rebuild from
 * appending a page. The last list row is always a footer item whose state updateLoadMore changes.
 */
package com.melvabex.gsusercomponent.view.homepage.record

import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.user.click.ViewClicks
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.PelneFenViewState
import com.melvabex.gsusercomponent.view.adapter.GSPageRecordAdapter
import app.pelnefen.mapping.pagerecord.PageRecordViewModel as PelneFenPageRecordViewModel

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.Observable

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.user_activity_home_page_record.*

/**
 * 战绩页面
 * */
@Route(path = "/user/homepage/record")
class PelneFenPageRecordActivity : MviBaseActivity<PelneFenPageRecordViewModel, PelneFenIntent, PelneFenViewState>() {
    // Filled by the generated injector from the "user_id" extra; stays -1 when that extra is
    // absent.
    @JvmField
    @Autowired(name = "user_id")
    var uid = -1L

    // The callback sends the same next-page request as the bottom-of-list scroll listener, without
    // a loading indicator.
    private val adapterBottom = GSPageRecordAdapter {
        intentPublisher.onNext(PelneFenIntent.UserSettingIntent(uid = uid, page = viewState.recordState.nextPage,
            showLoading = false))
    }

    override fun intents(): Observable<MviIntent> {
        return Observable.just(PelneFenIntent.PageRecordIntent(uid, true))
    }

    override fun layout(): Int {
        return R.layout.user_activity_home_page_record
    }

    override fun bindData() {
    }

    override fun initView() {
        // Must run before uid is read by the tracking call and the listeners below, or they would
        // see the default -1.
        ARouter.getInstance().inject(this)
        TrackReporter.reportGamerecordVisit(uid)

        ViewClicks.clicks(iv_back).subscribe { finish() }
        // Library load-more is turned off because paging is driven by the scroll listener and the
        // adapter callback instead.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableLoadMore(false)
        smart.setOnRefreshListener(OnRefreshListener {
            // Ignore pull-to-refresh while a load is still running
            if (smart?.state == RefreshState.Loading) {
                return@OnRefreshListener
            }
            intentPublisher.onNext(PelneFenIntent.PageRecordIntent(uid, true))
        })
        rv_root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. The two
                // checks stop duplicate requests while a load runs and after the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (viewState.recordState.isLoading) {
                        return
                    }
                    if (!viewState.recordState.hasMore) {
                        return
                    }
                    intentPublisher.onNext(PelneFenIntent.UserSettingIntent(uid = uid, page = viewState.recordState.nextPage,
                        showLoading = false))
                }
            }
        })

        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            iv_user_bg_left.y = appBarLayout.y
            iv_user_bg_right.y = appBarLayout.y
            // Divides the app bar's y by its total scroll range and flips the sign, so a range of
            // 400 and a y of -280 give 0.7.
            val offset = appBarLayout.y / appbar_layout.totalScrollRange * -1.0f
            val tranColor = Color.parseColor("#FF753C")
            // The toolbar colour fades in as the header collapses, because changeAlpha scales the
            // alpha by offset.
            toolbar_top.setBackgroundColor(changeAlpha(tranColor, offset))
            // Below 0.7 the patterned drawable shows. From 0.7 upward a solid colour matches the
            // toolbar.
            if (offset < 0.7f) {
                view_bg.setBackgroundResource(R.drawable.user_shape_record_bg)
            } else {
                view_bg.setBackgroundColor(tranColor)
            }
            // Pull-to-refresh works only while the header is fully expanded, so the refresh
            // gesture does not compete with collapsing.
            smart.isEnabled = verticalOffset == 0
        })
    }


    override fun onStop() {
        super.onStop()
        // Ends any pending refresh as failed so the spinner does not stay up after the page is
        // hidden.
        if (smart != null && viewState.recordState.isLoading) {
            smart.finishRefresh(false)
        }
    }

    // Does nothing unless the last adapter row is a LoadMoreItem. The type code is passed straight
    // to updateState, and only that row is redrawn.
    private fun updateLoadMore(type: Int) {
        val size = adapterBottom.items?.size ?: 0
        if (size < 1) return
        val lastIndex = size - 1
        val item = adapterBottom.getItemAt(lastIndex) as? PelneFen.LoadMoreItem
        if (null != item) {
            item.updateState(type)
            adapterBottom.notifyItemChanged(lastIndex)
        }
    }

    // Keeps RGB and scales alpha. For #FF753C (alpha 255) with fraction 0.5, the result has alpha
    // 127.
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    // When recordState.isLoading is true, the state belongs to a first-page load or refresh and
    // drives the refresh header. When it is false, it belongs to a later page and drives the
    // footer.
    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.Loading -> {
                if (state.recordState.isLoading) {
                    // Shows the refresh header after a 300 ms delay.
                    smart?.autoRefresh(300)
                } else {
                    updateLoadMore(1)
                }
            }
            PelneFenViewState.EffectState.LoadingError -> {
                if (state.recordState.isLoading) {
                    smart?.finishRefresh(true)
                } else {
                    updateLoadMore(2)
                }
            }
            PelneFenViewState.EffectState.PageRecord -> {
                if (state.recordState.isLoading) {
                    smart?.finishRefresh(true)
                    val userInfo = state.recordState.userInfo
                    if(userInfo!=null){
                        userIcon.load(userInfo.avatarUrl)
                        tv_user_name.text = userInfo.nickname
                        tv_game_max_count.text = userInfo.maxGameCount.toString()
                        // A fresh grid adapter with no callback is built on each full load.
                        val adapter = GSPageRecordAdapter(null)
                        rv_record_game.layoutManager = GridLayoutManager(this, 2)
                        rv_record_game.adapter = adapter
                        rv_record_game.setHasFixedSize(true)
                        rv_record_game.isNestedScrollingEnabled = false
                        adapter.replaceAll(userInfo.gameRecords)

                        rv_root.layoutManager = LinearLayoutManager(this)
                        rv_root.setHasFixedSize(true)
                        rv_root.adapter = adapterBottom
                        // An empty list gets a single EmptyItem. Otherwise a footer LoadMoreItem
                        // is added, with state 0 if more pages exist and 1 if not. These rows are
                        // added to userInfo.items itself.
                        if(userInfo.items.isEmpty()){
                            userInfo.items.add(PelneFen.EmptyItem())
                        } else {
                            if (state.recordState.hasMore) {
                                userInfo.items.add(PelneFen.LoadMoreItem(0))
                            } else {
                                userInfo.items.add(PelneFen.LoadMoreItem(1))
                            }
                        }
                        rv_root.scrollToPosition(0)
                        adapterBottom.replaceAll(userInfo.items)
                        // This flag is changed on the state object. A later render of that same
                        // object therefore takes the append branch.
                        state.recordState.isLoading = false
                    }
                } else {
                    val userInfo = state.recordState.userInfo
                    if (null != userInfo) {
                        // New items go in before the last row, the footer added during the full
                        // load, so the footer stays last.
                        adapterBottom.addAllAt(adapterBottom.items.size - 1, userInfo.items)
                    }
                    if(state.recordState.hasMore){
                        updateLoadMore(0)
                    }else{
                        updateLoadMore(1)
                    }
                }
            }
            else -> {}
        }
    }
}
