/*
 * Each test hands a JSON frame to the long connection's observer as if it had arrived over the
 * link, then reads what a room source emits. A source is passed to `Observable.create`.
 * Subscribing registers its listener with the dispatcher, and disposing removes it, as the last
 * test checks. `setUp` initializes `AppContext` and connects the message service before any source
 * subscribes, and `tearDown` disconnects it. Delivery can pass through the main looper, so
 * `awaitValue` idles it between polls.
 */
package app.gs.voice.message

import android.os.Looper
import app.base.AppContext
import app.msg.LongConnectManager
import app.msg.dispatch.MsgDispatcher
import app.msg.holder.MsgServiceHolder
import com.melvabex.gs.repository.data.voice.GSVoice
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.TestObserver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A voice room's messages come over the long link: the team-message dispatcher hands each message
 * type to the listener a room source registered for it, and the source turns it into the room's
 * chat rows.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMessageSourcesTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        MsgServiceHolder.service.connect()
    }

    @After
    fun tearDown() {
        MsgServiceHolder.service.disconnect()
    }

    private fun linkDelivers(tp: String, bd: String) {
        // The frame holds one message in its "ms" array. "tp" selects the dispatcher's listener,
        // and `bd` is pasted in raw. So `bd` must be JSON object text, not a quoted string.
        LongConnectManager.getInstance().observer.onNewMsg(JSONObject("""{"ms":[{"tp":"$tp","bd":$bd}]}"""))
    }

    /**
     * Polls up to 200 rounds. Each round idles the main looper, returns the first emitted value if
     * there is one, and otherwise sleeps 10 ms, so it waits about 2 s. On timeout it fails and
     * lists the observer's errors.
     */
    private fun <T : Any> awaitValue(observer: TestObserver<T>): T {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.values().isNotEmpty()) return observer.values()[0]
            Thread.sleep(10)
        }
        throw AssertionError("nothing arrived: ${observer.errors()}")
    }

    @Test
    fun aRoomTextFromTheLinkBecomesAChatLineOfItsSender() {
        val texts = Observable.create(PubTextSource).test()

        linkDelivers("cr.pub", """{"c":"大家好","from":{"uid":7,"nick":"小雨","portrait":"p7"},
            "privilege_info":{"charm_info":{"level":3,"exp":120,"hall_url":"h3"}}}""")

        val line = awaitValue(texts)
        assertEquals("大家好", line.text)
        assertEquals(7L, line.profile.uid)
        assertEquals("小雨", line.profile.nick)
        assertEquals(3, line.profile.charm?.level)
        assertEquals(120L, line.profile.charm?.exp)
    }

    @Test
    fun aGiftFromTheLinkBecomesAnHtmlLineWithItsPictures() {
        val gifts = Observable.create(GiftInfoSource).test()

        linkDelivers("socialgame.live.gift_msg", """{"from":{"uid":7,"nick":"小雨"},"to_user":{"uid":8,"nick":"阿木"},
            "c":[{"type":1,"cl":"#FFE38C","msg":"送给阿木"},{"type":2,"img":"http://img/rose"}],
            "resource":{"id":12,"name":"玫瑰","type":2,"res_url":"http://res/12.zip"}}""")

        val gift: GSVoice.GiftInfo = awaitValue(gifts)
        assertEquals(8L, gift.to.uid)
        assertEquals(listOf("http://img/rose"), gift.imgUrl)
        // The text part becomes a `font` tag in its colour, and the picture part an `img` tag.
        // Only the prefix is checked, so anything after the `src` attribute is left open.
        assertEquals(true, gift.content.startsWith("<font color=\"#FFE38C\">送给阿木</font><img src=\"http://img/rose\""))
        assertEquals(12, gift.giftResModel.id)
        // The link message carries no "path" field, and the resource model ends up with an empty
        // path.
        assertEquals("", gift.giftResModel.path)
        assertEquals("http://res/12.zip", gift.giftResModel.res_url)
    }

    @Test
    fun aRoomThatStopsListeningLeavesNoListenerWithTheDispatcher() {
        val dispatcher = MsgServiceHolder.service as MsgDispatcher
        val room = CompositeDisposable(
            Observable.create(PubTextSource).subscribe(),
            Observable.create(SystemInfoSource).subscribe(),
            Observable.create(HistorySource).subscribe(),
            Observable.create(GiftInfoSource).subscribe(),
            Observable.create(PropSource).subscribe(),
            Observable.create(FleetUpdateSource).subscribe(),
            Observable.create(FleetCloseSource).subscribe(),
            Observable.create(FleetRecordSource).subscribe(),
            Observable.create(GameStartSource).subscribe()
        )
        // Nine sources give nine entries, so each source registers under its own message-type key.
        assertEquals(9, dispatcher.handlers.size)

        room.dispose()

        // Disposing the composite disposes all nine subscriptions, and each removes its own key,
        // leaving the map empty.
        assertEquals(emptySet<String>(), dispatcher.handlers.keys)
    }
}
