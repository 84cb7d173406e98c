/*
 * Gives callers one entry point into the SytaToEngine singleton, which is set up when an instance
 * is constructed. Request-and-response operations and event registrations all follow one pattern.
 * Each wraps its payload, if any, in a fixed SytaToRequest subclass and records the callback's
 * resolved type argument as requestType. It then hands both to the engine's request dispatcher,
 * whose callback later receives the result. Fire-and-forget calls use the dispatcher's post
 * without a callback, and a few calls skip the dispatcher and go straight to engine methods. Every
 * bindRoom path sets the engine's room id, posts a SytaToPushState, and only then logs the push
 * and pull stream descriptions.
 */
package app.sytato.impl;

import android.view.ViewGroup;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorInviteMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveKickOutJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListEntity;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListRequest;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListEntity;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListRequest;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWReceiveJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorRequest;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import androidx.annotation.Nullable;

import app.sytato.sdk.impl.callback.StreamViewChangeListener;
import app.sytato.sdk.impl.callback.ResultCallback;
import app.sytato.core.GenericTypeResolver;
import sytato.request.SytaToRequest;

import app.im.util.CollectionUtils;
import app.log.Logger;

import rx.functions.Action1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SytaToSdkService by forwarding each call to the SytaToEngine singleton, mostly as a
 * request object handed to its request dispatcher. Results and events come back only through the
 * ResultCallback passed in; this class keeps no state of its own.
 */
public class SytaToManager implements SytaToSdkService {

    /**
     * Every instance calls SytaToEngine.init() before any method uses getInstance(), so an
     * instance must be constructed before the first call.
     */
    public SytaToManager() {
        SytaToEngine.init();
    }

    @Override
    public void restoreSlotview(StreamInfosEntity streamInfosEntity) {
        SytaToRequest.SytaToSeatRequest sytaToSeatRequest = new SytaToRequest.SytaToSeatRequest();
        sytaToSeatRequest.streamInfo = streamInfosEntity;
        // Post takes no callback, so the caller gets no result or error back from this call,
        // unlike the dispatch calls further down.
        SytaToEngine.getInstance().getRequestDispatcher().post(sytaToSeatRequest);
    }

    @Override
    public void releaseAllSlotViews() {
        // The query request is posted with no fields set; its subclass alone is what the
        // dispatcher has to act on.
        SytaToRequest.SytaToQueryRequest sytaToQueryRequest = new SytaToRequest.SytaToQueryRequest();
        SytaToEngine.getInstance().getRequestDispatcher().post(sytaToQueryRequest);
    }

    @Override
    public void switchFetchUrl(HashMap<Integer, StreamInfosEntity> pullStreamInfoList) {
        // Goes straight to the engine rather than through the dispatcher, so the map is handed
        // over as given, with no request wrapping.
        SytaToEngine.getInstance().switchFetchUrl(pullStreamInfoList);
    }

    @Override
    public void switchPushUrl(String newPushUrl, Action1<Boolean> switchLiveCallback) {
        // The Boolean reaches the caller only through switchLiveCallback; when and on which thread
        // it runs is up to the engine.
        SytaToEngine.getInstance().switchPushUrl(newPushUrl, switchLiveCallback);
    }

    @Override
    public int getVoicePower(int slotId) {
        // The value comes straight from the engine for the given slot; this class does no range
        // check on slotId.
        return SytaToEngine.getInstance().getVoicePower(slotId);
    }

    @Nullable
    @Override
    public PushStreamFrameView getSelfPushStreamView() {
        // May return null, as the annotation declares, so callers must check before using the
        // view.
        return SytaToEngine.getInstance().getSelfPushStreamView();
    }

    @Override
    public void registerFetchStreamViewEvent(int slotId, StreamEventListener streamEventLinstener) {
        // The listener is bound directly in the engine per slot, not queued through the request
        // dispatcher.
        SytaToEngine.getInstance().registerFetchStreamViewEvent(slotId, streamEventLinstener);
    }

