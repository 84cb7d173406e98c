package com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGGameDialogService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import com.melvabex.sggamecomponent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The game preference asked before a game (the dialog service): the server's match group check
 * sends a user without a checked real name to the real-name check before the adult group; with it
 * the game starts in that group.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SGGamePreferenceDialogFragmentTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theAdultGroupAsksForTheRealNameFirst() {
        sdk.awaitKey("SG_MATCH_GROUP_SET_CHECK")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7"; profile = GSProfile() })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var started = 0
        ARouter.getInstance().navigation(SGGameDialogService::class.java).showGroupDialog(host, 1) { started++ }
        ShadowLooper.idleMainLooper()
        val preference = (host.supportFragmentManager.findFragmentByTag("SGGamePreferenceDialogFragment") as DialogFragment).requireView()

        preference.findViewById<View>(R.id.grown).performClick()
        preference.findViewById<View>(R.id.start_game).performClick()
        assertTrue(awaitMain { (ShadowDialog.getLatestDialog() as? TwoButtonDialog)?.isShowing == true })
        assertEquals(0, started)

        ShadowDialog.getLatestDialog().dismiss()
        sdk.server.store().table("certification")["7"] = mapOf("masked_name" to "王*")
        preference.findViewById<View>(R.id.start_game).performClick()
        assertTrue(awaitMain { started == 1 })
        assertEquals(20, PelneFenSdk.getInstance().userInfo.profile?.match_group)
    }
}
