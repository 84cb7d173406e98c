package com.melvabex.gs.family.view.manage

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gs.family.R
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
 * answers the applications on the page's application tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSFamilyManagerActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    private var viewer = 0L

    @Before
    fun setUp() {
        // the app's image setup (UtilitiesInit) is not in the build yet
        Fresco.initialize(RuntimeEnvironment.getApplication())
        viewer = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = viewer })
    }

    /** Family 1001 "星河": the chief 阿星 and the member 小河; joining needs approval when [audit]. */
    private fun family(limit: Int, audit: Int, chief: MutableMap<String, Any> = sdk.server.store().newUser()): Long {
        val store = sdk.server.store()
        chief.apply { put("nick", "阿星"); put("family_id", 1001L); put("identity", 3) }
        val member = store.newUser().apply { put("nick", "小河"); put("family_id", 1001L); put("identity", 1) }
        store.table("families")["1001"] = mutableMapOf<String, Any>(
            "id" to 1001L, "name" to "星河", "icon" to "", "introduction" to "每晚九点开黑", "patriarch" to "阿星",
            "owner" to chief["uid"]!!, "level" to 1, "member_limit" to limit, "is_audit" to audit,
            "members" to mutableListOf(member["uid"]!!, chief["uid"]!!), "applicants" to mutableListOf<Any>()
        )
        return 1001L
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    private fun rows(list: RecyclerView?, id: Int): List<String> {
        list ?: return emptyList()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** Opens the family list and taps the family's row, as a user finds a family. */
    private fun openFromTheList(): GSFamilyManagerActivity {
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyHome(app)
        val list = Robolectric.buildActivity(GSFamilyRecommendTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var rv: RecyclerView? = null
        idleUntil {
            rv = list.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.rv_root)
            rows(rv, R.id.tv_info_item_name).isNotEmpty()
        }
        (0 until rv!!.childCount).map { rv!!.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_info_item_name)?.text == "星河" }.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(1001L, page.getLongExtra("family_id", 0))
        return Robolectric.buildActivity(GSFamilyManagerActivity::class.java, page).setup().get()
    }

    @Test
    fun anOutsiderSeesTheCardAndMembersAndAsksToJoin() {
        family(limit = 50, audit = 1)
        val page = openFromTheList()
        val members = { rows(page.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.rv_root), R.id.tv_kt_item_name) }
        idleUntil { members().isNotEmpty() }

        assertEquals("星河", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("阿星", "小河"), members())

        val join = page.findViewById<TextView>(R.id.tv_apply)
        assertEquals(View.VISIBLE, join.visibility)
        join.performClick()
        idleUntil { !join.isEnabled }

        assertEquals("已申请加入家族", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val family = sdk.server.store().table("families")["1001"] as Map<String, Any>
        assertEquals(listOf<Any>(viewer), family["applicants"])
    }

    @Test
    fun aFullFamilyRefusesTheRequestWithTheServersMessage() {
        family(limit = 2, audit = 0)
        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerById(app, 1001L)
        val page = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val join = page.findViewById<TextView>(R.id.tv_apply)
        idleUntil { join.visibility == View.VISIBLE }

        join.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "家族成员已满" }

        assertEquals("家族成员已满", ShadowToast.getTextOfLatestToast())
        assertFalse(sdk.server.store().users[viewer]!!.containsKey("family_id"))
    }

    @Test
    fun theChiefAgreesToAnApplicationOnTheApplicationTab() {
        val store = sdk.server.store()
        val chief = store.users[viewer]!!
        family(limit = 50, audit = 1, chief = chief)
        val applicant = store.newUser().apply { put("nick", "小明") }
        @Suppress("UNCHECKED_CAST")
        (store.table("families")["1001"] as MutableMap<String, Any>)["applicants"] = mutableListOf<Any>(applicant["uid"]!!)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            uid = viewer
            profile = GSProfile().apply { family_id = 1001L; identity = 3 }
        })

        val app = RuntimeEnvironment.getApplication()
        KoinJavaComponent.get(RouterNavigator::class.java).openFamilyManagerById(app, 1001L)
        val page = Robolectric.buildActivity(GSFamilyManagerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).adapter != null }
        page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(4, false)
        val applications = { page.supportFragmentManager.findFragmentByTag("f4")?.view?.findViewById<RecyclerView>(R.id.rv_root) }
        idleUntil { rows(applications(), R.id.tv_app_item_name).isNotEmpty() }
        assertEquals(listOf("小明"), rows(applications(), R.id.tv_app_item_name))

        val list = applications()!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_agree) != null }
            .findViewById<View>(R.id.tv_agree).performClick()
        idleUntil { rows(applications(), R.id.tv_app_item_name).isEmpty() }

        @Suppress("UNCHECKED_CAST")
        val family = store.table("families")["1001"] as Map<String, Any>
        assertEquals(emptyList<Any>(), family["applicants"])
        assertEquals(1001L, store.users[applicant["uid"] as Long]!!["family_id"])
        assertEquals(emptyList<String>(), rows(applications(), R.id.tv_app_item_name))
    }
}
