/*
 * Sends web-page actions through the Koin-provided MviProcessor and checks the GSWebResult each
 * one yields. run feeds one action into a PublishSubject composed with the processor's
 * actionProcessor, then waits on the main looper for at least two results. Data requests are JSON
 * strings naming a type, a serviceKey, params and a busType. Gson parses each reply so the test
 * can check the echoed busType and the dm_error code inside its data object. URL requests check
 * how a page path and a type number map to the address that comes back.
 */
package com.melvabex.gs.repository.middleware

import app.gift.action.GSWebAction
import app.mall.result.GSWebResult
import com.google.gson.JsonParser
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.prilezo.SGApplication
import org.robolectric.annotation.Config
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.awaitMain

/** The web pages' requests through the app's GSProcessor (GSWebProcessor) and the web data sources. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GSWebProcessorTest {

    @get:Rule
    val sdk = AppServerRule()
    private val server: AppServer get() = sdk.server

    private fun run(action: MviAction): List<MviResult> {
        val processor = KoinJavaComponent.get(MviProcessor::class.java)
        val actions = PublishSubject.create<MviAction>()
        // test() subscribes before the action is sent. A PublishSubject does not replay, so an
        // action sent before this line would be lost.
        val results = actions.compose(processor.actionProcessor).test()
        actions.onNext(action)
        // Two values are needed, because every test here reads the reply at index 1 after the
        // in-flight result at index 0.
        awaitMain { results.values().size >= 2 }
        return results.values()
    }

    @Test
    fun aPageRequestIsAnsweredByTheServerWithItsBusType() {
        // The user is created in the server store first, so the uid in the request is one the
        // server can find.
        val uid = server.store().newUser()["uid"]
        val results = run(GSWebAction.LoadWebDataAction(
            """{"type":1,"serviceKey":"SG_USER_INFO","params":{"uid":"$uid"},"busType":"me"}"""))

        assertEquals(GSWebResult.LoadWebDataResult.InFlight, results[0])
        val reply = JsonParser.parseString((results[1] as GSWebResult.LoadWebDataResult.Success).data).asJsonObject
        assertEquals("me", reply["busType"].asString)
        assertEquals(0, reply["data"].asJsonObject["dm_error"].asInt)
        // The profile uid is read as a long and compared as text with the store's uid value, so
        // both sides have the same form whatever type the store keeps.
        assertEquals(uid.toString(), reply["data"].asJsonObject["data"].asJsonObject["profile"].asJsonObject["uid"].asLong.toString())
    }

    @Test
    fun serverRefusalsAndBadRequestsComeBackAsErrorRepliesOfTheBusType() {
        // No user is created in this test, so the server has no user with uid 987654.
        val refused = run(GSWebAction.LoadWebDataAction(
            """{"type":1,"serviceKey":"SG_USER_INFO","params":{"uid":"987654"},"busType":"me"}"""))
        val refusedReply = JsonParser.parseString((refused[1] as GSWebResult.LoadWebDataResult.Success).data).asJsonObject
        // The refusal still arrives as Success; the server's error code is carried inside the
        // reply's data as dm_error.
        assertEquals(AppServer.ERR_NOT_FOUND, refusedReply["data"].asJsonObject["dm_error"].asInt)

        // A type 3 request with no params gets a reply with dm_error -1. It is still wrapped as
        // Success and still tagged with its busType x.
        val bad = run(GSWebAction.LoadWebDataAction("""{"type":3,"serviceKey":"SG_USER_INFO","busType":"x"}"""))
        val badReply = JsonParser.parseString((bad[1] as GSWebResult.LoadWebDataResult.Success).data).asJsonObject
        assertEquals("x", badReply["busType"].asString)
        assertEquals(-1, badReply["data"].asJsonObject["dm_error"].asInt)
    }

    @Test
    fun pageUrlsResolveToAssetsOrStayAsGiven() {
        val asset = run(GSWebAction.GetWebUrlAction("h5/index.html", 2))
        assertEquals("file:///android_asset/h5/index.html", (asset[1] as GSWebResult.GetWebUrlResult.Success).data)
        // no unpacked H5 package recorded: the page loads from its own address
        val preload = run(GSWebAction.GetWebUrlAction("https://h5.example/a/index.html", 1))
        assertEquals("https://h5.example/a/index.html", (preload[1] as GSWebResult.GetWebUrlResult.Success).data)
    }
}