    @Override
    public <T extends NWAgreeInviteJoinAnchorEntity> void agreeInviteJoinAnchor(NWAgreeInviteJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        // Each operation is tied to one fixed SytaToRequest subclass, and the register methods
        // differ only in that subclass and the resolved type. Changing which subclass a method
        // creates changes how the dispatcher treats the call.
        SytaToRequest request = new SytaToRequest.SytaToNotifyRequest();
        request.sytaToRequest = sytaToRequest;
        // The type is read from the callback's runtime class, so it can only be recovered when
        // that class itself declares the type argument, as the anonymous ResultCallback in
        // bindRoomForFlutter does. A callback whose class leaves T open has nothing concrete to
        // read. A null callback throws NullPointerException here, before anything is dispatched.
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        // Dispatch pairs the request with the callback, and results or errors for this operation
        // arrive only through that callback.
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWRejectInviteJoinAnchorEntity> void rejectInviteJoinAnchor(NWRejectInviteJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToInfoRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWJoinAnchorEntity> void joinAnchor(NWJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToStatusRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWQuitJoinAnchorEntity> void quitJoinAnchor(NWQuitJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToLeaveRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWInviteJoinAnchorEntity> void inviteJoinAnchor(NWInviteJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToUpdateRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWKickOutJoinAnchorEntity> void kickOutJoinAnchor(NWKickOutJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToJoinRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWFetchJoinAnchorListEntity> void fetchJoinAnchorList(NWFetchJoinAnchorListRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToSyncRequest();
        request.sytaToRequest = sytaToRequest;
        // Only fetchJoinAnchorList and queryApplyList set requestCode, both to 1. Every other
        // request leaves it at whatever SytaToRequest initializes it to.
        request.requestCode = 1;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWAgreeRequestJoinAnchorEntity> void agreeRequestJoinAnchor(NWAgreeRequestJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToCloseRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWRejectRequestJoinAnchorEntity> void rejectRequestJoinAnchor(NWRejectRequestJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToOpenRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWQueryApplyListEntity> void queryApplyList(NWQueryApplyListRequest sytaToRequest, ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToSettingRequest();
        request.sytaToRequest = sytaToRequest;
        // Same requestCode of 1 as fetchJoinAnchorList; the two list queries are the only requests
        // here that set it.
        request.requestCode = 1;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);

    }

    @Override
    public <T extends NWReceiveKickOutJoinAnchorMessageEntity> void registerKickOutJoinAnchorMessageEvent(ResultCallback<T> callback) {
        // Event registrations carry no sytaToRequest payload; the subclass and requestType alone
        // identify the event. Registering twice dispatches two separate requests.
        SytaToRequest request = new SytaToRequest.SytaToInviteRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveJoinAnchorMessageEntity> void registerReceiveJoinAnchorEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToPushRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveJoinAnchorInviteMessageEntity> void registerReceiveJoinAnchorInviteEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToMuteRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveAudienceAgreeMessageEntity> void registerReceiveAudienceAgreeEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToFetchRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveAudienceRejectMessageEntity> void registerReceiveAudienceRejectEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToCancelRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveJoinAnchorAgreeMessageEntity> void registerReceiveJoinAnchorAgreeEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToRejectRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWReceiveJoinAnchorRejectMessageEntity> void registerReceiveJoinAnchorRejectEvent(ResultCallback<T> callback) {
        SytaToRequest request = new SytaToRequest.SytaToSwitchRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public <T extends NWAnchorSeatMessageEntity> void registerReceiveAnchorSeatsChangeEvent(ResultCallback<T> callback) {
        // bindRoomForFlutter calls this method itself, so every Flutter bind adds one more
        // seat-change registration on top of any the caller makes.
        SytaToRequest request = new SytaToRequest.SytaToStopRequest();
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public void unRegisterReceiveJoinAnchorInviteEvent() {
        // The heartbeat request is posted with no fields and no callback, so nothing in it points
        // to a particular callback passed earlier to registerReceiveJoinAnchorInviteEvent.
        SytaToRequest.SytaToHeartbeatRequest request = new SytaToRequest.SytaToHeartbeatRequest();
        SytaToEngine.getInstance().getRequestDispatcher().post(request);
    }

    @Override
    public <T extends NWRequestJoinAnchorEntity> void requestJoinAnchor(NWRequestJoinAnchorRequest sytaToRequest, ResultCallback<T> callback) {
        // Follows the same dispatch pattern as the other request methods, with a payload and no
        // requestCode.
        SytaToRequest request = new SytaToRequest.SytaToRetryRequest();
        request.sytaToRequest = sytaToRequest;
        request.requestType = GenericTypeResolver.resolveTypeArgument(callback.getClass(), ResultCallback.class);
        SytaToEngine.getInstance().getRequestDispatcher().dispatch(request, callback);
    }

    @Override
    public void bindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable StreamInfosEntity pullStreamInfoList, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush) {
        // The null listener argument makes this call resolve to the List-and-listener overload
        // below, since null cannot fill the boolean parameter of the other overload. Arrays.asList
        // on a single entity always gives a one-element list. With a null entity that list is
        // [null], not an empty list.
        bindRoom(roomId, viewGroups, pushStreamInfo, Arrays.asList(pullStreamInfoList), null, mediaPushUrl, mediaFetchUrl, isNeedPush);
    }

    @Override
    public void bindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable StreamInfosEntity pullStreamInfoList, boolean isPrewievMuteMic, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush) {
        // Wraps the single pull entity into a one-element list, passes the preview-mute flag
        // through and leaves the push listener null.
        dispatchBindRoom(roomId, viewGroups, pushStreamInfo, Arrays.asList(pullStreamInfoList), isPrewievMuteMic, null, mediaPushUrl, mediaFetchUrl, isNeedPush, false);
    }

    @Override
    public void bindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, SytaToPushStreamListener sytaToPushStreamListener, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush) {
        // Preview mute is fixed to false on this overload.
        dispatchBindRoom(roomId, viewGroups, pushStreamInfo, pullStreamInfoList, false, sytaToPushStreamListener, mediaPushUrl, mediaFetchUrl, isNeedPush, false);
    }

    @Override
    public void bindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, boolean isPrewievMuteMic, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush) {
        // Same as the listener overload except that no listener is set, so the push state's
        // pushStreamListener stays null.
        dispatchBindRoom(roomId, viewGroups, pushStreamInfo, pullStreamInfoList, isPrewievMuteMic, null, mediaPushUrl, mediaFetchUrl, isNeedPush, false);
    }

    @Override
    public void bindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, SytaToPushStreamListener sytaToPushStreamListener, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush, boolean isPrewievMuteMic) {
        // The trailing boolean of this overload is passed in dispatchBindRoom's preview-mute
        // position, and the last position receives false.
        dispatchBindRoom(roomId, viewGroups, pushStreamInfo, pullStreamInfoList, isPrewievMuteMic, sytaToPushStreamListener, mediaPushUrl, mediaFetchUrl, isNeedPush, false);
    }

    @Override
    public void bindRoomForFlutter(String roomId, List<Integer> slotIds, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, boolean isPrewievMuteMic, SytaToPushStreamListener sytaToPushStreamListener) {
        // Unlike dispatchBindRoom, this path sets no stream id, push URL, isPushing or isFetching
        // on the state, so those fields keep the values SytaToPushState starts with.
        SytaToRequest.SytaToPushState sytaToPushState = new SytaToRequest.SytaToPushState();
        sytaToPushState.isMuted = isPrewievMuteMic;
        // Each slot id becomes a key with a null ViewGroup, so no view is attached on this path.
        // Duplicate ids collapse because keys are unique; for example, [1, 2, 2] gives two
        // entries. A null slotIds list throws NullPointerException in the loop.
        Map<Integer, ViewGroup> viewGroups = new HashMap<>();
        for (Integer slotId : slotIds) {
            viewGroups.put(slotId, null);
        }
        sytaToPushState.viewGroups = viewGroups;
        sytaToPushState.streamInfo = pushStreamInfo;
        sytaToPushState.streamInfoList = pullStreamInfoList;
        sytaToPushState.pushStreamListener = sytaToPushStreamListener;
        // The room id is set on the engine before the state is posted, in the same order as
        // dispatchBindRoom.
        SytaToEngine.getInstance().setRoomId(roomId);
        SytaToEngine.getInstance().getRequestDispatcher().post(sytaToPushState);
        //主动注册位置改变的监听
        registerReceiveAnchorSeatsChangeEvent(new ResultCallback<NWAnchorSeatMessageEntity>() {
            @Override
            public void onNewData(NWAnchorSeatMessageEntity nwAnchorSeatMessageEntity) {
            }

            @Override
            public void onError(NvwaError error) {
            }
        });
        // Logging runs after the post and the seat-change registration. The log reflects the state
        // as it was handed over, with viewGroups holding null views.
        logStreamInfos(sytaToPushState);
    }

    @Override
    public void bindRoomForFlutter(String roomId, List<Integer> slotId, @Nullable StreamInfosEntity pushStreamInfo, @Nullable StreamInfosEntity pullStreamInfoList, boolean isPrewievMuteMic, SytaToPushStreamListener sytaToPushStreamListener) {
        // A null single pull entity becomes the list [null]. logStreamInfos then skips that entry,
        // and the list is passed on as is.
        bindRoomForFlutter(roomId, slotId, pushStreamInfo, Arrays.asList(pullStreamInfoList), isPrewievMuteMic, sytaToPushStreamListener);
    }

    @Override
    public void bindRoomForFlutter(String roomId, List<Integer> slotId, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, SytaToPushStreamListener sytaToPushStreamListener) {
        // Preview mute defaults to false here.
        bindRoomForFlutter(roomId, slotId, pushStreamInfo, pullStreamInfoList, false, sytaToPushStreamListener);
    }

    @Override
    public void registerStreamViewChangeEventForFlutter(StreamViewChangeListener streamViewChangeListener) {
        // The listener is given directly to the engine, bypassing the request dispatcher that the
        // other registrations use.
        SytaToEngine.getInstance().registerStreamViewChangeEvent(streamViewChangeListener);
    }

    @Override
    public void unBindRoom() {
        // Unbinding goes straight to the engine; no request object is posted.
        SytaToEngine.getInstance().unBindRoom();
    }

    /**
     * Shared body of the four non-Flutter bindRoom overloads. Every one of them passes false for
     * isHardCode, so isFetching is always false on this path. The two URL arguments are stored
     * into streamId and pushUrl exactly as assigned below.
     */
    private void dispatchBindRoom(String roomId, Map<Integer, ViewGroup> viewGroups, @Nullable StreamInfosEntity pushStreamInfo, @Nullable List<StreamInfosEntity> pullStreamInfoList, boolean isPrewievMuteMic, SytaToPushStreamListener sytaToPushStreamListener, String mediaPushUrl, String mediaFetchUrl, boolean isNeedPush, boolean isHardCode) {
        SytaToRequest.SytaToPushState sytaToPushState = new SytaToRequest.SytaToPushState();
        sytaToPushState.isMuted = isPrewievMuteMic;
        sytaToPushState.viewGroups = viewGroups;
        sytaToPushState.streamInfo = pushStreamInfo;
        sytaToPushState.streamInfoList = pullStreamInfoList;
        sytaToPushState.pushStreamListener = sytaToPushStreamListener;
        sytaToPushState.streamId = mediaPushUrl;
        sytaToPushState.pushUrl = mediaFetchUrl;
        sytaToPushState.isPushing = isNeedPush;
        sytaToPushState.isFetching = isHardCode;
        // The room id must be set before the post, so the engine already holds it when it handles
        // the pushed state.
        SytaToEngine.getInstance().setRoomId(roomId);
        SytaToEngine.getInstance().getRequestDispatcher().post(sytaToPushState);
        logStreamInfos(sytaToPushState);
    }

    /**
     * Writes at error level under the SytaToManager tag. It logs the push entity if present, then
     * each non-null pull entity. An empty varargs array is passed because the messages carry no
     * format arguments. For example, a pull list of [null, entityA] logs only entityA.
     */
    private void logStreamInfos(SytaToRequest.SytaToPushState sytaToPushState) {
        if (sytaToPushState.streamInfo != null) {
            Logger.e("SytaToManager", "push_info:" + describeStream(sytaToPushState.streamInfo), new Object[0]);
        }
        // The emptiness check guards the loop, but a list like [null] is not empty. Entries
        // therefore still need the per-item null check below.
        if (!CollectionUtils.isEmpty(sytaToPushState.streamInfoList)) {
            for (StreamInfosEntity entity : sytaToPushState.streamInfoList) {
                if (entity != null) {
                    Logger.e("SytaToManager", "pull_info:" + describeStream(entity), new Object[0]);
                }
            }
        }
    }

    /**
     * Expects a non-null info, which both callers check first. Null field values print as the text
     * null inside the quotes.
     */
    private String describeStream(StreamInfosEntity info) {
        return "StreamInfosEntity{" +
                "uid=" + info.uid +
                ", slotId=" + info.slotId +
                ", status=" + info.status +
                ", streamAddr='" + info.streamAddr + '\'' +
                ", streamLinkAddr='" + info.streamLinkAddr + '\'' +
                '}';
    }
}
