/*
 * Shows a shopping-mall screen with a coin-balance header and a tabbed pager of mall categories,
 * driven by an MVI view model. On start it emits one intent asking for mall recommendations, and
 * render turns the Initial state's recommendation data into tabs and page fragments. The balance
 * text is also refreshed from the user's financial live data whenever that changes. Route
 * arguments injected by ARouter decide whether all tabs or only one are shown, which page is
 * preselected and which item the wishing-well page scrolls to, so injection must happen before the
 * first render reaches switchTabInfo.
 */
package com.melvabex.gsshoppingmallcomponent.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.infra.base.android.context.GlobalContext
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.gift.model.TabMallGroupRecommend
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.device.KeyboardUtils
import app.common.ui.NumberFormatUtils
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.user.UserManager
import com.melvabex.gscommoncomponent.user.entity.GSBusinessInfo
import app.user.rx.RxView
import app.mall.intent.GSMallIntent
import app.mall.viewmodel.CodeNormalizer
import app.mall.viewmodel.GSShoppingMallViewModel
import com.melvabex.gsshoppingmallcomponent.R
import shopping.mall.adapter.FragmentListAdapter as SGMallPagerAdapter
import com.melvabex.gsshoppingmallcomponent.view.manage.tab.GSShoppingMallDecorateFragment
import com.melvabex.gsshoppingmallcomponent.view.manage.tab.GSShoppingMallRingFragment
import com.melvabex.gsshoppingmallcomponent.view.manage.tab.GSShoppingMallWerewolvesFragment
import com.melvabex.gsshoppingmallcomponent.view.manage.tab.GSShoppingMallWishingWellFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.mall_activity_shopping_mall.*
import org.koin.android.ext.android.inject

