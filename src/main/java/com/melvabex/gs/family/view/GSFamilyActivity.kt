/*
 * Shows a paged family list on an MVI base activity: intents flow into `intentSubject()` and each
 * new `GSFamilyViewState` comes back through `render`. The first `Load` comes from `intents()`, a
 * refresh emits `Load` again, and the load-more handler emits `LoadMore` with the page held in
 * `viewModel().pageData()`. `render` replaces the adapter's data when page 1 arrives, appends when
 * a later page arrives, and shows an `Empty` item when nothing is there. The `loadingAnimator`
 * spins the footer's progress icon while a `LoadMore` is in flight, and is cancelled on error, at
 * the end of the list and in `onDestroy`.
 */
package com.melvabex.gs.family.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melvabex.base.util.ToastUtil
import com.melvabex.gs.family.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.search.GSSearchActivity
import com.melvabex.gs.repository.data.family.FamilyItem
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.extension.view.clicks
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import h.r.a.b.d.d.e_2
import h.r.a.b.d.d.g_2
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_activity_home.*
import org.koin.android.ext.android.inject

@Route(path = "/family/home")
class GSFamilyActivity : MviBaseActivity<GSFamilyViewModel, GSFamilyIntent, GSFamilyViewState>() {
    private lateinit var adapter: SGFamilyDataAdapter

    /**
     * This is lazy so `load_more` is looked up only after the layout is set; the animator makes
     * one full turn every 360 ms and repeats until it is cancelled.
     */
    private val loadingAnimator by lazy {
        ObjectAnimator.ofFloat(load_more.findViewById<View>(R.id.common_iv_progress), View.ROTATION, 0f, 360f).apply {
            duration = 360L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private val service: SGJumpService by inject()

    override fun initView() {
        findViewById<TextView>(R.id.include_tv_title).text = "家族"

        // The adapter shares the activity's intent subject, so any intent it emits reaches the
        // view model through the same stream.
        adapter = SGFamilyDataAdapter(supportFragmentManager, intentSubject())
        rv_root.adapter = adapter

        val manager = LinearLayoutManager(this)
        rv_root.layoutManager = manager
        smart.b(false)
        smart.d(false)
        smart.a(g_2 {
            // Refresh triggers are ignored while the layout is in the `Loading` state, so a
            // refresh never overlaps a load-more request.
            when (smart.state) {
                RefreshState.Loading -> return@g_2
                else -> {
                    intentSubject().onNext(GSFamilyIntent.Load(0L))
                }
            }
        })

        smart.a(e_2 {
            // Page 0 means no page has been rendered yet, so there is nothing to continue from.
            // Otherwise the current page is passed on: after page 1 arrives with `hasMore` set,
            // this emits `LoadMore(0L, 1)`.
            when {
                viewModel().pageData().page == 0 -> {
                    loadingAnimator.cancel()
                    smart.i(true)
                    return@e_2
                }
                !viewModel().pageData().hasMore -> {
                    loadingAnimator.cancel()
                    smart.i(true)
                }
                else -> {
                    loadingAnimator.start()
                    intentSubject().onNext(GSFamilyIntent.LoadMore(0L, viewModel().pageData().page))
                }
            }

        })
        findViewById<View>(R.id.include_iv_back).clicks().i {
            finish()
        }

        iv_info.clicks().i {
         service.openH5(this, SGConfig.H5.familyInfo)
        }

        iv_im_search.clicks().i {

            startActivity(Intent(this, GSSearchActivity::class.java))
        }
    }

    override fun layout(): Int = R.layout.family_activity_home

    override fun bindData() {

    }

    /**
     * This single `Load` is what starts the first fetch when the base class subscribes to the
     * intents.
     */
    override fun intents(): Observable<MviIntent>? =
        Observable.just<MviIntent>(GSFamilyIntent.Load(0L))


    override fun render(state: GSFamilyViewState) {
        when (state.effect()) {
            GSFamilyViewState.EffectState.Loading -> smart?.a(300)
            GSFamilyViewState.EffectState.LoadingError -> {
                smart?.e(true)
                loadingAnimator.cancel()
                smart?.i(true)

                // nothing loaded yet: show the empty item
                if (state.pageData().page == 0) {
                    // This writes a new list into the state's own `pageData`, holding only the
                    // `Empty` marker, so the adapter shows one empty row instead of a blank
                    // screen.
                    state.pageData().items = ArrayList()
                    state.pageData().items?.add(FamilyItem.Empty)
                    adapter.setData(state.pageData().items)
                }
                ToastUtil.show("网络开小差~")
            }
            else -> {
                // Page 1 is a fresh load or a refresh, so it replaces everything shown; any other
                // page is appended below the existing items.
                if (state.pageData().page == 1) {
                    smart?.e(true)

                    // An empty first page still gets the `Empty` marker, which matches the error
                    // branch.
                    if (state.pageData().items?.isEmpty() == true) {
                        state.pageData().items?.add(FamilyItem.Empty)
                    }

                    rv_root?.m(0)
                    adapter.setData(state.pageData().items)
                } else {
                    loadingAnimator.cancel()
                    smart?.i(true)
                    adapter.addData(state.pageData().items)
                }
                // The footer text and the progress icon follow `hasMore`, so the last page shows
                // the finished text with the icon hidden.
                if (state.pageData().hasMore) {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE

                } else {
                    load_more.findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    load_more.findViewById<View>(R.id.common_iv_progress).visibility = View.GONE

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator repeats forever, so it has to be stopped here or it would keep running
        // after the activity is gone.
        loadingAnimator.cancel()
    }
}
