/*
 * Robolectric tests drive the family page against the rule's in-process server and check both the
 * views and the server's store. Each test seeds the store's tables (families, users, coins,
 * tasks), sets the signed-in user through PelneFenSdk, and opens the page through the
 * RouterNavigator or by tapping a row of the family list. The page's tabs are ViewPager2 fragments
 * tagged "f" plus their position, so helpers switch the pager and then find "f0" to "f4". Because
 * network replies land off the main thread, every step pumps the main looper with idleUntil until
 * a view or the store shows the expected state. setUp must create the viewer first, and the store
 * must be seeded before a page opens, except in tests that reload a tab on purpose.
 */
package com.melvabex.gs.family.view.manage

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.dialog.GSFamilyDonateDialog
import com.melvabex.gs.family.view.recommend.GSFamilyRecommendTabActivity
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

/**
 * A family's page (/family/manager), opened from a row of the family list: an outsider sees the
 * family's card and its members, chief first, and asks to join with the join button; the chief
 * answers the applications on the page's application tab. A member sees the family's card with its
 * funds and activity on the family tab and donates coins to its funds there, claims a done task's reward on the task tab; the chief edits
 * the family's name, badge and notice on the settings tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSFamilyManagerActivityTest {

    /**
     * Tests seed and inspect data through sdk.server.store(); one test also calls sdk.signIn to
     * set up its session.
     */
    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * Uid of the signed-in user. It stays 0 until setUp gives it the uid of a new store user.
     */
    private var viewer = 0L

    @Before
    fun setUp() {
        // the app's image setup (UtilitiesInit) is not in the build yet
        Fresco.initialize(RuntimeEnvironment.getApplication())
        // newUser returns the user's mutable record, so tests can later add fields such as "nick"
        // or "family_id" to this same map.
        viewer = sdk.server.store().newUser()["uid"] as Long
        // Only the uid is set here, which makes the viewer an outsider. Tests that need a session
        // or a rank call setUserInfo again with sid and profile, replacing this info.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = viewer })
    }

    /** Family 1001 "星河": the chief 阿星 and the member 小河; joining needs approval when [audit]. */
    private fun family(limit: Int, audit: Int, chief: MutableMap<String, Any> = sdk.server.store().newUser()): Long {
        val store = sdk.server.store()
        // By default the chief is a fresh user. Callers pass the viewer's own record to make the
        // viewer the chief. Identity 3 marks the chief and 1 a member.
        chief.apply { put("nick", "阿星"); put("family_id", 1001L); put("identity", 3) }
        val member = store.newUser().apply { put("nick", "小河"); put("family_id", 1001L); put("identity", 1) }
        // The store lists the member before the chief. The page still shows 阿星 first, so any
        // chief-first ordering is done by the app, not by this data.
        store.table("families")["1001"] = mutableMapOf<String, Any>(
            "id" to 1001L, "name" to "星河", "icon" to "", "introduction" to "每晚九点开黑", "patriarch" to "阿星",
            "owner" to chief["uid"]!!, "level" to 1, "member_limit" to limit, "is_audit" to audit,
            "members" to mutableListOf(member["uid"]!!, chief["uid"]!!), "applicants" to mutableListOf<Any>()
        )
        // Always the same fixed id. Every caller ignores the returned value and uses 1001
        // directly.
        return 1001L
    }

    /**
     * Waits up to 200 rounds (about 5 s). Each round runs pending main-thread tasks, then sleeps
     * 25 ms so background replies can post back. It returns silently on timeout, so the assertion
     * that follows is what fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    /**
     * Gives the texts of the view [id] in each laid-out row. Returns an empty list for a null
     * list. Rows without that view are skipped by mapNotNull.
     */
    private fun rows(list: RecyclerView?, id: Int): List<String> {
        list ?: return emptyList()
        // Robolectric does not lay out views on its own. Measuring and laying out at 1080×5000
        // makes the RecyclerView bind as many rows as fit that height.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** Opens the family list and taps the family's row, as a user finds a family. */
    private fun openFromTheList(): GSFamilyManagerActivity {
        val app = RuntimeEnvironment.getApplication()
        // The navigator only starts an intent. The test picks it up with nextStartedActivity and
        // builds the activity itself.
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyHome(app)
        val list = Robolectric.buildActivity(GSFamilyRecommendTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var rv: RecyclerView? = null
        idleUntil {
            // The list is looked up again on every round, because the first tab's fragment and its
            // RecyclerView may not exist yet.
            rv = list.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.rv_root)
            rows(rv, R.id.tv_info_item_name).isNotEmpty()
        }
        (0 until rv!!.childCount).map { rv!!.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_info_item_name)?.text == "星河" }.performClick()
        // Tapping the row starts the page. The intent must carry the tapped family's id under
        // "family_id".
        val page = shadowOf(app).nextStartedActivity
        assertEquals(1001L, page.getLongExtra("family_id", 0))
        return Robolectric.buildActivity(GSFamilyManagerActivity::class.java, page).setup().get()
    }

    @Test
    fun anOutsiderSeesTheCardAndMembersAndAsksToJoin() {
        family(limit = 50, audit = 1)
        val page = openFromTheList()
        val members = { rows(page.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.rv_root), R.id.tv_kt_item_name) }
        // The member tab loads over the network, so the test waits for rows before reading the
        // title and the list.
        idleUntil { members().isNotEmpty() }

        assertEquals("星河", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("阿星", "小河"), members())

        val join = page.findViewById<TextView>(R.id.tv_apply)
        assertEquals(View.VISIBLE, join.visibility)
        join.performClick()
        // The join button is disabled once the request has been answered. Waiting for that ensures
        // the toast and the store reflect the reply.
        idleUntil { !join.isEnabled }

        assertEquals("已申请加入家族", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as Map<String, Any>
        // With is_audit 1, joining only adds the viewer to the applicants. The viewer does not
        // become a member.
        assertEquals(listOf<Any>(viewer), family["applicants"])
    }

    @Test
    fun anOutsiderJoinsAFamilyThatNeedsNoApprovalAtOnceAndSeesTheMembersTabs() {
        family(limit = 50, audit = 0)
        // Joining at once changes the viewer's profile, so this test signs in with a session and
        // an empty profile that the app can fill.
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = viewer; sid = sdk.server.store().newSession(viewer); profile = GSProfile() })
        val page = openFromTheList()
        val join = page.findViewById<TextView>(R.id.tv_apply)
        idleUntil { join.visibility == View.VISIBLE }

        join.performClick()
        // With is_audit 0, the join succeeds directly and the page hides the button.
        idleUntil { join.visibility == View.GONE }

        assertEquals("已加入家族", ShadowToast.getTextOfLatestToast())
        // The join also writes the new family id into the signed-in profile. That profile is what
        // switches the page to the member's tabs.
        assertEquals(1001L, PelneFenSdk.getInstance().userModel?.profile?.family_id)
        // A member sees three tabs. The chief's tests also reach positions 3 and 4.
        assertEquals(3, page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).tabCount)
    }

    @Test
    fun aFullFamilyRefusesTheRequestWithTheServersMessage() {
        // The limit of 2 equals the two members family() already adds, so the family is full
        // before the viewer applies.
        family(limit = 2, audit = 0)
        val app = RuntimeEnvironment.getApplication()
        // Opens the page by id directly rather than through the list.
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerById(app, 1001L)
        val page = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val join = page.findViewById<TextView>(R.id.tv_apply)
        idleUntil { join.visibility == View.VISIBLE }

        join.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "家族成员已满" }

        assertEquals("家族成员已满", ShadowToast.getTextOfLatestToast())
        // A refused join leaves the viewer's user record without any family_id key.
        assertFalse(sdk.server.store().users[viewer]!!.containsKey("family_id"))
    }

    /** The chief's application tab, once it lists the applicants [nicks]; gives their uids and the tab's list. */
    private fun applicationTab(vararg nicks: String): Pair<List<Any>, () -> RecyclerView?> {
        val store = sdk.server.store()
        // The viewer is made the chief by passing their own record as the chief.
        family(limit = 50, audit = 1, chief = store.users[viewer]!!)
        val applicants = nicks.map { nick -> store.newUser().apply { put("nick", nick) }["uid"]!! }
        @Suppress("UNCHECKED_CAST")
        (store.table("families")["1001"] as MutableMap<String, Any>)["applicants"] = applicants.toMutableList()
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            uid = viewer
            // Identity 3 in the profile is what gives the page the chief's extra tabs, including
            // the application tab at position 4.
            profile = GSProfile().apply { family_id = 1001L; identity = 3 }
        })

        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerById(app, 1001L)
        val page = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).adapter != null }
        // Position 4 is the application tab. Its fragment is found under the tag "f4".
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(4, false)
        val applications = { page.supportFragmentManager.findFragmentByTag("f4")?.view?.findViewById<RecyclerView>(R.id.rv_root) }
        idleUntil { applications()?.adapter != null }
        // If the first load already landed before the observer is registered, it is counted here
        // as 1.
        var loads = if (applications()!!.adapter!!.itemCount > 0) 1 else 0
        applications()!!.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // onChanged fires only for whole-list refreshes, not item-range updates. Waiting for
            // two refreshes keeps a late reload from restoring rows after an answer removes them.
            override fun onChanged() { loads++ }
        })
        // the tab loads the list when it shows and again 200 ms after it opens: both land before the answers
        idleUntil { loads == 2 }
        assertEquals(nicks.toList(), rows(applications(), R.id.tv_app_item_name))
        return applicants to applications
    }

    /** Taps [button] (agree or refuse) on [nick]'s row and waits until the row is gone. */
    private fun answer(applications: () -> RecyclerView?, nick: String, button: Int) {
        val list = applications()!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_app_item_name)?.text == nick }
            .findViewById<View>(button).performClick()
        // An answer is complete once the row is gone from the list. Later assertions can then read
        // the store.
        idleUntil { nick !in rows(applications(), R.id.tv_app_item_name) }
    }

    @Test
    fun theChiefAgreesToAnApplicationOnTheApplicationTab() {
        val (applicants, applications) = applicationTab("小明")

        answer(applications, "小明", R.id.tv_agree)

        val store = sdk.server.store()
        @Suppress("UNCHECKED_CAST")
        val family = store.table("families")["1001"] as Map<String, Any>
        assertEquals(emptyList<Any>(), family["applicants"])
        // Agreeing writes the family id onto the applicant's own user record.
        assertEquals(1001L, store.users[applicants[0] as Long]!!["family_id"])
        assertEquals(emptyList<String>(), rows(applications(), R.id.tv_app_item_name))
    }

    @Test
    fun answersOneAfterAnotherTakeEachAnsweredApplicantOffTheTab() {
        val (applicants, applications) = applicationTab("阿杰", "小雪", "阿峰")

        answer(applications, "阿杰", R.id.tv_agree)
        // iv_cancel is the refuse button. Refusing takes the applicant off the list without making
        // them a member.
        answer(applications, "小雪", R.id.iv_cancel)

        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(applicants[2]), (sdk.server.store().table("families")["1001"] as Map<String, Any>)["applicants"])
        assertEquals(listOf("阿峰"), rows(applications(), R.id.tv_app_item_name))
        // the last answer leaves the switch alone, and the list is rebuilt from the view model's rows
        answer(applications, "阿峰", R.id.tv_agree)
        assertEquals(emptyList<String>(), rows(applications(), R.id.tv_app_item_name))
    }

    /** Signs the viewer in as a member of family 1001 of rank [identity] (3 chief, 1 member) and opens its page. */
    private fun openAsMember(identity: Int): GSFamilyManagerActivity {
        val store = sdk.server.store()
        // For identity 3 the viewer is the chief. Otherwise a fresh user is chief and the viewer
        // joins below as a third member.
        family(limit = 50, audit = 0, chief = if (identity == 3) store.users[viewer]!! else store.newUser())
        @Suppress("UNCHECKED_CAST")
        val family = store.table("families")["1001"] as MutableMap<String, Any>
        // Funds and activity seeded here are what the family tab shows. Donations, claims and
        // purchases are checked against them: 320 funds and 640 activity.
        family["money"] = 320
        family["active"] = 640
        family["icon"] = "http://127.0.0.1/files/star.png"
        if (identity != 3) {
            (family["members"] as MutableList<Any>).add(viewer)
            // Both the family's member list and the viewer's own record must name the family. The
            // profile set below carries the same id and rank.
            store.users[viewer]!!.apply { put("family_id", 1001L); put("identity", identity) }
        }
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            uid = viewer
            sid = store.newSession(viewer)
            profile = GSProfile().apply { family_id = 1001L; this.identity = identity }
        })
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerById(app, 1001L)
        val page = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).adapter != null }
        return page
    }

    /**
     * Reads a text field from the tab fragment tagged [tab]. Returns null while that fragment, its
     * view or the field does not exist yet.
     */
    private fun text(page: GSFamilyManagerActivity, tab: String, id: Int): String? =
        page.supportFragmentManager.findFragmentByTag(tab)?.view?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun aMemberSeesTheFamilysCardFundsAndActivity() {
        val page = openAsMember(identity = 1)
        // The card loads after the page opens. Its name field is the signal that all its fields
        // are filled.
        idleUntil { text(page, "f0", R.id.tv_zt_name) == "星河" }

        assertEquals("星河", text(page, "f0", R.id.tv_zt_name))
        assertEquals("家族ID：1001", text(page, "f0", R.id.tv_zt_family_id))
        assertEquals("320", text(page, "f0", R.id.iv_family_zt_money))
        assertEquals("640", text(page, "f0", R.id.tv_family_zt_active_progress_current))
        assertEquals("/1000", text(page, "f0", R.id.tv_family_zt_active_progress_max))
        assertEquals("每晚九点开黑", text(page, "f0", R.id.tv_zt_sign))
        assertEquals("星河", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, page.findViewById<TextView>(R.id.tv_apply).visibility)
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // A plain member gets only the family, task and member tabs.
        assertEquals(listOf("家族", "任务", "成员"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** The chief's settings tab, once it shows the family's fields. */
    private fun settings(): Pair<GSFamilyManagerActivity, View> {
        val page = openAsMember(identity = 3)
        // Position 3 is the chief's settings tab, tagged "f3".
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(3, false)
        // The name field is filled from the server, so the test waits for 星河 before editing it.
        idleUntil { text(page, "f3", R.id.et_name) == "星河" }
        return page to page.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
    }

    @Test
    fun theChiefSavesTheFamilysNameAndNotice() {
        val (_, tab) = settings()
        assertEquals("每晚九点开黑", tab.findViewById<TextView>(R.id.et_content).text.toString())

        tab.findViewById<TextView>(R.id.et_name).text = "银河"
        tab.findViewById<TextView>(R.id.et_content).text = "周末一起玩"
        tab.findViewById<View>(R.id.tv_save).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as Map<String, Any>
        assertEquals("银河", family["name"])
        assertEquals("周末一起玩", family["introduction"])
    }

    @Test
    fun aNameAnotherFamilyHoldsIsRefusedWithTheServersMessage() {
        // A second family that already uses the name 银河, which the save below tries to take.
        sdk.server.store().table("families")["1002"] = mutableMapOf<String, Any>(
            "id" to 1002L, "name" to "银河", "members" to mutableListOf<Any>(), "applicants" to mutableListOf<Any>()
        )
        val (_, tab) = settings()

        tab.findViewById<TextView>(R.id.et_name).text = "银河"
        tab.findViewById<View>(R.id.tv_save).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "家族名称已存在" }

        assertEquals("家族名称已存在", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        assertEquals("星河", (sdk.server.store().table("families")["1001"] as Map<String, Any>)["name"])
    }

    /** The member's task tab with the tasks "签到" (done) and "开黑一局" (to do). */
    private fun taskTab(): Pair<GSFamilyManagerActivity, () -> RecyclerView?> {
        val store = sdk.server.store()
        // Task 1 gives 10 activity and 30 funds. Task 2 has a route and no rewards, so its button
        // leads elsewhere.
        store.table("family_tasks")["1"] = mutableMapOf<String, Any>(
            "id" to 1L, "title" to "签到", "subtitle" to "每日签到", "schema" to "", "active" to 10, "capital" to 30,
            "rewards" to listOf(mapOf("type" to 1, "url" to "", "name" to "资金", "num" to 30))
        )
        store.table("family_tasks")["2"] = mutableMapOf<String, Any>(
            "id" to 2L, "title" to "开黑一局", "subtitle" to "玩一局游戏", "schema" to "sg://tab/voice_room", "active" to 20, "capital" to 0,
            "rewards" to listOf<Any>()
        )
        val page = openAsMember(identity = 1)
        // State 3 is set after the page opens but before the task tab loads. Task 1 therefore
        // shows its claim button, while task 2, with no state, shows "前往".
        store.table("family_task_state")["$viewer:1"] = 3
        // Position 1 is the task tab, tagged "f1".
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        val list = { page.supportFragmentManager.findFragmentByTag("f1")?.view?.findViewById<RecyclerView>(R.id.rv_root) }
        idleUntil { rows(list(), R.id.tv_task_title).isNotEmpty() }
        return page to list
    }

    /**
     * Taps the button on the 签到 row. That row is looked up by title, so task order does not
     * matter.
     */
    private fun claim(list: RecyclerView) {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_task_title)?.text == "签到" }
            .findViewById<View>(R.id.bus_btn).performClick()
    }

    @Test
    fun aMemberClaimsADoneTasksReward() {
        val (page, list) = taskTab()
        assertEquals(listOf("签到", "开黑一局"), rows(list(), R.id.tv_task_title))
        assertEquals(listOf("领取", "前往"), rows(list(), R.id.bus_btn))

        claim(list()!!)
        // A successful claim opens a dialog fragment tagged GSFamilyTaskDialogFragment, which
        // marks the reply as landed.
        idleUntil { page.supportFragmentManager.findFragmentByTag("GSFamilyTaskDialogFragment") != null }

        val store = sdk.server.store()
        // Claiming moves task 1 from state 3 to 2.
        assertEquals(2, store.table("family_task_state")["$viewer:1"])
        @Suppress("UNCHECKED_CAST")
        val family = store.table("families")["1001"] as Map<String, Any>
        // The reward is added to the seeded values: 320 + 30 = 350 funds and 640 + 10 = 650
        // activity. The store now holds Longs.
        assertEquals(350L, family["money"])
        assertEquals(650L, family["active"])
    }

    @Test
    fun aRewardClaimedMeanwhileIsRefusedWithTheServersMessage() {
        val (_, list) = taskTab()
        // The state changes after the list shows, so the button still offers the claim that the
        // server then refuses.
        sdk.server.store().table("family_task_state")["$viewer:1"] = 2

        claim(list()!!)
        idleUntil { ShadowToast.getTextOfLatestToast() == "奖励已领取" }

        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        assertEquals(320, (sdk.server.store().table("families")["1001"] as Map<String, Any>)["money"])
    }

    /** The member's family tab with [coins] in the wallet, once its donate dialog shows its amounts. */
    private fun donateDialog(coins: Long): Pair<GSFamilyManagerActivity, () -> View?> {
        // Wallet coins are keyed by the uid as a string.
        sdk.server.store().table("coins")[viewer.toString()] = coins
        val page = openAsMember(identity = 1)
        idleUntil { text(page, "f0", R.id.tv_zt_name) == "星河" }
        // The funds button on the family tab opens the donate dialog, tagged GSFamilyDonateDialog,
        // in the activity's fragment manager.
        page.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.tv_family_zt_money_go).performClick()
        val dialog = { page.supportFragmentManager.findFragmentByTag("GSFamilyDonateDialog")?.view }
        // The amounts are filled in after the dialog opens. Its second amount showing 100 means it
        // is ready.
        idleUntil { dialog()?.findViewById<TextView>(R.id.iv_family_money_text_2)?.text?.toString() == "100" }
        return page to dialog
    }

    /** Donates the dialog's second amount (100 coins), after [meanwhile]. */
    private fun donate(coins: Long, meanwhile: () -> Unit = {}): GSFamilyManagerActivity {
        val (page, dialog) = donateDialog(coins)
        // Runs after the dialog shows but before paying, so a test can change the store between
        // the two.
        meanwhile()
        // Selects the second amount (100 coins), then pays.
        dialog()!!.findViewById<View>(R.id.iv_family_fighting_2).performClick()
        dialog()!!.findViewById<View>(R.id.iv_pay_bg).performClick()
        return page
    }

    @Test
    fun aMemberDonatesCoinsToTheFamilysFunds() {
        val page = donate(coins = 1000L)
        // Funds rise 320 + 100 = 420, and the wallet drops 1000 − 100 = 900.
        idleUntil { text(page, "f0", R.id.iv_family_zt_money) == "420" }

        assertEquals("420", text(page, "f0", R.id.iv_family_zt_money))
        assertEquals(900L, sdk.server.store().table("coins")[viewer.toString()])
    }

    @Test
    fun aDonationWithTooFewCoinsOpensRecharge() {
        // 60 coins cannot cover the 100-coin amount, so paying starts the recharge screen instead
        // of donating.
        val page = donate(coins = 60L)
        val app = RuntimeEnvironment.getApplication()
        var next: android.content.Intent? = null
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }

        assertEquals("com.melvabex.finance.RechargeActivity", next?.component?.className)
        // Both funds and wallet keep their seeded values.
        assertEquals("320", text(page, "f0", R.id.iv_family_zt_money))
        assertEquals(60L, sdk.server.store().table("coins")[viewer.toString()])
    }

    /** The chief's members tab, once it shows the chief and 小河. */
    @Test
    fun aDonateDialogOpenWhenTheScreenIsRecreatedIsClosed() {
        // Hosts the dialog in a plain FragmentActivity, so only the dialog's own behaviour on
        // recreation is tested.
        val controller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        GSFamilyDonateDialog(1001L, 320) { }.showAllowingStateLoss(controller.get().supportFragmentManager, "GSFamilyDonateDialog")
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating destroys and restores the activity. The dialog must not come back under its
        // tag.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("GSFamilyDonateDialog"))
    }

    private fun membersTab(): Pair<GSFamilyManagerActivity, () -> RecyclerView?> {
        // The chief opens the members tab, position 2, tagged "f2".
        val page = openAsMember(identity = 3)
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        val list = { page.supportFragmentManager.findFragmentByTag("f2")?.view?.findViewById<RecyclerView>(R.id.rv_root) }
        // Waits for exactly two rows, the chief and 小河, so the list has fully loaded.
        idleUntil { rows(list(), R.id.tv_member_item_name).size == 2 }
        return page to list
    }

    /** Opens the rank dialog of 小河's row. */
    private fun rankDialog(page: GSFamilyManagerActivity, list: RecyclerView): View {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_member_item_name)?.text == "小河" }
            .findViewById<View>(R.id.iv_item_more).performClick()
        // The rank dialog is shown through the members tab's child fragment manager, not the
        // activity's. It is therefore found by type there.
        val tab = page.supportFragmentManager.findFragmentByTag("f2")!!
        var dialog: View? = null
        idleUntil {
            dialog = tab.childFragmentManager.fragments.filterIsInstance<com.melvabex.gs.family.view.dialog.GSFamilySetLevelDialog>().firstOrNull()?.view
            dialog != null
        }
        return dialog!!
    }

    /**
     * Finds 小河's record by nick. first throws if no such user exists.
     */
    private fun xiaohe(): MutableMap<String, Any> = sdk.server.store().users.values.first { it["nick"] == "小河" }

    @Test
    fun theChiefMakesAMemberDeputyOnTheMembersTab() {
        val (page, list) = membersTab()
        assertEquals(listOf("阿星", "小河"), rows(list(), R.id.tv_member_item_name))

        // tv_level_fzz gives the deputy rank, which the store keeps as identity 2.
        rankDialog(page, list()!!).findViewById<View>(R.id.tv_level_fzz).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "设置成功" }

        assertEquals(2, xiaohe()["identity"])
    }

    @Test
    fun theChiefRemovesAMemberAfterConfirming() {
        val (page, list) = membersTab()
        rankDialog(page, list()!!).findViewById<View>(R.id.tv_delete).performClick()
        // Removal asks for confirmation in a plain dialog. The test confirms through the latest
        // shown dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idleUntil { rows(list(), R.id.tv_member_item_name) == listOf("阿星") }

        assertEquals(listOf("阿星"), rows(list(), R.id.tv_member_item_name))
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as Map<String, Any>
        // Only the viewer, the chief, stays in the member list, and 小河's record loses its family
        // id.
        assertEquals(listOf<Any>(viewer), family["members"])
        assertFalse(xiaohe().containsKey("family_id"))
    }

    @Test
    fun theChiefWhoHandsTheFamilyOverIsToldOfTheNewRank() {
        // the main screen's long-link listener (MainSocket), which keeps the user's family and rank;
        // signed in first, so that the user's own session (set as the page opens) is the one requests carry
        sdk.signIn(viewer.toInt())
        val (page, list) = membersTab()
        // The call goes through the app's own repository. blockingAwait finishes it on the test
        // thread before the page is used.
        KoinJavaComponent.get(CommonRepository::class.java).cancelFamilyApply(FamilyRequests.CancelFamilyApply(1)).blockingAwait()

        rankDialog(page, list()!!).findViewById<View>(R.id.tv_level_zz).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // The handover should lower the viewer's own profile rank from 3 to 1 while leaving the
        // family id.
        idleUntil { PelneFenSdk.getInstance().userModel?.profile?.identity == 1 }

        assertEquals(1, PelneFenSdk.getInstance().userModel?.profile?.identity)
        assertEquals(1001L, PelneFenSdk.getInstance().userModel?.profile?.family_id)
        // 小河 becomes chief, with identity 3.
        assertEquals(3, xiaohe()["identity"])
    }

    @Test
    fun theChiefUpgradesTheFamilyFromTheTipBar() {
        val page = openAsMember(identity = 3)
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as MutableMap<String, Any>
        // Set after the page has loaded, so the tab shows old values until pull reloads it.
        family["active"] = 1200
        family["money"] = 800
        idleUntil { text(page, "f0", R.id.tv_zt_name) == "星河" }
        (page.supportFragmentManager.findFragmentByTag("f0") as com.melvabex.gs.family.view.manage.tab.GSFamilyInfoZTFragment).pull()
        // After the reload, 1200 activity and 800 funds make the tip bar offer the upgrade.
        idleUntil { text(page, "f0", R.id.tv_tip_commit) == "升级" }
        assertEquals("家族可以升级了", text(page, "f0", R.id.tv_tip_title))

        page.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.tv_tip_commit).performClick()
        val dialog = { page.supportFragmentManager.findFragmentByTag("GSFamilyUpgradeTipDialog")?.view }
        idleUntil { dialog() != null }
        dialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "升级成功" }

        // Upgrading goes from level 1 to 2, takes 800 − 300 = 500 funds, and raises the limit from
        // 50 to 60.
        assertEquals(2, family["level"])
        assertEquals(300L, family["money"])
        assertEquals(60, family["member_limit"])
    }

    @Test
    fun aMemberBuysARefuelBagForTheFamily() {
        sdk.server.store().table("coins")[viewer.toString()] = 500L
        val page = openAsMember(identity = 1)
        idleUntil { text(page, "f0", R.id.tv_zt_name) == "星河" }
        // The activity button opens the refuel-bag dialog, tagged GSFamilyFightingDialog.
        page.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.tv_family_zt_active_go).performClick()
        val dialog = { page.supportFragmentManager.findFragmentByTag("GSFamilyFightingDialog")?.view }
        idleUntil { dialog() != null }
        dialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        // Buying adds 100 activity, 640 to 740, and costs 100 coins, 500 to 400.
        idleUntil { text(page, "f0", R.id.tv_family_zt_active_progress_current) == "740" }

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast())
        assertEquals(400L, sdk.server.store().table("coins")[viewer.toString()])
    }

    @Test
    fun theFamilyChatButtonGoesBackToTheChatThePageWasOpenedFrom() {
        // A first page is opened and closed before the page opened from chat is built.
        openAsMember(identity = 1).finish()
        val app = RuntimeEnvironment.getApplication()
        // The second id argument is the chat this page was opened from.
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerWithIm(app, 1001L, 1001L)
        val fromChat = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { text(fromChat, "f0", R.id.tv_zt_name) == "星河" }

        // When the page comes from chat, the group chat button ends the page rather than starting
        // another screen.
        fromChat.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.iv_family_zt_group_chat).performClick()

        assertEquals(true, fromChat.isFinishing)
    }

    @Test
    fun aClosedBoxTellsWhatItGivesAndWhenItOpens() {
        // A box that needs 100 activity and gives 50 funds. The tip dialog texts below are built
        // from these two numbers.
        sdk.server.store().table("family_boxes")["1"] = mutableMapOf<String, Any>("id" to 1, "count" to 100, "capital" to 50)
        val (page, list) = taskTab()
        (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            .first { it.findViewById<View>(R.id.iv_task_top_1) != null }.findViewById<View>(R.id.iv_task_top_1).performClick()
        // The tip dialog belongs to the task tab's child fragment manager.
        val dialog = { page.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.findFragmentByTag("GSFamilyTaskTipDialog")?.view }
        idleUntil { dialog() != null }

        assertEquals("今日活跃值达到100即可领取奖励", dialog()!!.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertEquals("家族资金x50", dialog()!!.findViewById<TextView>(R.id.tv_gold).text.toString())
    }

    @Test
    fun aTypedDonationNeedsFiftyCoins() {
        val (page, dialog) = donateDialog(coins = 1000L)
        // view_selected_4 switches the dialog to a typed amount.
        dialog()!!.findViewById<View>(R.id.view_selected_4).performClick()
        dialog()!!.findViewById<android.widget.EditText>(R.id.et_custom_money).setText("49")
        dialog()!!.findViewById<View>(R.id.iv_pay_bg).performClick()
        // The 50-coin minimum is checked when paying, before any request. That is why the toast is
        // read without waiting.
        assertEquals("捐献金额最小为50金币", ShadowToast.getTextOfLatestToast())

        dialog()!!.findViewById<android.widget.EditText>(R.id.et_custom_money).setText("50")
        dialog()!!.findViewById<View>(R.id.iv_pay_bg).performClick()
        // 50 coins is accepted: funds go 320 → 370 and the wallet 1000 → 950.
        idleUntil { text(page, "f0", R.id.iv_family_zt_money) == "370" }

        assertEquals(950L, sdk.server.store().table("coins")[viewer.toString()])
    }

    @Test
    fun aClearedTypedAmountDonatesNothing() {
        val (_, dialog) = donateDialog(coins = 1000L)
        dialog()!!.findViewById<View>(R.id.view_selected_4).performClick()
        dialog()!!.findViewById<android.widget.EditText>(R.id.et_custom_money).setText("60")
        // Clearing the field after typing must reset the amount, so paying asks for an amount
        // instead of donating 60.
        dialog()!!.findViewById<android.widget.EditText>(R.id.et_custom_money).setText("")
        dialog()!!.findViewById<View>(R.id.iv_pay_bg).performClick()

        assertEquals("请输入捐献金额", ShadowToast.getTextOfLatestToast())
        assertEquals(1000L, sdk.server.store().table("coins")[viewer.toString()])
    }

    @Test
    fun aDonationTheServerRefusesShowsItsMessage() {
        // the chief removed the member meanwhile
        donate(coins = 1000L) { sdk.server.store().users[viewer]!!["family_id"] = 0L }
        idleUntil { ShadowToast.getTextOfLatestToast() == "你不是该家族成员" }

        assertEquals("你不是该家族成员", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChiefSwitchesOffApprovalOnTheApplicationTab() {
        val page = openAsMember(identity = 3)
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as MutableMap<String, Any>
        // Set after the page opens, so the application tab reads approval as on when it first
        // loads.
        family["is_audit"] = 1
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(4, false)
        val switch = { page.supportFragmentManager.findFragmentByTag("f4")?.view?.findViewById<View>(R.id.application_review_state) }
        // The switch shows approval as its selected state.
        idleUntil { switch()?.isSelected == true }

        switch()!!.performClick()
        idleUntil { switch()?.isSelected == false }

        // Switching off writes is_audit 0 to the store, and the switch is shown deselected.
        assertEquals(0, family["is_audit"])
        assertFalse(switch()!!.isSelected)
    }
}