@Route(path = "/mall/shopping_mall")
class GSShoppingMallActivity :
    MviBaseActivity<GSShoppingMallViewModel, GSMallIntent, GSMallViewState>() {

    /**
     * When showTab is 1, this is normalized by CodeNormalizer and matched against each tab's type;
     * otherwise it is used directly as the pager position to open and the tab to bold.
     */
    @Autowired(name = "tab_type")
    @JvmField
    var tabType: Int = 0

    @Autowired(name = "show_tab")
    @JvmField
    var showTab: Int = 0

    /**
     * A positive value is handed to the wishing-well page once and then cleared.
     */
    @Autowired(name = "item_id")
    @JvmField
    var itemId: Int = 0

    private lateinit var pagerAdapter: SGMallPagerAdapter

    private val jumpServiceDelegate: SGJumpService by inject()

    /**
     * Loaded from app assets when the activity object is constructed, and applied only to the
     * balance text.
     */
    private val typeface: Typeface = Typeface.createFromAsset(
        GlobalContext.getAppContext().assets, "fonts/ArchivoBlack-Regular.ttf"
    )

    companion object {
        const val TAG = "GSShoppingMallActivity"
    }


    /**
     * The page fragments are built once here, and switchFragment returns these same instances for
     * their tab types.
     */
    private var mallDecorateFragment: Fragment = GSShoppingMallDecorateFragment.newInstance()
    private var mallRingFragment: Fragment = GSShoppingMallRingFragment.newInstance()
    private var mallWerewolvesFragment: Fragment = GSShoppingMallWerewolvesFragment.newInstance()
    private var mallWishingWellFragment: Fragment = GSShoppingMallWishingWellFragment.create()

    private val backClickSubject: PublishSubject<Boolean> = PublishSubject.create()

    override fun layout(): Int {
        return R.layout.mall_activity_shopping_mall
    }

    /**
     * The cast expects the field to still hold the wishing-well fragment. Resetting to 0 keeps
     * later renders from sending the same item again.
     */
    private fun sendItemIdToWishingWell() {
        if (itemId > 0) {
            (mallWishingWellFragment as GSShoppingMallWishingWellFragment).setScollItemId(itemId)
            itemId = 0
        }
    }

    /**
     * A single InitMallRecommend(1) intent is the only input this screen sends to the view model.
     */
    override fun intents(): Observable<MviIntent>? = Observable.just(GSMallIntent.InitMallRecommend(1))

    override fun bindData() {
        // Each change replaces the balance text with the formatted gold amount, whatever render
        // last set from coinInfo.
        UserManager.getInstance().financialLiveData.observe(this, Observer<GSBusinessInfo.FinancialEntity> {
            tv_money.text = NumberFormatUtils.instance.formatCountWithSuffix(it.gold, "")
        })
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        tv_money.typeface = typeface
        // The right arrow opens the default bag, while the coin icon and its background both open
        // recharge.
        RxView.clicks(iv_icon_money_right)
            .subscribe {
                jumpServiceDelegate.openUserBagDefault(this)
            }
        RxView.clicks(iv_icon_money)
            .subscribe {
                jumpServiceDelegate.openRecharge(this)
            }
        RxView.clicks(iv_icon_money_bg)
            .subscribe {
                jumpServiceDelegate.openRecharge(this)
            }
        initBack()
        commonTitleBar.setOnClickListener {
            backClickSubject.onNext(true)
        }
    }

    @SuppressLint("CheckResult")
    private fun initBack() {
    }

    /**
     * Maps tab type 1 to decorate, 2 to werewolves, 3 to wishing well and 4 to ring. Any other
     * type gets a fresh empty Fragment, so pager positions still line up with tabs.
     */
    private fun switchFragment(mall_type: Int): Fragment {
        return when (mall_type) {
            1 ->{
                mallDecorateFragment
            }
            2 ->{
                mallWerewolvesFragment
            }
            3 ->{
                mallWishingWellFragment
            }
            4 ->{
                mallRingFragment
            }
            else -> {
                Fragment()
            }
        }
    }

    /**
     * Only the Initial effect state draws anything, and nothing happens when its recommendation
     * data is null.
     */
    override fun render(state: GSMallViewState) {
        when (state.effectState) {
            GSMallViewState.EffectState.Initial -> {
                state.mallData.tabMallGroupRecommend?.let {
                    tv_money.text =
                        NumberFormatUtils.instance.formatCountWithSuffix(
                            it.coinInfo.num,
                            ""
                        )
                    // The trailing view is hidden below 10000 coins. For example, 9999 hides it
                    // and 10000 shows it.
                    tv_money_end.visibility = if (it.coinInfo.num < 10000f) View.GONE else View.VISIBLE
                    switchTabInfo(it)
                }
            }

            else -> {}
        }
    }

    /**
     * Builds one fragment per tab in tabInfo order, then creates the adapter and hands any pending
     * item id to the wishing-well page.
     */
    private fun switchTabInfo(tabMallGroupRecommend: TabMallGroupRecommend) {
        val fragments = arrayListOf<Fragment>()
        if (showTab == 1) {
            // Only the tab matching the requested type is shown
            val mallTabType = CodeNormalizer.normalize(tabType)
            // For example, if normalizing gives 3, only tabs whose tabType is 3 remain, so
            // normally one page is shown.
            val modifiedList =
                tabMallGroupRecommend.tabInfo.filter { it.tabType == mallTabType }
            modifiedList.forEach {
                val tab = tabLayout.newTab().apply {
                    text = it.name
                }
                tabLayout.addTab(tab)
                fragments.add(switchFragment(it.tabType))
            }
            pagerAdapter = SGMallPagerAdapter(fragments, supportFragmentManager, lifecycle)
            view_pager.adapter = pagerAdapter
            // With a single page the tab strip is hidden and the pager opens at its first item.
            tabLayout.visibility = View.GONE
            view_pager.setCurrentItem(0, false)
        } else {
            tabMallGroupRecommend.tabInfo.forEach {
                val tab = tabLayout.newTab()
                tab.text = it.name
                tabLayout.addTab(tab)
                fragments.add(switchFragment(it.tabType))
            }

            // With no tabs the method returns here, so the adapter, listeners and pending item id
            // are all skipped.
            if (fragments.size < 1) return

            pagerAdapter = SGMallPagerAdapter(fragments, supportFragmentManager, lifecycle)
            view_pager.adapter = pagerAdapter
            // Keeping three pages on each side alive means that, with four tabs, no page is torn
            // down while swiping.
            view_pager.offscreenPageLimit = 3
            tabLayout.setSelectedTabIndicator(R.drawable.mall_tab_indicator)

            // Bolds the selected tab's custom text view, restores normal weight on the one left,
            // and hides the keyboard on every selection.
            val customViewVisibilityListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { customView ->
                        if (customView is TextView) {
                            customView.setTypeface(Typeface.DEFAULT_BOLD)
                        }
                    }
                    KeyboardUtils.hideKeyboard(this@GSShoppingMallActivity)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.let { customView ->
                        if (customView is TextView) {
                            customView.setTypeface(Typeface.DEFAULT) // 取消加粗样式
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            }
            // 注册监听器
            tabLayout.addOnTabSelectedListener(customViewVisibilityListener)

            // Attaching rebuilds the tabs from the adapter. Each tab gets an inflated text view
            // carrying the name at its position, and is selected as it is configured, so the pager
            // ends on the last tab.
            TabLayoutMediator(tabLayout, view_pager) { tab, position ->
                val tabTextView = layoutInflater.inflate(
                    R.layout.mall_view_tab_recommend,
                    null
                ) as TextView
                tabTextView.text = tabMallGroupRecommend.tabInfo[position].name
                tab.customView = tabTextView
                tabLayout.selectTab(tab)
                view_pager.setCurrentItem(tab.position, false)
            }.attach()
            // This overrides that last-tab position. For example, tabType 2 opens the third page;
            // ViewPager2 clamps out-of-range values.
            view_pager.setCurrentItem(tabType, false)

            // getTabAt returns null when tabType is out of range, so no tab is bolded in that
            // case.
            tabLayout.getTabAt(tabType)?.customView?.let { customView ->
                if (customView is TextView) {
                    customView.setTypeface(null, Typeface.BOLD)
                }
            }
        }

        sendItemIdToWishingWell()
    }
}
