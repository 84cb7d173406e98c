/*
 * Shows the family recommendation screen as tabs over a ViewPager2, with one page per tab. On
 * start it emits a single load intent, and render builds the tabs and pages once the Initial state
 * carries a tab group. TabConfigStrategy then fills each tab with an inflated TextView title. The
 * selection listener switches titles between bold and normal. Two header icons open the family
 * rule web page and the search screen.
 */
package com.melvabex.gs.family.view.recommend

import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.device.KeyboardUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import family.mapping.FamilyPagerAdapter as SGFamilyPagerAdapter
import com.melvabex.gs.family.view.recommend.tab.GSFamilyRecommendFragment
import com.melvabex.gs.family.view.recommend.tab.GSFamilyTotalListFragment
import com.melvabex.gs.family.view.recommend.tab.GSFamilyWeeklyListFragment
import com.melvabex.gs.family.view.search.GSSearchActivity
import com.melvabex.gs.repository.data.family.FamilyRecommend
import app.family.model.TabGroupRecommend
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.user.click.ViewClicks as ClickObservable
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import io.reactivex.Observable
import kotlinx.android.synthetic.main.family_activity_recommend.*
import org.koin.android.ext.android.inject

@Route(path = "/family/home")
class GSFamilyRecommendTabActivity : MviBaseActivity<GSFamilyRecommendTabViewModel, GSFamilyIntent, GSFamilyViewState>() {

    private val service: SGJumpService by inject()
    /**
     * Assigned only in render, after a non-empty tab group arrives, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: SGFamilyPagerAdapter

    // intent
    override fun intents(): Observable<MviIntent>? {
        // Emits exactly one LoadRecommendFirstIntent and then completes, so the first load is
        // requested once per subscription.
        return Observable.just(GSFamilyIntent.LoadRecommendFirstIntent)
    }

    override fun initView() {
        // The subscription result is not kept, so each tap on the info icon opens the rule page
        // for as long as the view exists.
        ClickObservable.clicks(iv_info)
            .subscribe {
                service.openWebActivity(this@GSFamilyRecommendTabActivity, SGConfig.H5.familyRule)
            }

        ClickObservable.clicks(iv_im_search)
            .subscribe {
                startActivity(Intent(this, GSSearchActivity::class.java))
            }

    }

    override fun layout(): Int {
        return R.layout.family_activity_recommend
    }

    override fun bindData() {

    }

    /**
     * tab切换对应的fragment
     */
    private fun switchFragment(family: FamilyRecommend): Fragment {
        // Each title maps to exactly one page. With three titles of RECOMMEND, WEEKLY_LIST and
        // TOTAL_LIST, the pager gets those three fragments in the same order.
        return when (family) {
            FamilyRecommend.RECOMMEND -> {
                GSFamilyRecommendFragment.create()
            }
            FamilyRecommend.WEEKLY_LIST -> {
                GSFamilyWeeklyListFragment.create()
            }
            FamilyRecommend.TOTAL_LIST -> {
                GSFamilyTotalListFragment.create()
            }
            else -> {
                // Any other FamilyRecommend value gets a blank Fragment, which keeps the page
                // count equal to the title count.
                Fragment()
            }
        }
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Initial -> {
                val tabGroup = state.data.tabGroupRecommend
                // Render does nothing until the state holds a tab group.
                if (tabGroup == null) {
                    return
                }
                val pageList = arrayListOf<Fragment>()
                tabGroup.titles.forEach { tabRecommend ->
                    val tabView = tabLayout.newTab()
                    tabView.text = tabRecommend.title
                    tabLayout.addTab(tabView)
                    pageList.add(switchFragment(tabRecommend.family))
                }

                // An empty title list leaves the pager without an adapter, and pagerAdapter stays
                // uninitialised.
                if (pageList.size < 1) {
                    return
                }

                pagerAdapter = SGFamilyPagerAdapter(pageList, supportFragmentManager, lifecycle)
                view_pager.adapter = pagerAdapter
                tabLayout.setSelectedTabIndicator(R.drawable.family_tab_indicator)
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        (tab?.customView as? TextView)?.typeface = Typeface.DEFAULT_BOLD
                        KeyboardUtils.hideKeyboard(this@GSFamilyRecommendTabActivity)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        (tab?.customView as? TextView)?.typeface = Typeface.DEFAULT
                    }

                })
                // Keeps one page on each side of the current page alive in ViewPager2.
                view_pager.offscreenPageLimit = 1
                // The mediator links swipes and tab taps. It asks the strategy to configure one
                // tab for each adapter page.
                TabLayoutMediator(tabLayout, view_pager, TabConfigStrategy(tabGroup, this)).attach()

                // The listener only runs on later selection changes, so the first tab is made bold
                // here by hand.
                val tab = tabLayout.getTabAt(0)
                (tab?.customView as? TextView)?.setTypeface(null, Typeface.BOLD)
            }
            else -> {

            }
        }
    }

    /**
     * Relies on tabGroup.titles matching the adapter's page order. Both come from the same titles
     * list in render, so position indexes both.
     */
    class TabConfigStrategy(private val tabGroup: TabGroupRecommend, private val activity: GSFamilyRecommendTabActivity) : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            val tabView = activity.layoutInflater.inflate(
                R.layout.family_view_tab_recommend,
                null
            ) as TextView
            tabView.text = tabGroup.titles[position].title
            tab.customView = tabView
            // Runs for every configured tab, selecting it and moving the pager to its position
            // without animation.
            activity.tabLayout.selectTab(tab)
            activity.view_pager.setCurrentItem(tab.position, false)
        }
    }
}
