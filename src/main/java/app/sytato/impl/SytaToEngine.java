/*
 * A process-wide link-mic engine that wires a SytaToStore once, feeds it requests through a
 * PublishSubject, and keeps the latest state the store hands back through onStateChanged. Public
 * calls from pages go straight to that state object, and the store's reducer calls back into the
 * provider methods for live ids and stream side effects. Every delegating call reads state, so the
 * store must have delivered a state before any of them runs.
 */
package app.sytato.impl;

import android.text.TextUtils;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import java.util.HashMap;

import app.sytato.SytaToStore;
import app.sytato.core.DefaultSchedulerProvider;
import app.sytato.sdk.impl.callback.ResultCallback;
import app.sytato.sdk.impl.callback.StreamViewChangeListener;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import sytato.manager.SytaToManager;
import sytato.request.SytaToRequest;

/**
 * The link-mic engine (one per process): holds the store the requests go through and the current
 * state (seats, streams, result callbacks) that the store's reducer makes.
 */
public class SytaToEngine implements SytaToContext, SytaToDataProvider {

    private static volatile SytaToEngine instance;

    private final RequestDispatcher requestDispatcher = new RequestDispatcher();
    private volatile SytaToManager state;
    private String roomId;

    /** Creates the engine once; later calls do nothing. */
    public static synchronized void init() {
        if (instance == null) {
            SytaToEngine engine = new SytaToEngine();
            // The engine is passed as both the context and the data provider, so the reducer's
            // side effects and each new state come back to this same object.
            SytaToStore store = new SytaToStore(new DefaultSchedulerProvider(), engine, engine);
            store.getState().subscribe();
            store.bindActions(engine.requestDispatcher.requests);
            // instance is set only after the store is wired, so getInstance returns null until
            // init has run and never hands out a half-built engine.
            instance = engine;
        }
    }

    public static SytaToEngine getInstance() {
        return instance;
    }

    /** Hands requests to the store; dispatch also keeps the callback its results go to. */
    public class RequestDispatcher {
        final PublishSubject<SytaToRequest> requests = PublishSubject.create();

        public void post(SytaToRequest request) {
            requests.onNext(request);
        }

        public void dispatch(SytaToRequest request, ResultCallback callback) {
            // The callback is stored under the request's class before the request is posted, so it
            // is already in place when the store turns the request into a result.
            state.addRequestListener(request.getClass(), callback);
            post(request);
        }
    }

    public RequestDispatcher getRequestDispatcher() {
        return requestDispatcher;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        state.initRoom(roomId);
    }

    public void switchFetchUrl(HashMap<Integer, StreamInfosEntity> streamInfos) {
        state.onMicSeatsChanged(streamInfos);
    }

    public void switchPushUrl(String url, Action1<Boolean> callback) {
        state.switchPushStreamUrl2(url, callback);
    }

    public int getVoicePower(int slotId) {
        return state.getVoicePower2(slotId);
    }

    public PushStreamFrameView getSelfPushStreamView() {
        return state.getPushStreamView();
    }

    public void registerFetchStreamViewEvent(int slotId, StreamEventListener listener) {
        state.registerFetchListener(slotId, listener);
    }

    public void registerStreamViewChangeEvent(StreamViewChangeListener listener) {
        state.setStreamUrlProvider(listener);
    }

    /** Releases every stream and forgets the room and its callbacks (but the invite callback). */
    public void unBindRoom() {
        roomId = null;
        state.reset();
    }

    @Override
    public String resolveLiveId(String liveId) {
        // A null or empty id falls back to the bound room: with roomId "r1", resolveLiveId("")
        // gives "r1" and resolveLiveId("l2") gives "l2"; after unBindRoom the fallback is null.
        return TextUtils.isEmpty(liveId) ? roomId : liveId;
    }

    @Override
    public void queryStatus() {
        state.releaseAllStreams();
    }

    @Override
    public void updateSlot(StreamInfosEntity streamInfo) {
        state.updateSlot(streamInfo);
    }

    @Override
    public void removeRequestListener(Class requestClass) {
        state.removeRequestListener(requestClass);
    }

    @Override
    public void onStateChanged(SytaToManager newState) {
        state = newState;
    }
}
