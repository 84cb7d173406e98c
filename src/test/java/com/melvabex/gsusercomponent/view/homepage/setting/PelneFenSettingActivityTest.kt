/*
 * Opens another user's settings page the way another screen would: it is started from a plain
 * activity, and the started intent is then built into the page. Its blacklist switch and delete
 * row are driven against AppServerRule's server. Each open builds a new activity that loads
 * afresh, so a second open shows what the server kept. The switch counts as on only when its
 * drawable came from common_switch_on, and the delete row counts as offered only while it is
 * visible.
 */
package com.melvabex.gsusercomponent.view.homepage.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer
import standin.server.awaitMain
import java.util.concurrent.ConcurrentHashMap

/**
 * Another user's settings page loads who they are to the signed-in user from the server, and its
 * blacklist switch and buddy removal change what the server keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class PelneFenSettingActivityTest {

    @get:Rule
    val sdk = standin.server.AppServerRule()

    /**
     * start records an intent on the sending activity's shadow; nextStartedActivity takes that
     * intent and the new page is built from it, so each call yields a freshly loaded page.
     */
    private fun open(uid: Long): PelneFenSettingActivity {
        // opened as another screen opens it
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        PelneFenSettingActivity.start(from, uid)
        return Robolectric.buildActivity(PelneFenSettingActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /**
     * ShadowDrawable's createdFromResId gives the resource the ImageView's drawable was made from;
     * any other resource reads as off.
     */
    private fun switchedOn(page: PelneFenSettingActivity) =
        shadowOf(page.findViewById<ImageView>(R.id.iv_switch).drawable).createdFromResId == R.drawable.common_switch_on

    private fun deletable(page: PelneFenSettingActivity) = page.findViewById<TextView>(R.id.tv_delete).visibility == View.VISIBLE

    @Test
    fun aBuddyIsBlacklistedAndRemovedOnTheServer() {
        sdk.awaitKey("SG_USER_INFO")
        val store = sdk.server.store()
        val me = store.newUser()["uid"] as Long
        val other = store.newUser()["uid"] as Long
        // Buddies both ways: each user's contacts entry is a set holding the other's uid.
        store.table("contacts")[me.toString()] = ConcurrentHashMap.newKeySet<Long>().apply { add(other) }
        store.table("contacts")[other.toString()] = ConcurrentHashMap.newKeySet<Long>().apply { add(me) }
        // signIn takes an Int; toInt keeps only the low 32 bits, so this holds only for uids
        // within Int range.
        sdk.signIn(me.toInt())
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me })

        val page = open(other)
        // Waiting for the delete row lets the page's load of the relation finish before the switch
        // is clicked.
        assertTrue(awaitMain { deletable(page) })
        page.findViewById<ImageView>(R.id.iv_switch).performClick()
        assertTrue(awaitMain { switchedOn(page) })
        page.findViewById<TextView>(R.id.tv_delete).performClick()
        // After the delete click the row is expected to hide once the server has removed the
        // buddy.
        assertTrue(awaitMain { !deletable(page) })

        // the server kept both: a second page shows the user blacklisted and no longer a buddy
        val again = open(other)
        assertTrue(awaitMain { switchedOn(again) })
        // Checked right after the switch was seen on in the reloaded page, with no wait of its
        // own.
        assertTrue(!deletable(again))
    }

    @Test
    fun aRefusedBlacklistingShowsTheServersReason() {
        sdk.awaitKey("SG_USER_INFO")
        val store = sdk.server.store()
        val me = store.newUser()["uid"] as Long
        val other = store.newUser()["uid"] as Long
        sdk.signIn(me.toInt())
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = me })
        // Every blacklist request now fails with ERR_PARAM and this message, and the page is
        // expected to toast the message unchanged.
        sdk.server.register("SG_FEEDBACK_USER_BLOCK") { throw AppServer.ApiError(AppServer.ERR_PARAM, "操作太频繁") }

        val page = open(other)
        page.findViewById<ImageView>(R.id.iv_switch).performClick()
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "操作太频繁" })
        // The switch must stay off after the refusal; no contacts were stored, so the two are not
        // buddies here.
        assertTrue(!switchedOn(page))
    }
}
