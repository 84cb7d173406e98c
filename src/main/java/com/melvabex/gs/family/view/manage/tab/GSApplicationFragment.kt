/*
 * Shows a paged list of family application entries and turns MVI view states into list, dialog and
 * refresh-footer updates. User actions such as pull-to-refresh, load-more, resume and adapter row
 * events are pushed as intents through intentPublisher, and results come back through render. The
 * viewState page and hasMore values from the last render decide whether load-more sends a request.
 * The fragment id comes from the "id" argument, which is read in onAttach before any view callback
 * uses it.
 */
package com.melvabex.gs.family.view.manage.tab

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.manage.GSFamilyManagerActivity
import com.melvabex.gs.repository.mvi.MviBaseFragment
import family.manage.tab.GSApplicationViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import app.family.model.GSFamily
import app.ui.dialog3.LoadingDialog
import app.common.util.DialogUtils
import com.melvabex.common.toast.show
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_fragment_application.*
import java.util.concurrent.TimeUnit

class GSApplicationFragment : MviBaseFragment<GSApplicationViewModel, GSFamilyIntent, GSFamilyViewState>() {
    /**
     * Created on first use with the fragment's current context, so it must not be touched before
     * the fragment is attached.
     */
    private val loadingDialogLazy by lazy {
        LoadingDialog(context)
    }
    /**
     * Spins the footer progress image one full turn every 360 ms, restarting forever at constant
     * speed. The first access calls load_more, so it must happen after the view exists.
     */
    private val loadingAnimatorLazy by lazy {
        val imageView = load_more.findViewById<View>(R.id.common_iv_progress)
        ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f).apply {
            duration = 360
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Family id sent with each load intent; it stays 0 if the "id" argument is absent.
     */
    var id: Long = 0

    private lateinit var dataAdapter: SGFamilyDataAdapter;

    override fun initView() {
        // The adapter gets the same intentPublisher, so row actions join this fragment's intent
        // stream.
        dataAdapter = SGFamilyDataAdapter(childFragmentManager, intentPublisher)
        rv_root.adapter = dataAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        rv_root.layoutManager = linearLayoutManager
        loadingAnimatorLazy.setTarget(load_more.findViewById<View>(R.id.common_iv_progress))
        // Load-more only runs when the user pulls it up, never on reaching the end, and
        // over-scroll drag is off.
        smart.apply {
            setEnableLoadMore(true)
            setEnableAutoLoadMore(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener {
                // Skips a refresh while a load-more is running, so the two requests never overlap.
                if (smart.state == RefreshState.Loading) {
                    return@setOnRefreshListener
                }
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(this@GSApplicationFragment.id))
            }
            setOnLoadMoreListener {
                // Page 0 means no page has been rendered yet, so the footer closes at once with no
                // request; the hasMore check below does the same when nothing is left.
                if (viewState.data.page == 0) {
                    loadingAnimatorLazy.cancel()
                    smart.finishLoadMore(true)
                    return@setOnLoadMoreListener
                }
                if (!viewState.data.hasMore) {
                    loadingAnimatorLazy.cancel()
                    smart.finishLoadMore(true)
                    return@setOnLoadMoreListener
                }
                // The spinner runs until render handles the next page or an error.
                loadingAnimatorLazy.start()
                intentPublisher.onNext(
                    GSFamilyIntent.LoadMoreIntent(this@GSApplicationFragment.id, viewState.data.page)
                )
            }
        }
    }


    override fun bindData() {

    }

    override fun layout(): Int {
        return R.layout.family_fragment_application
    }

    /**
     * Reloads from the start using this fragment's own id.
     */
    fun updateData() {
        intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
    }

    /**
     * Emits one load intent 200 ms after subscription; id is read inside map, so it is the value
     * current when the timer fires.
     */
    override fun intents(): Observable<MviIntent>? {
        // Initial load, emitted shortly after the view is bound
        return Observable.timer(200, TimeUnit.MILLISECONDS)
            .map {
                GSFamilyIntent.LoadFamilyIntent(id)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animator repeats forever, so it is cancelled here or it would keep the released
        // footer view.
        loadingAnimatorLazy.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Only acts inside GSFamilyManagerActivity, and then loads with the activity's familyId
        // rather than this fragment's id.
        val hostActivity = activity as? GSFamilyManagerActivity
        hostActivity?.apply {
            when {
                viewModelClass() -> {
                    intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(familyId))
                }
                dataAdapter.itemCount < 1 -> {
                    intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(familyId))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.run {
            // getLong gives 0 when the key is missing.
            id = getLong("id")
        }
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Loading -> {
                // Runs the refresh header after a 300 ms delay instead of sending an intent
                // directly.
                smart?.autoRefresh(300)
            }
            GSFamilyViewState.EffectState.ShowLoading -> {
                loadingDialogLazy.apply {
                    setCancelable(false)
                    setSubtitleText("正在处理...")
                    show()
                }
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                state.data.message.show()
            }
            // A failed load must close both the refresh header and the load-more footer, or they
            // stay stuck.
            GSFamilyViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                state.data.message.show()
                smart?.finishRefresh(true)
                loadingAnimatorLazy.cancel()
                smart?.finishLoadMore(true)
            }
            GSFamilyViewState.EffectState.Save -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                // After a save, the first page is fetched again to show the new data.
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            }
            GSFamilyViewState.EffectState.Agree -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                // A message is shown only when it is non-blank and errorCode is non-zero, so plain
                // success shows nothing.
                state.data.message?.takeIf {
                    it.isBlank().not() && state.data.errorCode != 0
                }?.apply {
                    show()
                }
                when {
                    // Codes 0 and 60006 both remove the row. If fewer than 2 rows remain, the list
                    // is rebuilt. For example, rows [member, applicant] with position 1 drop to
                    // [member]. If that member has isOpen 1, ApplicationReviewEmpty is appended,
                    // so the adapter shows 2 rows again.
                    state.data.errorCode == 60006 ||
                            state.data.errorCode == 0 -> {
                        dataAdapter.removeAt(state.data.position)
                        if (dataAdapter.itemCount < 2) {
                            state.data.familyList?.apply {
                                removeAt(state.data.position)
                            }
                            // Append the empty placeholder that matches the review setting
                            (state.data.familyList?.get(0) as? GSFamily.ApplicationReviewMember)?.apply {
                                if (isOpen == 1) {
                                    state.data.familyList?.add(GSFamily.ApplicationReviewEmpty)
                                } else {
                                    state.data.familyList?.add(GSFamily.Empty)
                                }
                            }
                            dataAdapter.replaceAll(state.data.familyList)
                        }
                    }
                }
            }
            GSFamilyViewState.EffectState.Refuse -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                // Same handling as Agree: conditional message, then removal of the row and a
                // placeholder when the list runs short.
                state.data.message?.takeIf {
                    it.isBlank().not() && state.data.errorCode != 0
                }?.apply {
                    show()
                }
                when {
                    state.data.errorCode == 60006 ||
                            state.data.errorCode == 0 -> {
                        dataAdapter.removeAt(state.data.position)
                        if (dataAdapter.itemCount < 2) {
                            state.data.familyList?.apply {
                                removeAt(state.data.position)
                            }
                            (state.data.familyList?.get(0) as? GSFamily.ApplicationReviewMember)?.apply {
                                if (isOpen == 1) {
                                    state.data.familyList?.add(GSFamily.ApplicationReviewEmpty)
                                } else {
                                    state.data.familyList?.add(GSFamily.Empty)
                                }
                            }
                            dataAdapter.replaceAll(state.data.familyList)
                        }
                    }
                }
            }
            else -> {
                DialogUtils.dismissDialog(activity, loadingDialogLazy)
                // Page 1 replaces the whole list; any later page is appended.
                if (state.data.page == 1) {
                    smart?.finishRefresh(true)
                    state.data.familyList?.apply {
                        // A first page with fewer than 2 entries gets a placeholder chosen by
                        // isOpen when its first entry is an ApplicationReviewMember.
                        // Pull-to-refresh is then disabled until a fuller page arrives.
                        if (size < 2) {
                            (get(0) as? GSFamily.ApplicationReviewMember)?.apply {
                                if (isOpen == 1) {
                                    state.data.familyList?.add(GSFamily.ApplicationReviewEmpty)
                                } else {
                                    state.data.familyList?.add(GSFamily.Empty)
                                }
                            }
                            smart.setEnableRefresh(false)
                        } else {
                            smart.setEnableRefresh(true)
                        }
                    }
                    // Scrolls to the top before the swap, so a fresh first page is not shown at an
                    // old offset.
                    rv_root?.scrollToPosition(0)
                    dataAdapter.replaceAll(state.data.familyList)
                } else {
                    // Later pages stop the footer spinner that the load-more listener started.
                    loadingAnimatorLazy.cancel()
                    smart?.finishLoadMore(true)
                    dataAdapter.addAll(state.data.familyList)
                }
                // The footer text and spinner follow hasMore; the spinner is hidden once
                // everything is loaded.
                if (state.data.hasMore) {
                    (load_more.findViewById<TextView>(R.id.common_tv_more)).run {
                        text = "正在加载更多的数据…"
                    }
                    (load_more.findViewById<View>(R.id.common_iv_progress)).visibility = View.VISIBLE
                } else {
                    (load_more.findViewById<TextView>(R.id.common_tv_more)).run {
                        text = "已经全部加载完毕"
                    }
                    (load_more.findViewById<View>(R.id.common_iv_progress)).visibility = View.GONE
                }
            }
        }
    }

    companion object {

        /**
         * Stores the id under the "id" key, which onAttach reads back.
         */
        fun newInstance(applicationId:Long): GSApplicationFragment {
            val fragment =
                GSApplicationFragment()
            fragment.arguments = Bundle().apply {
                putLong("id", applicationId)
            }
            return fragment
        }

    }
}
