/*
 * Shows one family's data as a paged list with pull-to-refresh and pull-to-load-more, driven by
 * the MVI base class. initView wires the adapter and refresh-layout listeners, which push
 * LoadFamilyIntent or LoadMoreIntent into intentPublisher, and intents() supplies the first load.
 * render turns each view state into UI work: it starts or finishes refreshing, reloads after
 * change effects, and otherwise replaces or extends the list. The family id is copied from the
 * arguments in onAttach, and every intent carries it. A spinning icon inside load_more runs while
 * a later page is fetched.
 */
package com.melvabex.gs.family.view.manage.tab

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.user.UserManager
import family.manage.tab.GSFamilyInfoViewModel as GSFamilyInfoKTViewModel
import app.common.ui.ToastUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.manage.GSFamilyManagerActivity
import app.family.model.GSFamily
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_fragment_info_kt.*

class GSFamilyInfoKTFragment :
    MviBaseFragment<GSFamilyInfoKTViewModel, GSFamilyIntent, GSFamilyViewState>() {

    companion object {
        /**
         * Stores the id under "id", the key onAttach reads back.
         */
        fun newInstance(id: Long): GSFamilyInfoKTFragment {
            val fragment = GSFamilyInfoKTFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Stays 0 when the fragment has no arguments.
    var id: Long = 0
    private lateinit var adapter: SGFamilyDataAdapter

    // Built on first use, so load_more must already exist. It spins once every 360 ms, repeating
    // until cancelled.
    private val loadingAnimator by lazy {
        val iv = load_more.findViewById<View>(R.id.common_iv_progress)
        val axisAnimator = ObjectAnimator.ofFloat(iv, View.ROTATION, 0f, 360f)
        axisAnimator.duration = 360
        axisAnimator.repeatMode = ValueAnimator.RESTART
        axisAnimator.repeatCount = ValueAnimator.INFINITE
        axisAnimator.interpolator = LinearInterpolator()
        axisAnimator
    }

    override fun initView() {
        // The adapter gets intentPublisher, so its items can send intents too.
        adapter = SGFamilyDataAdapter(childFragmentManager, intentPublisher)
        rv_root.adapter = adapter
        rv_root.layoutManager =
            LinearLayoutManager(context)
        //初始化控件
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)
        smart
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Skips the refresh while a load-more is still running, so the two requests
                    // don't overlap.
                    if (smart.state == RefreshState.Loading) {
                        return
                    }
                    intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                }

            })

        smart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Page 0 means no first page has arrived yet, so the footer just closes without a
                // request.
                if (viewState.content.page == 0) {
                    loadingAnimator.cancel()
                    smart.finishLoadMore(true)
                    return
                }
                if (!viewState.content.hasMore) {
                    loadingAnimator.cancel()
                    smart.finishLoadMore(true)
                    return
                }
                // Retargets the animator because the lazy value keeps the icon found on first use,
                // which may belong to an earlier view.
                loadingAnimator.setTarget(load_more.findViewById<View>(R.id.common_iv_progress))
                loadingAnimator.start()
                // Sends the current page number, and the view model builds the next request from
                // it.
                intentPublisher.onNext(GSFamilyIntent.LoadMoreIntent(id, viewState.content.page))
            }
        })

    }

    override fun bindData() {

    }

    override fun layout(): Int {
        return R.layout.family_fragment_info_kt
    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSFamilyIntent.LoadFamilyIntent(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator repeats forever, so it is stopped together with the view.
        loadingAnimator.cancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.also {
            id = it.getLong("id")
        }
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Loading -> {
                // Starts the refresh header with a 300 ms delay.
                smart?.autoRefresh(300)
            }
            GSFamilyViewState.EffectState.LoadingError -> {
                // On error, both refresh and load-more are closed and the spinner stops, whichever
                // one was running.
                ToastUtils.show(state.content.errorMessage)
                smart?.finishRefresh(true)
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
            }

            // Member, level and family-info changes each reload the list from the first page.
            GSFamilyViewState.EffectState.MemberChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            }
            GSFamilyViewState.EffectState.LevelChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            }
            GSFamilyViewState.EffectState.FamilyInfoChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            }
            else -> {
                // Falls back to 0 when there is no user model or profile.
                val userFamilyId = (UserManager.getInstance()?.getUserModel() as PelneFenInfo?)?.profile?.let {
                    (it as GSProfile).family_id
                } ?: 0L
                // For a family other than the user's own, the list ends with GSFamily.Footer.
                // Later pages are therefore inserted before it, at itemCount - 1: with 10 items
                // plus the footer, itemCount is 11 and new items go in at index 10, so the footer
                // stays last.
                if(id != userFamilyId) {
                    if (state.content.page == 1) {
                        smart
                            ?.finishRefresh(true)
                        rv_root
                            ?.scrollToPosition(0)
                        state.content.items?.also {
                            // Adds the footer to the state's own item list before handing it to
                            // the adapter.
                            it.add(GSFamily.Footer)
                        }
                        adapter.replaceAll(state.content.items)
                        (activity as? GSFamilyManagerActivity)?.apply {
                            fragmentTrackName(state.content.family)
                        }
                    } else {
                        loadingAnimator.cancel()
                        smart?.finishLoadMore(true)
                        adapter.addAll(adapter.itemCount - 1, state.content.items)
                    }
                }else {
                    // The user's own family has no footer, so later pages are simply appended.
                    if (state.content.page == 1) {
                        smart
                            ?.finishRefresh(true)

                        rv_root
                            ?.scrollToPosition(0)

                        adapter.replaceAll(state.content.items)
                        (activity as? GSFamilyManagerActivity)?.apply {
                            fragmentTrackName(state.content.family)
                        }
                    } else {
                        loadingAnimator.cancel()
                        smart?.finishLoadMore(true)
                        adapter.addAll(state.content.items)
                    }
                }
                // The load_more text and icon show whether more pages remain, and the icon is
                // hidden once all are loaded.
                if (state.content.hasMore) {
                    load_more
                        .findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    load_more
                        .findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE
                } else {
                    load_more
                        .findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    load_more
                        .findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }
            }
        }
    }
}
