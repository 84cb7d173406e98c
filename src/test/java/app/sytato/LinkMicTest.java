/*
 * Runs the link-mic service against the test server's live endpoints, with signIn, hostStartsLive
 * and await as the shared steps. signIn makes a fresh user and session and re-initialises the
 * common service as that user. Because of this, the second signIn in each test makes the caller a
 * listener rather than the host. hostStartsLive prepares an audio live, starts it, and returns its
 * live id. Each asynchronous reply lands in an AtomicReference as either the entity or the
 * NvwaError, and await idles the main looper until that reference or some view state changes.
 */
package app.sytato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.service.ServiceLocator;
import app.sytato.sdk.impl.callback.ResultCallback;
import live.listener.EntityDataListener;
import live.listener.LiveDataCallback;
import live.listener.PrepareLiveDataListener;
import standin.server.AppServerRule;

/**
 * The link-mic state machine the SDK components register (SytaToSdkService), against the live
 * endpoints of the server stand-in: a listener takes a seat of a host's live and pushes there, and
 * the host's close path releases it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    /**
     * The host's prepare view, passed to prepareLiveRoom in hostStartsLive; the close test expects
     * it to be empty after closeLive.
     */
    private final FrameLayout hostView = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void listenerTakesASeatPushesThereAndLeavesIt() throws Exception {
        long host = signIn();
        String liveId = hostStartsLive(host);
        signIn();
        Map<Integer, ViewGroup> seats = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            seats.put(i, new FrameLayout(RuntimeEnvironment.getApplication()));
        }
        SytaToSdkService linkMic = ServiceLocator.getInstance().get(SytaToSdkService.class);
        // Three empty FrameLayouts keyed 0 to 2 serve as the seat containers; the raw List cast on
        // null selects the bindRoom overload that takes a List in that position.
        linkMic.bindRoom(liveId, seats, null, (java.util.List) null, false, "", "", true);

        NWJoinAnchorRequest join = new NWJoinAnchorRequest();
        // Seat 1; the assertions below expect the push view inside the container under key 1.
        join.slot_id = 1;
        AtomicReference<Object> joined = new AtomicReference<>();
        linkMic.joinAnchor(join, new ResultCallback<NWJoinAnchorEntity>() {
            @Override
            public void onNewData(NWJoinAnchorEntity data) {
                joined.set(data);
            }

            @Override
            public void onError(NvwaError error) {
                joined.set(error);
            }
        });
        // The reference holds the data or the error, whichever arrives, so a failed join shows up
        // in the assertion message via String.valueOf.
        await(() -> joined.get() != null);
        assertTrue(String.valueOf(joined.get()), joined.get() instanceof NWJoinAnchorEntity);
        assertEquals(1, ((NWJoinAnchorEntity) joined.get()).slot_id);
        assertTrue(seats.get(1).getChildAt(0) instanceof PushStreamFrameView);
        assertNotNull(linkMic.getSelfPushStreamView());

        AtomicReference<Object> left = new AtomicReference<>();
        linkMic.quitJoinAnchor(new NWQuitJoinAnchorRequest(), new ResultCallback<NWQuitJoinAnchorEntity>() {
            @Override
            public void onNewData(NWQuitJoinAnchorEntity data) {
                left.set(data);
            }

            @Override
            public void onError(NvwaError error) {
                left.set(error);
            }
        });
        // Waits for both the quit reply and the removal of the push view from seat 1, since the
        // test needs both before it asserts.
        await(() -> left.get() != null && seats.get(1).getChildCount() == 0);
        assertTrue(String.valueOf(left.get()), left.get() instanceof NWQuitJoinAnchorEntity);
        // After quitting, the service no longer exposes a self push view.
        assertNull(linkMic.getSelfPushStreamView());
        linkMic.unBindRoom();
    }

    @Test
    public void aTakenSeatWhoseStreamMovesIsPlayedFromItsNewAddress() throws Exception {
        long host = signIn();
        String liveId = hostStartsLive(host);
        signIn();
        SytaToSdkService linkMic = ServiceLocator.getInstance().get(SytaToSdkService.class);
        List<String> played = new CopyOnWriteArrayList<>();
        // Each stream view change is recorded as "<slot> <url>" in a list that tolerates appends
        // from another thread.
        linkMic.registerStreamViewChangeEventForFlutter((url, slot, type) -> played.add(slot + " " + url));
        linkMic.bindRoomForFlutter(liveId, Arrays.asList(0, 1, 2), null, Arrays.asList(seatStream(host, "rtmp://cdn/a")), false, null);
        await(() -> !played.isEmpty());

        HashMap<Integer, StreamInfosEntity> seats = new HashMap<>();
        seats.put(1, seatStream(host, "rtmp://cdn/b"));
        linkMic.switchFetchUrl(seats);

        assertEquals(Arrays.asList("1 rtmp://cdn/a", "1 rtmp://cdn/b"), played);
        linkMic.unBindRoom();
    }

    /**
     * Builds a stream entry for slot 1, owned by uid, at the given address.
     */
    private static StreamInfosEntity seatStream(long uid, String address) {
        StreamInfosEntity stream = new StreamInfosEntity();
        stream.slotId = 1;
        stream.uid = uid;
        stream.streamAddr = address;
        return stream;
    }

    @Test
    public void closedLiveTakesNoMoreSeats() throws Exception {
        long host = signIn();
        String liveId = hostStartsLive(host);
        AtomicReference<Object> closed = new AtomicReference<>();
        // The host closes its own live: LeaveRoomEntity gets the host's uid twice, followed by the
        // live id.
        ServiceLocator.getInstance().get(LiveSdkService.class).closeLive(
                new ConnMessageEntity.LeaveRoomEntity(host, host, liveId), CloseLiveEntity.class,
                new EntityDataListener<CloseLiveEntity>() {
                    @Override
                    public void onNewData(CloseLiveEntity data) {
                        closed.set(data);
                    }

                    @Override
                    public void onError(NvwaError error) {
                        closed.set(error);
                    }
                });
        await(() -> closed.get() != null);
        assertEquals(liveId, ((CloseLiveEntity) closed.get()).live_id);
        // Closing the live also clears the host's prepare view.
        assertEquals(0, hostView.getChildCount());

        signIn();
        SytaToSdkService linkMic = ServiceLocator.getInstance().get(SytaToSdkService.class);
        // An empty seat map, because this part only checks the join reply and not any view.
        linkMic.bindRoom(liveId, new HashMap<>(), null, (java.util.List) null, false, "", "", true);
        NWJoinAnchorRequest join = new NWJoinAnchorRequest();
        join.slot_id = 1;
        AtomicReference<Object> joined = new AtomicReference<>();
        linkMic.joinAnchor(join, new ResultCallback<NWJoinAnchorEntity>() {
            @Override
            public void onNewData(NWJoinAnchorEntity data) {
                joined.set(data);
            }

            @Override
            public void onError(NvwaError error) {
                joined.set(error);
            }
        });
        await(() -> joined.get() != null);
        assertTrue(joined.get() instanceof NvwaError);
        // A seat request on the closed live comes back as an NvwaError with code 404 instead of a
        // seat.
        assertEquals(404, ((NvwaError) joined.get()).errorCode);
        linkMic.unBindRoom();
    }

    /** A new user of the server signs in to the SDK (the previous one signs out). */
    private long signIn() throws Exception {
        // Each call creates a new user in the store, whose uid is a Long.
        long uid = (Long) sdk.server.store().newUser().get("uid");
        String sid = sdk.server.store().newSession(uid);
        sdk.awaitKey("MEDIA_LIVE_PREPARE_V2");
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        // logout before init drops the previous user's session, so the one service instance from
        // ServiceLocator then acts as the new uid.
        common.logout();
        common.init(RuntimeEnvironment.getApplication(), new NvwaConfigBuilder().setAppKey("k").setCv("1.0")
                .setUid(uid).setSession(sid).setConnectionSession((int) uid));
        common.onLogin(uid, sid);
        return uid;
    }

    private String hostStartsLive(long host) throws Exception {
        LiveSdkService live = ServiceLocator.getInstance().get(LiveSdkService.class);
        // "audio" together with isAudio prepares, and later starts, an audio-only live owned by
        // host.
        StreamLiveDefaultNetworkImpl.PrepareReqParam prepare = new StreamLiveDefaultNetworkImpl.PrepareReqParam("audio", "", host);
        prepare.isAudio = true;
        AtomicReference<Object> prepared = new AtomicReference<>();
        live.prepareLiveRoom(hostView, prepare, PrepareLiveEntity.class, new PrepareLiveDataListener<PrepareLiveEntity>() {
            @Override
            public void onNewData(PrepareLiveEntity data) {
                prepared.set(data);
            }

            @Override
            public void onError(NvwaError error) {
                prepared.set(error);
            }
        });
        await(() -> prepared.get() != null);
        // If the prepare failed, prepared holds an NvwaError and this cast throws
        // ClassCastException.
        String liveId = ((PrepareLiveEntity) prepared.get()).live_id;
        StreamLiveDefaultNetworkImpl.StartLiveReqParam start = new StreamLiveDefaultNetworkImpl.StartLiveReqParam(liveId, "audio", 1, 0, host);
        start.isAudio = true;
        AtomicReference<Object> started = new AtomicReference<>();
        live.startLive(start, StartLiveResultEntity.class, new LiveDataCallback<StartLiveResultEntity>() {
            @Override
            public void onData(StartLiveResultEntity data) {
                // compareAndSet keeps only the first reply, so a later data or error call cannot
                // replace what the assertions check.
                started.compareAndSet(null, data);
            }

            @Override
            public void onJsonData(JSONObject jsonObject) {
            }

            @Override
            public void onError(NvwaError error) {
                started.compareAndSet(null, error);
            }
        });
        await(() -> started.get() != null);
        assertTrue(String.valueOf(started.get()), started.get() instanceof StartLiveResultEntity);
        // The started room id must equal the prepared live id, which is what the callers then bind
        // to.
        assertEquals(liveId, ((StartLiveResultEntity) started.get()).room_id);
        return liveId;
    }

    /**
     * Tries up to 500 rounds of idling the main looper and sleeping 20 ms, roughly ten seconds,
     * then idles once more so work posted after the last check runs. It returns without failing on
     * timeout and leaves the failure to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
