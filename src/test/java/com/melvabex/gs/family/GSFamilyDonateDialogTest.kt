package com.melvabex.gs.family

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import com.melvabex.gs.family.view.dialog.GSFamilyDonateDialog
import com.melvabex.gs.repository.data.common.SGFamilyDonateConfig
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.source.api.SGFamilyPlusTapsExpendConfig
import family.config.GSFamilyIntent
import i.d0.b.c.rx.MviResult
import io.reactivex.ObservableTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GSFamilyDonateDialogTest {

    private val taps = listOf(
        SGFamilyPlusTapsExpendConfig(1, 100, 1),
        SGFamilyPlusTapsExpendConfig(2, 500, 1),
        SGFamilyPlusTapsExpendConfig(3, 1000, 1)
    )

    /** Answers the donation amounts as the server's family settings would. */
    private inner class DonateProcessor : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.GetDonateConfig::class.java, ObservableTransformer<FamilyRequests.GetDonateConfig, MviResult> { requests ->
                requests.map { FamilyResults.DonateConfigResult.Success(SGFamilyDonateConfig(SGFamilyDonateConfig.Expend("捐献可提升家族战力", taps))) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPresetIsDonatedAsIsAndATypedAmountNeedsFiftyCoins() {
        startKoin { modules(getGSFamilyModule(), module { single<MviProcessor> { DonateProcessor() } }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sent = mutableListOf<GSFamilyIntent.FamilyDonateIntent>()
        val dialog = GSFamilyDonateDialog(7L, 30) { sent += it }
        dialog.showAllowingStateLoss(activity.supportFragmentManager)
        idle()

        val view = dialog.requireView()
        assertEquals("500", view.findViewById<TextView>(R.id.iv_family_money_text_2).text.toString())
        view.findViewById<android.view.View>(R.id.iv_family_fighting_2).performClick()
        view.findViewById<android.view.View>(R.id.iv_pay_bg).performClick()
        assertEquals(GSFamilyIntent.FamilyDonateIntent(7L, taps[1]), sent.single())

        // The typed amount: 49 is refused, 50 goes out with the amount as the price.
        view.findViewById<android.view.View>(R.id.view_selected_4).performClick()
        view.findViewById<EditText>(R.id.et_custom_money).setText("49")
        view.findViewById<android.view.View>(R.id.iv_pay_bg).performClick()
        assertEquals(1, sent.size)
        view.findViewById<EditText>(R.id.et_custom_money).setText("50")
        view.findViewById<android.view.View>(R.id.iv_pay_bg).performClick()
        assertEquals(SGFamilyPlusTapsExpendConfig(0, 50, 0), sent.last().tap)
    }
}
