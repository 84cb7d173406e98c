/*
 * A Robolectric test drives the path from the chat with user 8 to its "more" screen and from there
 * to the report screen. The intent of each screen is taken from the activity that started the one
 * before, through next. The block state and the reports are checked against the server's store.
 * reports reads the server's private list by reflection, and the test uses it both to see that a
 * report without a reason is not sent and to see the report that is sent.
 */
package com.melvabex.imbizcomponent.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.im.ImSdkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.imbizcomponent.ImChatActivity
import com.melvabex.imbizcomponent.R
import com.melvabex.prilezo.SGApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * A single chat's "more" screen (SingleChatMoreActivity), opened from the chat (/im/chat) after
 * the app's start: putting the user on the black list (after the confirm dialog) is kept by the
 * server, and its report line opens the report screen (/im/report), which sends only a report
 * with a reason.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SingleChatMoreActivityTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        ImSdkManager.getInstance().release()
    }

    /**
     * Empty until the "im" table holds "data"; each entry's toString is compared with the JSON
     * text the test expects.
     */
    private fun reports(): List<String> {
        val data = sdk.server.store().table("im")["data"] ?: return emptyList()
        val field = data.javaClass.getDeclaredField("reports")
        field.isAccessible = true
        return (field.get(data) as List<*>).map { it.toString() }
    }

    /**
     * The application's shadow is checked first, then each given activity in order; reading
     * nextStartedActivity consumes it, so one intent is returned only once.
     */
    private fun next(vararg from: android.app.Activity): Intent? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: from.firstNotNullOfOrNull { shadowOf(it).nextStartedActivity }

    @Test
    fun theChatsMoreScreenBlocksTheUserAndReportsIt() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        // Takes the block-state endpoint's name, which the "more" screen uses to show the user as
        // blocked.
        sdk.awaitKey("SG_FEEDBACK_USER_BLOCK_STATE")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        ARouter.getInstance().build("/im/chat").withSerializable("chat_params", ChatComeParams(8, 1, "eight", "")).navigation(app)
        val chat = Robolectric.buildActivity(ImChatActivity::class.java, next()).setup().get()
        chat.findViewById<View>(R.id.img_more).performClick()
        val moreIntent = next(chat)!!
        assertEquals(SingleChatMoreActivity::class.java.name, moreIntent.component!!.className)

        val more = Robolectric.buildActivity(SingleChatMoreActivity::class.java, moreIntent).setup().get()
        val block = more.findViewById<ImageView>(R.id.black_list_action)
        block.performClick()
        // The block only takes effect after the confirm dialog's button is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(awaitMain { block.isSelected })
        // the server keeps it: a new "more" screen shows the user as blocked
        val again = Robolectric.buildActivity(SingleChatMoreActivity::class.java, moreIntent).setup().get()
        assertTrue(awaitMain { again.findViewById<ImageView>(R.id.black_list_action).isSelected })

        more.findViewById<View>(R.id.text_report_title).performClick()
        val reportIntent = next(more)!!
        val report = Robolectric.buildActivity(ImReportActivity::class.java, reportIntent).setup().get()
        report.findViewById<View>(R.id.submit).performClick()
        // The condition never holds, so this waits awaitMain's whole span, giving a report sent by
        // mistake time to reach the server before the check below.
        awaitMain(20) { false }
        assertTrue(reports().isEmpty())
        // The screen stays open while no reason is picked.
        assertFalse(report.isFinishing)

        // Picking btn2 is what makes report_type [2] appear in the report.
        report.findViewById<View>(R.id.btn2).performClick()
        report.findViewById<View>(R.id.submit).performClick()
        assertTrue(awaitMain { report.isFinishing })
        // One report in all: target 8, reported by 7, with report_type [2].
        assertEquals(listOf("{\"uid\":7,\"target_id\":8,\"report_type\":[2],\"business\":\"all\"}"), reports())
    }
}
