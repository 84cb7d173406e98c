/*
 * A search screen that turns typed text into paged family-list requests and renders the results.
 * Edits to et_content are debounced and sent through intentPublisher as a first-page intent. The
 * pull-up load-more listener sends next-page intents built from the keyword and page in the
 * current viewState. render replaces the list on page 1, appends on later pages and updates the
 * footer. The footer's progress icon spins from load-more until render receives a later page or an
 * error, and the keyboard is shown on resume and hidden on pause or when results arrive.
 */
package com.melvabex.gs.family.view.search

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import app.user.rx.RxView
import app.family.error.mapping.GSSearchViewModel
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.family_activity_search.*

class GSSearchActivity : MviBaseActivity<GSSearchViewModel, GSFamilyIntent, GSFamilyViewState>() {
    private lateinit var adapter: SGFamilyDataAdapter

    override fun initView() {
        adapter = SGFamilyDataAdapter(supportFragmentManager, intentPublisher)

        rv_root.adapter = adapter
        rv_root.layoutManager = LinearLayoutManager(this)

        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Page 0 means no search result has been rendered yet, so the gesture is closed at
                // once and no intent is sent.
                if (viewState.data.page == 0) {
                    loadingAnimator.cancel()
                    smart.finishLoadMore(true)
                } else {
                    if (viewState.data.hasMore) {
                        loadingAnimator.start()
                        // Sends the current keyword with the page already loaded; the spinner
                        // started here keeps running until render handles a later page or an
                        // error.
                        intentPublisher.onNext(
                            GSFamilyIntent.LoadNextPage(
                                viewState.data.keyword,
                                viewState.data.page
                        ))
                    } else {
                        //全部加载完毕
                        loadingAnimator.cancel()
                        smart.finishLoadMore(true)
                    }
                }
            }
        })

        // skip(1) drops the first emitted value, and debounce waits for 700 ms without edits, so
        // typing "abc" quickly yields one request for "abc"; empty text sends nothing.
        RxView.textChanges(et_content)
                .skip(1)
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val token = it.toString()
                    if (token.isNotEmpty()) {
                        intentPublisher.onNext(GSFamilyIntent.LoadFirstPage(token))
                    }
                }

        //控制iv_cancel visible
        RxView.textChanges(et_content)
                .subscribe {
                    if (it.isBlank()) {
                        iv_cancel.visibility = View.GONE
                        adapter.replaceAll(ArrayList())
                    } else {
                        iv_cancel.visibility = View.VISIBLE
                    }
                }

        RxView.clicks(tv_cancel).subscribe {
            finish()
        }
        RxView.clicks(iv_cancel).subscribe {
            et_content.setText("")
        }
    }

    override fun layout(): Int = R.layout.family_activity_search

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }

    // Built on first use from the footer's progress icon; it turns the icon one full rotation
    // every 360 ms and repeats until cancelled.
    private val loadingAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(load_more.findViewById<View>(R.id.common_iv_progress), View.ROTATION, 0F, 360F).apply {
            duration = 360
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAnimator.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Focus is dropped with the keyboard so the field does not keep the input when the screen
        // is paused.
        et_content.clearFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.showSoftInput(et_content)
    }

    override fun render(state: GSFamilyViewState) {
        when(state.effectState) {
            // On error the footer spinner stops and the text is cleared, which also hides the
            // clear icon and empties the list through the blank-text subscription. The message is
            // then shown and the keyboard reopened for a new search.
            GSFamilyViewState.EffectState.LoadingError -> {
                loadingAnimator.cancel()
                smart?.finishLoadMore(true)
                et_content.setText("")
                ToastUtils.show(state.data.errorMessage)
                KeyboardUtils.showSoftInput(et_content)
            }
            else -> {
                // Page 1 is a fresh search, so the list scrolls to the top and its contents are
                // replaced. The empty group shows only for an empty list; a null list leaves the
                // screen unchanged.
                if (state.data.page == 1) {
                    rv_root?.scrollToPosition(0)
                    state.data.familyList?.let {
                        if (it.isEmpty()) {
                            group_empty.visibility = View.VISIBLE
                        } else {
                            group_empty.visibility = View.GONE
                            KeyboardUtils.hideSoftInput(et_content)
                        }
                        adapter.replaceAll(it)
                    }
                } else {
                    // Later pages end the load-more gesture and append to the existing items.
                    loadingAnimator.cancel()
                    smart?.finishLoadMore(true)
                    adapter.addAll(state.data.familyList)
                    KeyboardUtils.hideSoftInput(et_content)
                }
                // The footer text and icon follow hasMore, independent of which page was just
                // rendered.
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
