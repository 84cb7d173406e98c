/*
 * Shows one family's details and its paged member list in a RecyclerView wrapped in a
 * SmartRefreshLayout, following an MVI loop. Taps and scroll events are pushed as GSFamilyIntent
 * values into intentSubject, and the view model answers through render(). In render(), an effect
 * state either triggers a reload or drives the adapter, header, leader and footer. The family id
 * is passed in through newInstance, read back in onAttach, and included in every load intent. A
 * single lazily built rotation animator spins the load-more icon and is re-bound to each new view.
 */
package com.melvabex.gs.family.view.manage.tab

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melvabex.common.util.ToastUtil
import com.melvabex.gs.family.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.manage.GSFamilyManagerActivity
import com.melvabex.gs.repository.data.family.GSFamily
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.user.sdk.PelneFenSdk
import io.reactivex.Observable

/**
 * Renders GSFamilyViewState for one family, reading paging data (page, hasMore, items) from the
 * view model's info object.
 */
class GSFamilyInfoFragment : MviBaseFragment<GSFamilyInfoViewModel, GSFamilyIntent, GSFamilyViewState>() {

    private val loadingAnimator: ObjectAnimator by lazy {
        // Created once per fragment; initView binds it to the progress icon of each new view.
        // First access needs a view to exist.
        ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.load_more).findViewById(R.id.common_iv_progress), View.ROTATION, *floatArrayOf(0f, 360f)).apply {
            // With a 360 ms duration over 0–360 degrees, the icon turns at one degree per
            // millisecond.
            duration = 360
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Holds the family id taken from the arguments in onAttach, and stays 0 until then.
     */
    var id = 0L

    private lateinit var adapter: SGFamilyDataAdapter

    override fun layout(): Int {
        return R.layout.family_fragment_info
    }

    override fun initView() {
        // Rebinds the animator because it outlives the view and may still point at the icon of an
        // earlier view.
        loadingAnimator.target = requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress)
        adapter = SGFamilyDataAdapter(childFragmentManager, this.intentSubject)
        requireView().findViewById<RecyclerView>(R.id.rv_root).adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_root).layoutManager = layoutManager

        // Pull-to-refresh is turned off and load-more is triggered manually, so new member pages
        // are requested only by the load-more listener below.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).run {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(false)

            // inside run, a bare `id` would be the layout's view id, so the fragment's id is named explicitly
            setOnRefreshListener {
                // Ignores a refresh while a load-more is still running, so two loads never
                // overlap.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).state == RefreshState.Loading) {
                    return@setOnRefreshListener
                }
                intentSubject.onNext(GSFamilyIntent.LoadFamilyInfo(this@GSFamilyInfoFragment.id))
            }

            setOnLoadMoreListener {
                // Page 0 means no member page is known yet, so the footer is closed at once
                // instead of sending a request.
                if (viewModel.info.page == 0) {
                    loadingAnimator.cancel()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore(true)
                    return@setOnLoadMoreListener
                }
                if (!viewModel.info.hasMore) {
                    loadingAnimator.cancel()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore(true)
                    return@setOnLoadMoreListener
                }
                loadingAnimator.start()
                // Sends the view model's current page value along with the family id, and leaves
                // the next-page logic to the view model.
                intentSubject.onNext(GSFamilyIntent.LoadMemberPage(this@GSFamilyInfoFragment.id, viewModel.info.page))
            }
        }
    }

    companion object{
        /**
         * Puts the id under the "id" key, which onAttach reads back into the id field.
         */
        fun newInstance(id :Long): GSFamilyInfoFragment {
            val fragment = GSFamilyInfoFragment()
            val bundle = Bundle()
            bundle.putLong("id",id)
            fragment.arguments  = bundle
            return fragment
        }
    }

    /**
     * Returns the first list item only if it is a MemberFamily, and null if items is null or the
     * first item has another type. If items is non-null, it must not be empty.
     */
    fun familyInfo(): GSFamily.MemberFamily? {
        return viewModel.info.items?.get(0) as? GSFamily.MemberFamily
    }

    /**
     * These four intents are emitted once at subscription, so id must already be set by onAttach
     * or 0 goes out in LoadFamilyInfo.
     */
    override fun intents(): Observable<MviIntent>?{
        return Observable.merge(
                Observable.just(GSFamilyIntent.LoadFamilyInfo(id)),
                Observable.just(GSFamilyIntent.LoadLevel),
                Observable.just(GSFamilyIntent.LoadMemberList),
                Observable.just(GSFamilyIntent.LoadFamilyBanner)
        )
    }

    /**
     * Stopping the animator and clearing its target lets the fragment-scoped animator drop its
     * reference to the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadingAnimator.cancel()
        loadingAnimator.target = null

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null){
            id = requireArguments().getLong("id")
        }
    }

    override fun bindData() {

    }

    override fun render(state: GSFamilyViewState) {
        when(state.effectState){
            GSFamilyViewState.EffectState.Loading -> {
                // Closes any refresh header after a 300 ms delay.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(300)
            }
            GSFamilyViewState.EffectState.LoadingError -> {
                // On error, the footer is set to no more data and the spinner is stopped, so
                // load-more cannot keep spinning.
                ToastUtil.show(state.info.error)
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.setNoMoreData(true)
                loadingAnimator.cancel()
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
            }
            GSFamilyViewState.EffectState.MemberChange -> {
                // Each change effect reloads the family info, which brings back a fresh page-1
                // state.
                intentSubject.onNext(GSFamilyIntent.LoadFamilyInfo(id!!))
            }
            GSFamilyViewState.EffectState.LevelChange -> {
                intentSubject.onNext(GSFamilyIntent.LoadFamilyInfo(id!!))
            }
            GSFamilyViewState.EffectState.FamilyInfoChange -> {
                intentSubject.onNext(GSFamilyIntent.LoadFamilyInfo(id!!))
            }
            else -> {
                // The list is built one way for the user's own family and another way for any
                // other family.
                if (id == PelneFenSdk.getInstance().userModel.profile.family_id) {
                    // Page 1 replaces the whole list and scrolls to the top, while later pages
                    // append after the existing rows.
                    if (state.info.page == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.setNoMoreData(true)
                        view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)
                        adapter.replaceItems(state.info.items)
                        (activity as? GSFamilyManagerActivity)?.setHeader(state.info.header)
                    } else {
                        loadingAnimator.cancel()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                        adapter.appendItems(state.info.items)
                    }
                } else {
                    if (state.info.page == 1) {

                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.setNoMoreData(true)
                        view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)

                        // For other families, page 1 gets a trailing GSFamily.Empty item added to
                        // the list before it is shown.
                        state.info?.items?.add(GSFamily.Empty)
                        adapter.replaceItems(state.info.items)
                        (activity  as? GSFamilyManagerActivity)?.setHeader(state.info.header)
                    } else {
                        loadingAnimator.cancel()
                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                        // Inserting at itemCount - 1 keeps that trailing Empty item last. For
                        // example, with 11 rows (10 members plus Empty), new members go in at
                        // index 10.
                        adapter.insertItems(adapter.itemCount - 1, state.info.items)
                    }
                    // If the first item is a MemberFamily, its member is passed to the activity as
                    // the leader.
                    if (state.info.items?.size ?: 0 > 0) {
                        val item = state.info.items?.get(0)
                        val memberItem = item as? GSFamily.MemberFamily
                        if (memberItem != null) {
                            (activity as? GSFamilyManagerActivity)?.setLeader(memberItem.member)
                        }
                    }

                }

                // The footer text and spinner visibility follow hasMore on every data render,
                // whichever branch ran above.
                if (state.info.hasMore) {
                    requireView().findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "正在加载更多的数据…"
                    requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.load_more).findViewById<TextView>(R.id.common_tv_more).text = "已经全部加载完毕"
                    requireView().findViewById<View>(R.id.load_more).findViewById<View>(R.id.common_iv_progress).visibility = View.GONE
                }
            }
        }
    }
}
