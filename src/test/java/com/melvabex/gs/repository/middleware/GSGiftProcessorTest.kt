/*
 * Runs a first gift-wall action through the MviProcessor that Koin provides and checks the results
 * against gifts seeded into the AppServer's gifts table. setUp seeds two gifts before each test.
 * wallResults resolves the processor, composes the action with its actionProcessor, and waits on
 * the main looper until at least two results have arrived. The test then seeds a third gift and
 * loads the wall again, checking that the second load still returns only the two gifts from the
 * first.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.GiftAction
import app.mall.result.GSGiftResult.GiftFirstWallResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.prilezo.SGApplication
import org.robolectric.annotation.Config
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.awaitMain

/** The gift wall through the app's GSProcessor (GSGiftProcessor) and the gift repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSGiftProcessorTest {

    @get:Rule
    val sdk = AppServerRule()
    private val server: AppServer get() = sdk.server

    @Before
    fun setUp() {
        // The gift with id 2 is seeded before the one with id 1, so the order asserted later does
        // not simply follow insertion order.
        addGift(2, "玫瑰", 10)
        addGift(1, "跑车", 500)
    }

    private fun addGift(id: Long, name: String, price: Int) {
        // Each row is keyed by the id as text. receiver_exp is price / 10 in integer division, so
        // a price of 500 gives the charm of 50 asserted below.
        server.store().table("gifts")[id.toString()] = mapOf(
            "id" to id, "name" to name, "currency_num" to price, "receiver_exp" to price / 10,
            "gift_type" to 0, "icons" to listOf(mapOf("url_3x" to "https://img.example/$id.png")))
    }

    private fun wallResults(): List<MviResult> {
        val processor = KoinJavaComponent.get(MviProcessor::class.java)
        // Observable.just completes after its one action, and test() subscribes at once, so the
        // results are recorded from the start.
        val results = Observable.just(GiftAction.GiftFirstWallAction(1)).compose(processor.actionProcessor).test()
        // The test expects two values: InFlight first, then the loaded result. Waiting for fewer
        // would make the index 1 read fail.
        awaitMain { results.values().size >= 2 }
        return results.values()
    }

    @Test
    fun theGiftWallComesFromTheServerAndIsThenKept() {
        val results = wallResults()
        assertEquals(GiftFirstWallResult.InFlight, results[0])
        val gifts = (results[1] as GiftFirstWallResult.Success).data.list
        assertEquals(listOf("跑车", "玫瑰"), gifts.map { it.name })
        assertEquals(listOf(500, 10), gifts.map { it.price })
        assertEquals(50, gifts[0].charm)
        assertEquals("https://img.example/1.png", gifts[0].cover)

        // the repository keeps the wall it loaded: a gift added later shows on the next start
        addGift(3, "气球", 1)
        // Only the second result is read here; the InFlight before it was already checked on the
        // first load.
        val again = (wallResults()[1] as GiftFirstWallResult.Success).data.list
        assertEquals(2, again.size)
    }
}
