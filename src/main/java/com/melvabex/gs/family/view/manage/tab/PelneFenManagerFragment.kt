/*
 * Shows a family's member list, a page at a time, and reloads it after members change. intents()
 * asks for the first page, the elder-level setting and family-info updates once. render then turns
 * each EffectState into UI work. A first page replaces every row with a title, the chief and the
 * members, and later pages are appended. Rank and removal actions show a blocking dialog until
 * their result arrives, then reload from the first page.
 */
package com.melvabex.gs.family.view.manage.tab

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ui.ToastUtils
import app.common.util.DialogUtils
import app.family.model.GSFamily
import app.ui.dialog3.LoadingDialog
import app.user.clicks
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.repository.mvi.MviBaseFragment
import family.config.GSFamilyIntent
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_fragment_member.*

/**
 * The members tab of a member's family page: the chief, then the members by this week's activity
 * or donations, 20 a page; the chief and deputies change a member's rank (deputy, elder, chief)
 * or remove them through each row's rank dialog (GSFamilySetLevelDialog).
 */
class PelneFenManagerFragment : MviBaseFragment<PelneFenManagerViewModel, GSFamilyIntent, GSFamilyViewState>() {

    // Lazy, so the dialog is built on the first ShowLoading, once the fragment has a context.
    private val loadingDialog by lazy { LoadingDialog(context) }

    // Filled from arguments in onAttach, or 0 if they are missing. Every member request carries
    // it.
    var id: Long = 0

    /** The order of the list: 0 this week's activity, 1 donations. */
    private var sort = 0

    // Set in initView. The ShowZLLevel and NONE branches of render read it, so initView has to
    // have run before those states arrive.
    private lateinit var dataAdapter: SGFamilyDataAdapter

    override fun layout(): Int = R.layout.family_fragment_member

    override fun initView() {
        dataAdapter = SGFamilyDataAdapter(childFragmentManager, intentPublisher)
        rv_root.adapter = dataAdapter
        rv_root.layoutManager = LinearLayoutManager(context)
        smart.apply {
            setEnableLoadMore(true)
            setOnRefreshListener { load() }
            setOnLoadMoreListener {
                // With no next page, the load-more ends at once as successful and nothing is
                // requested.
                if (!viewState.vs.isHasNext) {
                    finishLoadMore(true)
                    return@setOnLoadMoreListener
                }
                // Asks for viewState.vs.page as it stands, in the current sort order.
                intentPublisher.onNext(GSFamilyIntent.LoadMoreMembersIntent(this@PelneFenManagerFragment.id, viewState.vs.page, ROLE_MEMBERS, sort))
            }
        }
        tv_filter.clicks().subscribe {
            // Flips 0 to 1 and 1 to 0. The label then names the new order, and the list reloads
            // from the first page.
            sort = 1 - sort
            tv_filter.setText(if (sort == 1) R.string.family_member_sort_donate else R.string.family_member_sort_active)
            load()
        }
    }

    override fun bindData() {
    }

    // Called for a refresh, a sort change, a removal, a rank change and member or family-info
    // changes.
    private fun load() {
        intentPublisher.onNext(GSFamilyIntent.LoadMembersIntent(id, ROLE_MEMBERS, sort))
    }

    // Each intent is emitted once. The first page uses the sort value at the moment intents() is
    // called.
    override fun intents(): Observable<MviIntent>? = Observable.mergeArray(
        Observable.just(GSFamilyIntent.LoadMembersIntent(id, ROLE_MEMBERS, sort)),
        Observable.just(GSFamilyIntent.ZLLevelIntent),
        Observable.just(GSFamilyIntent.FamilyInfoIntent)
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        id = arguments?.getLong("id") ?: 0L
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Loading -> {
            }
            GSFamilyViewState.EffectState.LoadingError -> {
                // Both refresh and load-more are ended as failed so their indicators stop.
                smart.finishRefresh(false)
                smart.finishLoadMore(false)
                ToastUtils.show(state.vs.message)
            }
            GSFamilyViewState.EffectState.ShowLoading -> {
                loadingDialog.setCancelable(false)
                loadingDialog.setSubtitleText("正在处理...")
                loadingDialog.show()
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(state.vs.message)
            }
            GSFamilyViewState.EffectState.RemoveMember -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(getString(R.string.family_member_removed))
                load()
            }
            GSFamilyViewState.EffectState.SetLevel -> {
                DialogUtils.dismissDialog(activity, loadingDialog)
                ToastUtils.show(getString(R.string.family_member_level_set))
                load()
            }
            GSFamilyViewState.EffectState.ShowZLLevel -> dataAdapter.setLevelZLShow(state.vs.elderLevel)
            GSFamilyViewState.EffectState.MemberChange,
            GSFamilyViewState.EffectState.FamilyInfoChange -> load()
            GSFamilyViewState.EffectState.NONE -> {
                // Without a chief, the state is ignored: no rows change and the indicators keep
                // running.
                val master = state.vs.masterMember ?: return
                smart.finishRefresh(true)
                smart.finishLoadMore(true)
                // Load-more stays enabled only while the server reports a next page.
                smart.setEnableLoadMore(state.vs.isHasNext)
                // For example, a first page of 20 members gives 22 rows: the title with
                // totalMember, the chief, then the 20 members.
                if (state.vs.page <= 1) {
                    val rows = ArrayList<GSFamily>()
                    rows.add(GSFamily.Title(getString(R.string.family_member_title), master.totalMember))
                    rows.add(master)
                    rows.addAll(state.vs.list)
                    dataAdapter.replaceAll(rows)
                } else {
                    // A later page appends its members without a title or chief row.
                    dataAdapter.addAll(state.vs.list)
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /** The family info's role that answers the members tab's rows. */
        const val ROLE_MEMBERS = 5

        /**
         * Stores familyId under "id", which onAttach reads back.
         */
        fun newInstance(familyId: Long): PelneFenManagerFragment = PelneFenManagerFragment().apply {
            arguments = Bundle().apply { putLong("id", familyId) }
        }
    }
}
