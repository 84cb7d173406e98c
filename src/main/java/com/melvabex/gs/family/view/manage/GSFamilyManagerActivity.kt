package com.melvabex.gs.family.view.manage

import androidx.fragment.app.Fragment
import app.common.ui.ToastUtils
import app.family.main.switchmap.GSFamilyManagerViewModel
import app.family.model.GSFamily
import app.user.click.ViewClicks
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.manage.tab.GSApplicationFragment
import com.melvabex.gs.family.view.manage.tab.GSFamilyInfoKTFragment
import com.melvabex.gs.family.view.manage.tab.GSFamilyInfoZTFragment
import com.melvabex.gs.family.view.manage.tab.GSSettingFragment
import com.melvabex.gs.family.view.manage.tab.GSFamilyTaskFragment
import com.melvabex.gs.family.view.manage.tab.PelneFenManagerFragment
import com.melvabex.gs.repository.data.family.Family
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import family.config.FamilyTracker
import family.config.GSFamilyIntent
import family.mapping.FamilyPagerAdapter
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_activity_manager.*

/**
 * A family's page (/family/manager, extra "family_id"): its tabs as the signed-in user sees them
 * (an outsider: the family's card and members, with the join button; a member: the family, tasks,
 * members, and by rank settings and applications).
 */
@Route(path = "/family/manager")
class GSFamilyManagerActivity : MviBaseActivity<GSFamilyManagerViewModel, GSFamilyIntent, GSFamilyViewState>() {

    val familyId: Long by lazy { intent.getLongExtra("family_id", 0L) }

    /** The family chat this page was opened from (0: none); its family tab goes back to it. */
    val imId: Long by lazy { intent.getLongExtra("im_id", 0L) }

    private var tabs: List<Family> = emptyList()

    override fun layout(): Int = R.layout.family_activity_manager

    override fun intents(): Observable<MviIntent>? = Observable.just(GSFamilyIntent.LoadIntent(familyId))

    override fun initView() {
        ViewClicks.clicks(iv_back).subscribe { finish() }
        ViewClicks.clicks(tv_apply).subscribe {
            FamilyTracker.trackFamilyPageJoinClick(familyId)
            intentPublisher.onNext(GSFamilyIntent.ApplyFamilyIntent(familyId))
        }
    }

    override fun bindData() {
    }

    /** The tab's page; a tab whose page is not in the app yet shows an empty one. */
    private fun page(family: Family): Fragment = when (family) {
        Family.FAMILY_KT -> GSFamilyInfoKTFragment.newInstance(familyId)
        Family.FAMILY_ZT -> GSFamilyInfoZTFragment.newInstance(familyId, imId)
        Family.SETTING -> GSSettingFragment.newInstance(familyId)
        Family.TASK -> GSFamilyTaskFragment.newInstance(familyId)
        Family.APPLICATION -> GSApplicationFragment.newInstance(familyId)
        Family.MEMBER -> PelneFenManagerFragment.newInstance(familyId)
        else -> Fragment()
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Initial -> {
                val tabs = state.data.tabGroup ?: return
                tv_apply.visibility = if (tabs.state == 1) android.view.View.GONE else android.view.View.VISIBLE
                this.tabs = tabs.titles.map { it.family }
                view_pager.adapter = FamilyPagerAdapter(tabs.titles.map { page(it.family) }, supportFragmentManager, lifecycle)
                TabLayoutMediator(tabLayout, view_pager) { tab, position -> tab.text = tabs.titles[position].title }.attach()
            }
            GSFamilyViewState.EffectState.Apply -> {
                tv_apply.isEnabled = false
                // a family that needs no approval took the user at once: the page shows the member's tabs
                if (PelneFenSdk.getInstance().userModel?.profile?.family_id == familyId) {
                    ToastUtils.show(getString(R.string.family_joined))
                    intentPublisher.onNext(GSFamilyIntent.LoadIntent(familyId))
                } else {
                    ToastUtils.show(getString(R.string.family_apply_sent))
                }
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> ToastUtils.show(state.data.errorMsg)
            else -> {
            }
        }
    }

    /** The family's name in the title. */
    fun setSGTitle(name: String) {
        tv_title.text = name
    }

    /** [state] 1: the user belongs to the family, which needs no join button. */
    fun applyState(state: Int) {
        tv_apply.visibility = if (state == 1) android.view.View.GONE else android.view.View.VISIBLE
    }

    /** Shows the members tab (where the chief adjusts ranks). */
    fun selectMember() {
        val index = tabs.indexOf(Family.MEMBER)
        if (index >= 0) {
            view_pager.currentItem = index
        }
    }

    /** The task tab's "adjust": the members tab. */
    fun changeCurrentTab() = selectMember()

    /** Whether applications came in that the application tab has not shown yet. */
    fun viewModelClass(): Boolean = viewState.data.applyCount > 0

    /** The page shown is about [family]: its name goes in the title, and the page view is reported. */
    fun fragmentTrackName(family: GSFamily?) {
        val card = family as? GSFamily.FamilyInfoKT ?: return
        tv_title.text = card.name
        FamilyTracker.trackFamilyPage(card.id, if (card.isApply) "1" else "0")
    }
}
