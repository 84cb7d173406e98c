/*
 * Runs the mall and bag screens end to end under Robolectric. Each screen is reached by its
 * ARouter path, and the started intent is taken from the application shadow and built into a real
 * activity; the server behind AppServerRule supplies the tabs, goods, coins and bag. setUp
 * initialises Fresco, waits for the SG_MALL_TAB_INFO key, signs in uid 7 and sets the same uid on
 * PelneFenSdk. Each test seeds coins before it opens a screen. Loading is asynchronous, so every
 * check first polls with awaitMain until the expected rows or dialogs appear. names and shownList
 * read the rows of whichever resumed fragment holds the list.
 */
package com.melvabex.gsshoppingmallcomponent.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.user.source.PelneFenRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gs.repository.source.api.GSMallAPIModel
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.GSMallApi
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagActivity
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.awaitMain

/**
 * The mall (/mall/shopping_mall): its tabs and goods from the server stand-in, and buying a goods
 * through the buy sheet until the coins run short, an owned one shown as owned, a ring sent to the
 * user's CP; the bag (/mall/user_bag): the owned goods, and
 * wearing one through the detail sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSShoppingMallActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Fixed uid shared by setUp and the coin seeding; the coins table uses its string form as the
     * key.
     */
    private val uid = 7

    @Before
    fun setUp() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        sdk.awaitKey("SG_MALL_TAB_INFO")
        sdk.signIn(uid)
        // The labelled this is needed because inside apply a bare uid resolves to the PelneFenInfo
        // field, not to the test's 7.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = this@GSShoppingMallActivityTest.uid.toLong() })
    }


    private fun openMall(): GSShoppingMallActivity {
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric the navigation only records the started intent on the application
        // shadow; nextStartedActivity pops it, so buildActivity gets the route's intent and
        // extras.
        ARouter.getInstance().build("/mall/shopping_mall").navigation(app)
        return Robolectric.buildActivity(GSShoppingMallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Collects the tv_mall_name text of each attached child and skips children without that view;
     * a null list yields an empty list, so the result can be polled before the list exists.
     */
    private fun names(list: RecyclerView?): List<String> = (0 until (list?.childCount ?: 0)).mapNotNull {
        list!!.getChildAt(it).findViewById<TextView>(R.id.tv_mall_name)?.text?.toString()
    }

    /**
     * Several tab fragments may be attached at once; the first resumed one whose view holds
     * rv_root is taken as the visible tab, and the result is null until one exists.
     */
    private fun shownList(activity: GSShoppingMallActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.firstOrNull { it.isResumed && it.view?.findViewById<View>(R.id.rv_root) != null }
            ?.view?.findViewById(R.id.rv_root)

    @Test
    fun theMallShowsTheServersTabsAndGoods() {
        sdk.server.store().table("coins")[uid.toString()] = 150F
        val activity = openMall()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Polls the main looper in 20 ms ticks until the visible list shows named rows, since the
        // goods arrive asynchronously.
        awaitMain(tickMs = 20) { names(shownList(activity)).isNotEmpty() }

        // Tab titles are read from each tab's custom TextView, and they must come in exactly this
        // order with four entries.
        assertEquals(listOf("装扮", "皮肤", "许愿池", "戒指"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // The 150 seeded coins show as plain 150 in tv_money.
        assertEquals("150", activity.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals(listOf("星光头像框", "流光座驾"), names(shownList(activity)))
    }

    @Test
    fun buyingTakesTheCoinsAndADearerGoodsIsRefused() {
        sdk.server.store().table("coins")[uid.toString()] = 150F
        val activity = openMall()
        awaitMain(tickMs = 20) { names(shownList(activity)).isNotEmpty() }

        // Opens the buy sheet from child 1 of the visible list and taps buy. Idling the looper
        // lets the price confirmation appear, and the helper then checks its 100-coin text and
        // accepts it.
        fun buyFirstGoods() {
            val list = shownList(activity)!!
            list.getChildAt(1).findViewById<View>(R.id.mall_cons_item).performClick()
            awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_buy) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_buy).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // the price is confirmed first (the first sku: 7 days, 100 coins)
            val confirm = ShadowDialog.getLatestDialog()
            assertEquals("是否花费100金币进行购买？", confirm.findViewById<TextView>(R.id.txt_content).text.toString())
            confirm.findViewById<View>(R.id.btn_confirm).performClick()
        }

        buyFirstGoods()
        // 150 minus 100 leaves 50. The test waits until PelneFenSdk's gold shows 50, then checks
        // that the server's coins table holds the same 50.
        awaitMain(tickMs = 20) { PelneFenSdk.getInstance().gold == 50L }
        assertEquals(50F, sdk.server.store().table("coins")[uid.toString()])
        assertEquals("购买成功", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        // Closes the success dialog before the second purchase.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()

        // 50 coins left: the next purchase is refused and the top-up is offered
        buyFirstGoods()
        // 50 coins is below the 100 price, so this confirmation leads to the refusal text instead
        // of a charge; awaitMain polls until that text is the latest dialog's content.
        awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_content)?.text?.toString() == "余额不足，请充值后重试" }
        assertEquals("余额不足，请充值后重试", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_content).text.toString())
        // Coins stay at 50, so the refused purchase charged nothing.
        assertEquals(50F, sdk.server.store().table("coins")[uid.toString()])
        // No DialogFragment is still added in any fragment's child manager, so the buy sheet was
        // closed after the refusal.
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.none { it is DialogFragment && it.isAdded })
    }

    @Test
    fun theBagShowsTheOwnedGoodsAndWearsOne() {
        sdk.server.store().table("coins")[uid.toString()] = 1000F
        // Buys goods 101 directly through the Koin GSMallApi and blocks on the result, so the bag
        // already holds it when the screen opens; 7 * 24 * 3600 is seven days in seconds.
        KoinJavaComponent.get(GSMallApi::class.java).buyGoods(GSMallAPIModel.GSMallBuyGoodsRequest(1, 101,
            GSMallAPIModel.GSMallBuyGoodsSkuRequest(1, 100, 7 * 24 * 3600L))).blockingGet()
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/mall/user_bag").navigation(app)
        val activity = Robolectric.buildActivity(PelneFenBagActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Same lookup as shownList, but for the bag's recycler_list id.
        fun list(): RecyclerView? = activity.supportFragmentManager.fragments
            .firstOrNull { it.isResumed && it.view?.findViewById<View>(R.id.recycler_list) != null }?.view?.findViewById(R.id.recycler_list)
        awaitMain(tickMs = 20) { names(list()).isNotEmpty() }

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The bag lists three tabs, one fewer than the mall's four.
        assertEquals(listOf("装扮", "皮肤", "戒指"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals(listOf("星光头像框"), names(list()))
        val row = list()!!.getChildAt(1)
        // Before wearing, the row's in-use label is hidden.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_lable_using).visibility)

        row.performClick()
        // Polling on the confirm button's text waits for the detail sheet and checks that it
        // offers wearing for an owned decoration.
        awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btn_confirm)?.text == "装扮" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // Wearing updates the row, and the wait ends when child 1's in-use label turns visible.
        awaitMain(tickMs = 20) { list()!!.getChildAt(1).findViewById<View>(R.id.tv_lable_using).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, list()!!.getChildAt(1).findViewById<View>(R.id.tv_lable_using).visibility)
        @Suppress("UNCHECKED_CAST")
        val owned = (sdk.server.store().table("mall_bag")[uid.toString()] as List<Map<String, Any>>).single()
        assertEquals("dress", owned["status"])
    }

    @Test
    fun anOwnedDecorationShowsAsOwnedAndOpensItsDetailNotTheBuySheet() {
        sdk.server.store().table("coins")[uid.toString()] = 1000F
        KoinJavaComponent.get(GSMallApi::class.java).buyGoods(GSMallAPIModel.GSMallBuyGoodsRequest(1, 101,
            GSMallAPIModel.GSMallBuyGoodsSkuRequest(1, 100, 7 * 24 * 3600L))).blockingGet()
        val activity = openMall()
        awaitMain(tickMs = 20) { names(shownList(activity)).isNotEmpty() }

        val row = shownList(activity)!!.getChildAt(1)
        // A bought goods shows the owned label in mall_tv_activity instead of its usual text.
        assertEquals("已拥有", row.findViewById<TextView>(R.id.mall_tv_activity).text.toString())
        row.findViewById<View>(R.id.mall_cons_item).performClick()
        // Waiting on the frame view's visibility both detects the sheet and shows that the goods'
        // frame is being played.
        awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.frame)?.visibility == View.VISIBLE }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("星光头像框", sheet.findViewById<TextView>(R.id.tv_title).text.toString())
        // The sheet for an owned goods has no btn_buy, so the detail sheet opened and not the buy
        // sheet.
        assertNull(sheet.findViewById<View>(R.id.btn_buy))
        // the frame played: the goods' frame file is served
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.frame).visibility)
    }

    @Test
    fun aBoughtRingGoesToTheCpAndAUserWithoutACpIsTold() {
        val store = sdk.server.store()
        // signInNewUser returns the new user's uid, which keys the coins, lovers and mall_bag
        // tables as a string.
        val me = sdk.signInNewUser {}
        val lover = store.newUser()["uid"] as Long
        // Seeds 2600 coins for the two ring purchases this test makes.
        store.table("coins")["$me"] = 2600F
        // Reloads the user info through PelneFenRepository and blocks until it completes; it runs
        // before each purchase so the client has the current CP state.
        fun loadMyInfo() = KoinJavaComponent.get(PelneFenRepository::class.java).getMyInfo(PelneFenAction.GetUserInfoAction).blockingGet()
        val activity = openMall()
        // Index 3 is the fourth tab, the ring tab in the order the first test checks.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        awaitMain(tickMs = 20) { names(shownList(activity)) == listOf("初心对戒") }

        // Clicks the ring and taps buy, then accepts the price confirmation. Once the detail
        // sheet's confirm button shows the expected label, the helper presses it; the final idle
        // lets the resulting toast or dialog appear.
        fun buyAndUseTheRing() {
            shownList(activity)!!.getChildAt(1).findViewById<View>(R.id.mall_cons_item).performClick()
            awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_buy) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_buy).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
            awaitMain(tickMs = 20) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btn_confirm)?.text == "装扮" }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        loadMyInfo()
        buyAndUseTheRing()
        // Without a lovers entry, the use step ends with the no-CP toast.
        assertEquals("你当前没有CP", ShadowToast.getTextOfLatestToast())

        // Both directions of the lovers table are filled, each keyed by a uid string and holding
        // the other uid.
        store.table("lovers")["$me"] = lover
        store.table("lovers")["$lover"] = me
        loadMyInfo()
        // Waits until the reloaded info reaches PelneFenSdk.coupleUid; without this, the next use
        // could still see no CP.
        awaitMain { PelneFenSdk.getInstance().coupleUid == lover }
        buyAndUseTheRing()
        // With a CP set, the use step opens a send confirmation, which is accepted here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        awaitMain(tickMs = 20) { ShadowToast.getTextOfLatestToast() == "送出成功" }
        @Suppress("UNCHECKED_CAST")
        val cpBag = store.table("mall_bag")["$lover"] as List<Map<String, Any>>
        // The CP's bag holds exactly one entry, with props_id 401.
        assertEquals(401L, cpBag.single()["props_id"])
        // The buyer still holds one entry: the ring bought while there was no CP. The second ring
        // went to the CP.
        assertEquals(1, (store.table("mall_bag")["$me"] as List<*>).size)
    }
}
