package com.melvabex.gsusercomponent.view

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.ui.NumberFormatUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melvabex.prilezo.SGApplication
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The me tab (PelneFenFragment, its view model from the user module) shows the signed-in user:
 * the profile the user SDK holds and the centre info (coins, family) the server answers, through
 * the app's GSProcessor (PelneFenProcessor), PelneFenRepository and the remote source.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PelneFenFragmentTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        // the screen loads the user more than once; the last answer is let in here, so the user
        // SDK's live data has nothing pending for the next test
        awaitMain(rounds = 40) { false }
        Fresco.shutDown()
    }

    @Test
    fun theMeTabShowsTheSignedInUserWithTheServersCoinsAndFamily() {
        val store = sdk.server.store()
        val uid = store.newUser()["uid"] as Long
        store.users[uid]!!["family_id"] = 1001L
        store.table("families")["1001"] = mutableMapOf<String, Any>(
            "id" to 1001L, "name" to "夜猫子", "icon" to "", "introduction" to "", "patriarch" to "阿狸",
            "level" to 2, "member_limit" to 50, "members" to mutableListOf<Any>(uid))
        store.table("coins")[uid.toString()] = 1234
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = store.newSession(uid)
            profile = GSProfile().apply { nick = "小满"; gender = 2; sign = "" }
        })
        Fresco.initialize(RuntimeEnvironment.getApplication())

        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val host = screen.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PelneFenFragment()).commitNow()
        val money = host.findViewById<TextView>(R.id.tv_money)
        awaitMain { money.text.isNotEmpty() }

        assertEquals("1234", money.text.toString())
        assertEquals("小满", host.findViewById<TextView>(R.id.user_tv_name).text.toString())
        assertEquals("ID:$uid", host.findViewById<TextView>(R.id.user_tv_id).text.toString())
        assertEquals("快来设置你的个性签名吧~", host.findViewById<TextView>(R.id.user_tv_sign).text.toString())
        assertEquals("夜猫子", host.findViewById<TextView>(R.id.tv_info_item_name).text.toString())
        assertEquals("族长：阿狸", host.findViewById<TextView>(R.id.tv_info_level_name).text.toString())
        assertEquals("1/50", host.findViewById<TextView>(R.id.tv_info_member).text.toString())
        screen.pause().stop().destroy()
    }

    @Test
    fun coinsFromTenThousandShowInWanWithOneDecimalRoundedUp() {
        assertEquals("1.2万", NumberFormatUtils.formatCount(12000f))
        assertEquals("1.3万", NumberFormatUtils.formatCount(12345f))
    }
}
