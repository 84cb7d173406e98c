package com.melvabex.gs.family

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import com.melvabex.gs.family.view.create.GSFamilyCreateDialog
import com.melvabex.gs.repository.data.common.SGFamilyConfig
import com.melvabex.gs.repository.mvi.MviProcessor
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
class GSFamilyCreateDialogTest {

    /** Answers the price request as the server's family settings would. */
    private class PriceProcessor : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            builder.connect(FamilyRequests.GetFamilyConfig::class.java, ObservableTransformer<FamilyRequests.GetFamilyConfig, MviResult> { requests ->
                requests.map { FamilyResults.FamilyConfigResult.Success(SGFamilyConfig(SGFamilyConfig.Expend(800, 1000, "8折"))) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun thePriceDialogShowsTheLoadedPriceAndPaysIt() {
        startKoin { modules(getGSFamilyModule(), module { single<MviProcessor> { PriceProcessor() } }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var paid = -1
        val dialog = GSFamilyCreateDialog.newInstance { paid = it }
        dialog.showAllowingStateLoss(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("800", view.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("原价:1000", view.findViewById<TextView>(R.id.originalPrice).text.toString())
        assertEquals("8折", view.findViewById<TextView>(R.id.discount).text.toString())

        view.findViewById<TextView>(R.id.tv_pay).performClick()
        assertEquals(800, paid)
    }
}
