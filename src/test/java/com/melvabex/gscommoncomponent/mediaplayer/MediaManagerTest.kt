/*
 * Plays clips through the shared MediaManager on top of Robolectric's ShadowMediaPlayer and
 * records each callback as a string. The shadow is told how each path behaves: either a clip that
 * plays to its end or a data source that throws IOException. tearDown releases the manager and
 * resets the shadow's static media table, so one test's setup cannot leak into the next.
 */
package com.melvabex.gscommoncomponent.mediaplayer

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.context.AppContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaManagerTest {

    private val events = mutableListOf<String>()
    private val callback = object : MediaManager.MediaPlayCallback {
        override fun onMediaPlay() { events += "play" }
        override fun onMediaLoop() { events += "loop" }
        override fun onMediaFinish() { events += "finish" }
        override fun onMediaPlayFailed() { events += "failed" }
        override fun onMediaBuffering() { events += "buffering" }
        override fun onMediaBufferFinish() { events += "bufferFinish" }
    }

    @Before
    fun setUp() {
        // The shared context holder is pointed at the test application before each test.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        MediaManager.release()
        ShadowMediaPlayer.resetStaticState()
    }

    @Test
    fun clipPlaysToItsEndThroughTheSharedPlayer() {
        val path = "/sdcard/voice.aac"
        // MediaInfo(500, 0) describes a 500 ms clip that prepares with no delay, so idling 600 ms
        // later carries playback past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(500, 0))

        MediaManager.play(path, true, callback)
        shadowOf(Looper.getMainLooper()).idle()
        // Once prepared, the callback sees play and then bufferFinish, and the manager reports
        // playing with the path as its url.
        assertEquals(listOf("play", "bufferFinish"), events)
        assertTrue(MediaManager.isPlaying())
        assertEquals(path, MediaManager.getUrl())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // On completion, finish is reported followed by another bufferFinish, and the url is
        // cleared.
        assertEquals(listOf("play", "bufferFinish", "finish", "bufferFinish"), events)
        assertNull(MediaManager.getUrl())
    }

    @Test
    fun unreadableClipFailsAndDropsThePlayer() {
        val path = "/sdcard/missing.aac"
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), java.io.IOException("no file"))

        MediaManager.play(path, true, callback)
        // The failure is reported at once, without idling the looper, and no url is kept.
        assertEquals(listOf("failed"), events)
        assertNull(MediaManager.getUrl())
    }
}
