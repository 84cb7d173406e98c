/*
 * Starts the SDK components before each test and stops them after, then takes `LiveSdkService`
 * from `ServiceLocator`. In the first test a host prepares an audio live. The container must then
 * hold exactly one child, a `PushAudioStreamFrameView`, that carries the push URL and the id 9 as
 * the string "9". In the second, an audience member joins with a seat map holding only seat 0. The
 * call must not throw, and the seat view must stay empty.
 */
package app.live.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushAudioStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.service.ServiceLocator;
import standin.server.AppServerRule;

/** The live SDK the SDK components register: the host's audio live gets its push preview. */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkImplTest {

    @Before
    public void setUp() {
        AppServerRule.startSdkComponents();
    }

    @After
    public void tearDown() {
        AppServerRule.stopSdkComponents();
    }

    @Test
    public void hostAudioLiveShowsItsPushViewInTheContainer() {
        LiveSdkService live = ServiceLocator.getInstance().get(LiveSdkService.class);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        // The container starts empty, so afterwards a child count of 1 means this call added
        // exactly one view.
        live.prepareLiveRoom(container, 9L, "rtmp://127.0.0.1/live/9", true, "", "");

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PushAudioStreamFrameView);
        PushStreamFrameView view = (PushStreamFrameView) container.getChildAt(0);
        assertEquals("rtmp://127.0.0.1/live/9", view.mPushStreamUrl);
        // The `long` 9L passed to `prepareLiveRoom` reaches the view as the string "9".
        assertEquals("9", view.mPushUserId);
    }

    @Test
    public void anAudienceJoiningBySeatsWithAPullUrlDoesNotCrash() {
        LiveSdkService live = ServiceLocator.getInstance().get(LiveSdkService.class);
        FrameLayout seat = new FrameLayout(RuntimeEnvironment.getApplication());
        Map<Integer, ViewGroup> seats = Collections.singletonMap(0, seat);

        live.audienceJoinRoom(seats, new ConnMessageEntity.EnterRoomEntity(7L, 9L, "9", -1, "rtmp://127.0.0.1/live/9", true),
                LiveRoomEntity.class, null);

        // Nothing is placed in seat 0 for this join; the test only requires the call to finish
        // without an exception.
        assertEquals(0, seat.getChildCount());
    }
}
