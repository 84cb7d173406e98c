/*
 * Tests that CommercialQueueManager plays full-screen gifts one at a time, and only those that
 * arrive after ON_RESUME. The fake SpineAnimPlayer records each request and captures the
 * ProgressListener. The test then ends each animation itself by calling onProgress(0), which lets
 * the queue move to the next gift. setUp reports 4 GiB of memory and initialises the path, context
 * and cache singletons the queue reads.
 */
package com.melvabex.gsgiftcomponent.commercial

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.base.AppContext
import app.cache.CacheStorage
import app.gift.listener.ProgressListener
import app.gift.params.SpineAnimRequest
import app.gift.queue.GiftMsgQueueManager
import app.model.profile.LocalProfile
import app.repository.command.GsResPaths
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsgiftcomponent.commercial.entity.GiftMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import spine.anim.player.SpineAnimPlayer
import java.io.File
import java.time.Duration

/**
 * Full-screen gifts of a room: queued while the room is shown, played one after another from
 * their downloaded resource through the spine player.
 */
@RunWith(RobolectricTestRunner::class)
class CommercialQueueManagerTest {

    private val played = mutableListOf<SpineAnimRequest>()
    /**
     * Set once the queue registers its listener with the player. It is null before that, so the !!
     * calls below need it to be registered by then.
     */
    private var listener: ProgressListener? = null
    private val player = object : SpineAnimPlayer {
        override fun play(request: SpineAnimRequest) {
            played.add(request)
        }

        override fun release() {}

        override fun setSpineGiftListener(listener: ProgressListener) {
            this@CommercialQueueManagerTest.listener = listener
        }
    }
    /**
     * Any call to getLifecycle throws, so the manager must act only on the events it is handed.
     */
    private val owner = LifecycleOwner { throw UnsupportedOperationException() }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // 4 GiB of total memory, above the size at which a spine gift is shown as a picture only.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4L * 1024 * 1024 * 1024 }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        GsResPaths.init(app)
        AppContext.init(app)
        // as UtilitiesInit does at start
        CacheStorage.init(app, "socialgame")
    }

    private fun gift(id: Int, type: Int = 2): GiftMessage {
        // Creates the gift's resource folder, so the gift counts as downloaded and its path is
        // what the player receives.
        File(GsResPaths.getResPathById(id.toString()), "gift$id").mkdirs()
        return GiftMessage().apply {
            // A type of 2 marks a full-screen gift, the default here.
            giftModel = GSGift.GiftResModel("", id, "gift$id", type, "", "", "", "", "", "", "", "", 0, 0, 0)
            from = LocalProfile("", "a", "", 1L, null)
            to = LocalProfile("", "b", "", 2L, null)
        }
    }

    /**
     * Advances the main looper 50 ms at a time and sleeps 20 ms of real time between rounds so
     * background work can finish. After 800 rounds it fails and shows what was played.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $played")
    }

    @Test
    fun giftsPlayOneAfterAnotherWhileTheRoomIsShown() {
        val manager = CommercialQueueManager(GiftMsgQueueManager(player))
        // Once created but not yet resumed, the room is not shown.
        manager.onStateChanged(owner, Lifecycle.Event.ON_CREATE)
        // not shown yet: the gift is dropped
        manager.onReceiveGift(gift(5))
        manager.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        manager.onReceiveGift(gift(6))
        manager.onReceiveGift(gift(7))
        // type 1 is no full-screen gift
        manager.onReceiveGift(gift(8, type = 1))

        idleUntil { played.size == 1 }
        // The first request is gift 6, because gift 5 came before ON_RESUME. Its file path points
        // into that gift's resource folder.
        assertEquals(File(GsResPaths.getResPathById("6"), "gift6").absolutePath, played[0].filePath)
        // Ends gift 6's animation, which lets gift 7 start.
        listener!!.onProgress(0)
        idleUntil { played.size == 2 }
        assertEquals(7, played[1].spineAnimInfo.giftRes.id)
        listener!!.onProgress(0)
        // After gift 7 ends and 700 ms pass, nothing else has played, so gift 8 (type 1) is never
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(2, played.size)
        manager.onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
    }
}
