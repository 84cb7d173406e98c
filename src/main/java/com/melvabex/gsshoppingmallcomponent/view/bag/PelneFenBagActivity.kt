/*
 * Shows the user's bag as a pager of fragments, one per tab type. ARouter supplies the route
 * extras tabType and showTab once initView injects them, and render hands the
 * TabMallGroupRecommend carried by the Initial state to switchTabInfo, which builds the tabs and
 * pages from it. With showTab equal to 1, only one tab type is shown and the tab bar is hidden.
 * Otherwise every tab is shown, and a TabLayoutMediator keeps the tab bar and the pager in step.
 */
package com.melvabex.gsshoppingmallcomponent.view.bag

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.device.KeyboardUtils
import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.mall.intent.GSMallIntent
import app.shopping.bag.PelneFenBagViewModel
import com.melvabex.gsshoppingmallcomponent.R
import shopping.mall.adapter.FragmentListAdapter as SGMallPagerAdapter
import com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab.PelneFenBagDecorateFragment
import com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab.PelneFenBagRingFragment
import com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab.PelneFenBagWerewolfFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.mall_activity_user_bag.*

@Route(path = "/mall/user_bag")
class PelneFenBagActivity :
    MviBaseActivity<PelneFenBagViewModel, GSMallIntent, PelneFenBagViewState>() {

    // Route extra read in switchTabInfo. In full mode it is the index of the page shown first; in
    // single-tab mode it is one less than the tab type kept.
    @JvmField
    @Autowired(name = "tab_type")
    var tabType = 0

    // Route extra: 1 selects single-tab mode in switchTabInfo, and any other value shows all tabs.
    @JvmField
    @Autowired(name = "show_tab")
    var showTab = 0

    // Emits true on each click of the title bar.
    private val mBackClick: PublishSubject<Boolean> = PublishSubject.create()

    private lateinit var pagerAdapter: SGMallPagerAdapter
    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSMallIntent.InitMallRecommend(2))
    }

    override fun initView() {
        // Copies the route extras into the Autowired fields, and must run before switchTabInfo
        // reads tabType and showTab.
        ARouter.getInstance().inject(this)
        initBack()
        commonTitleBar.setOnClickListener {
            mBackClick.onNext(true)
        }
    }

    override fun layout(): Int {
        return R.layout.mall_activity_user_bag
    }

    // Tab types 1, 2 and 4 map to their bag fragments. Any other type gets an empty Fragment, so
    // the page list keeps the same length and order as the tabs.
    private fun switchFragment(type: Int): Fragment {
        return when (type) {
            1 -> PelneFenBagDecorateFragment.newInstance()
            2 -> PelneFenBagWerewolfFragment.newInstance()
            4 -> PelneFenBagRingFragment.newInstance()
            else -> Fragment()
        }
    }

    override fun bindData() {

    }

    override fun render(state: PelneFenBagViewState) {
        when (state.effectState) {
            PelneFenBagViewState.EffectState.Initial -> {
                // Only the Initial effect with a non-null commandSpec value builds the tabs; other
                // states leave the pager unchanged.
                state.commandSpec.value?.let { switchTabInfo(it) }
            }
            else -> {}
        }
    }

    private fun switchTabInfo(model: TabMallGroupRecommend) {
        val fragments: MutableList<Fragment> = ArrayList()
        if (showTab == 1) {
            // Single-tab mode: only the tab whose type is tabType + 1, with the tab bar hidden
            model.tabInfo.filter {
                // Tab types sit one above tabType: tabType 0 keeps type 1 (decorate), and tabType
                // 3 keeps type 4 (ring). If no tab matches, the adapter gets an empty list.
                it.tabType == tabType + 1
            }.map { tabInfo ->
                tabLayout.newTab().apply {
                    text = tabInfo.name
                    tabLayout.addTab(this)
                    fragments.add(switchFragment(tabInfo.tabType))
                }
            }
            pagerAdapter = SGMallPagerAdapter(fragments, supportFragmentManager, lifecycle)
            view_pager.adapter = pagerAdapter
            tabLayout.visibility = View.GONE
            view_pager.setCurrentItem(0, false)
        } else {
            model.tabInfo.map { tabInfo ->
                tabLayout.newTab().apply {
                    text = tabInfo.name
                    tabLayout.addTab(this)
                    fragments.add(switchFragment(tabInfo.tabType))
                }
            }
            // With an empty tabInfo, no adapter is set and the mediator is never attached.
            if (fragments.size >= 1) {
                pagerAdapter = SGMallPagerAdapter(fragments, supportFragmentManager, lifecycle)
                view_pager.adapter = pagerAdapter
                tabLayout.setSelectedTabIndicator(R.drawable.mall_tab_indicator)
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // The as? cast yields null for tabs without a TextView custom view, so
                        // their typeface is left alone.
                        val customView = (tab?.customView) as? TextView
                        customView?.typeface = Typeface.DEFAULT_BOLD
                        KeyboardUtils.hideKeyboard(this@PelneFenBagActivity)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                        val customView = (tab?.customView) as? TextView
                        customView?.typeface = Typeface.DEFAULT

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                })
                // Keeps one page on each side of the current page created.
                view_pager.offscreenPageLimit = 1
                // attach() repopulates tabLayout from the adapter, replacing the tabs added in the
                // loop above. Position p indexes tabInfo directly because the fragments were built
                // one per tabInfo entry, in the same order.
                TabLayoutMediator(tabLayout, view_pager, TabLayoutMediator.TabConfigurationStrategy { tab, p ->
                    val textView =
                        layoutInflater.inflate(R.layout.mall_view_tab_recommend, null) as TextView
                    textView.text = model.tabInfo[p].name
                    tab.customView = textView
                    tabLayout.selectTab(tab)
                    view_pager.setCurrentItem(tab.position, false)
                }).attach()
                // Here tabType is a page index, so tabType 1 opens the second tab.
                view_pager.setCurrentItem(tabType, false)
                // getTabAt returns null for an index outside the tabs, and then nothing is bolded.
                // The selected-tab listener handles later changes.
                val customView =
                    (tabLayout.getTabAt(tabType)?.customView) as? TextView
                customView?.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initBack() {
    }


    companion object {
        const val TAG = "GSUserBagActivity1"
    }
}
