/*
 * Exercises the push view that the registered LiveStreamService hands out, under Robolectric, with
 * the SDK components started before each test and stopped after it. The first test drives preview
 * then push, a url switch, a behavior status and destroy. Each listener callback is recorded in
 * order in the seen list, and the test checks the push manager's streaming flag and sending url.
 * The second test releases the manager before switching and shows that the switch is then dropped.
 * JUnit makes a new instance per test, so seen starts empty each time.
 */
package com.obronix.common.streamcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The stream service the SDK components register: an RTC push view pushes, switches url, stops. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamServiceTest {

    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // Paired with stopSdkComponents in tearDown, so each test begins with the components
        // freshly started and ends with them stopped.
        AppServerRule.startSdkComponents();
    }

    @After
    public void tearDown() {
        AppServerRule.stopSdkComponents();
    }

    @Test
    public void pushViewPushesSwitchesUrlAndStops() {
        LiveStreamService service = ServiceLocator.getInstance().get(LiveStreamService.class);
        // Uid 7 and the url ending in /live/7 are the inputs the later assertions read back:
        // getUID returns "7", and the switch replaces the url with /live/8.
        PushStreamFrameView view = service.getPushStreamFrameView(RuntimeEnvironment.getApplication(), 7L,
                "rtmp://127.0.0.1/live/7", 0, true, "", "");
        view.registStreamEventListener(new StreamEventListener() {
            @Override
            public void onKeepAlive() {
                seen.add("alive");
            }

            @Override
            public void onBehaviorStatusChange(int status) {
                seen.add("status " + status);
            }
        });

        // flatMap starts the push only after the preview emits. The assertion right after reads
        // seen without waiting, so the whole chain has completed on the calling thread by then,
        // with one keep-alive arriving before the push result.
        view.startPreview().flatMap(ok -> view.startPushStream()).subscribe(ok -> seen.add("pushing " + ok));
        assertEquals("[alive, pushing true]", seen.toString());
        assertEquals("7", SDKToolkit.getUID());
        assertTrue(view.mPushStreamManager.isStreaming());

        // The switch brings another keep-alive before its own callback, so the list grows by two
        // entries here.
        view.switchPushStreamUrl("rtmp://127.0.0.1/live/8", ok -> seen.add("switched " + ok));
        assertEquals("[alive, pushing true, alive, switched true]", seen.toString());
        assertEquals("rtmp://127.0.0.1/live/8", view.mPushStreamManager.mVideoManager.getSendingUrl());

        view.sendPushBehaviorStatus(1);
        // Index 4 is the fifth entry, after the four recorded above, so it must be the callback
        // from sendPushBehaviorStatus(1).
        assertEquals("status 1", seen.get(4));

        // After destroy the manager is still reachable, but it has stopped streaming and dropped
        // its video manager.
        view.onDestroy();
        assertFalse(view.mPushStreamManager.isStreaming());
        assertEquals(null, view.mPushStreamManager.mVideoManager);
    }

    @Test
    public void switchingUrlAfterTheManagerWasReleasedDoesNothing() {
        LiveStreamService service = ServiceLocator.getInstance().get(LiveStreamService.class);
        PushStreamFrameView view = service.getPushStreamFrameView(RuntimeEnvironment.getApplication(), 7L,
                "rtmp://127.0.0.1/live/7", 0, true, "", "");
        view.startPreview().flatMap(ok -> view.startPushStream()).subscribe(ok -> seen.add("pushing " + ok));
        assertEquals("[pushing true]", seen.toString());

        // The manager is released directly, without onDestroy, which nulls its video manager. The
        // switch that follows must neither call back nor bring the video manager back.
        view.mPushStreamManager.release();
        view.switchPushStreamUrl("rtmp://127.0.0.1/live/8", ok -> seen.add("switched " + ok));
        assertEquals("[pushing true]", seen.toString());
        assertEquals(null, view.mPushStreamManager.mVideoManager);
    }
}
