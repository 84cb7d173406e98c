/*
 * Declares the service that SytaToComponent registers with ServiceLocator, where the provider
 * creates SytaToManager only on first request. It covers four groups: binding stream views to a
 * room, switching push and fetch URLs, request operations, and event registrations. In the
 * bindRoom overloads, views are keyed by Integer in a ViewGroup map; the Flutter overloads use a
 * list of integer view IDs. Each operation pairs a request type with a ResultCallback whose
 * generic parameter is bounded by the matching entity type. This lets callers pass a callback for
 * a subtype of that entity.
 */
package com.obronix.common.sytato.api;

import android.view.ViewGroup;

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

import app.sytato.sdk.impl.callback.ResultCallback;
import app.sytato.sdk.impl.callback.StreamViewChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public interface SytaToSdkService {

    @Nullable
    PushStreamFrameView getSelfPushStreamView();

    /**
     * The five bindRoom overloads differ only in their middle parameters: one remote stream or a
     * list, and whether a SytaToPushStreamListener, a mute flag or a trailing muteAnchor flag is
     * passed. In every overload both the self stream and the remote stream(s) may be null.
     */
    void bindRoom(String bizId, Map<Integer, ViewGroup> viewMap,
                                 @Nullable StreamInfosEntity selfStreamInfo,
                                 @Nullable List<StreamInfosEntity> streamInfosEntityList,
                                 SytaToPushStreamListener stateListener,
                                 String userId, String pushUrl, boolean isAnchor);
    /**
     * Single-remote-stream form with no listener and no mute flag.
     */
    void bindRoom(String bizId, Map<Integer, ViewGroup> viewMap,
                       @Nullable StreamInfosEntity selfStreamInfo,
                       @Nullable StreamInfosEntity streamInfosEntity,
                       String userId, String pushUrl, boolean isAnchor);
    /**
     * Single-remote-stream form that adds a mute flag before userId.
     */
    void bindRoom(String bizId, Map<Integer, ViewGroup> viewMap,
                           @Nullable StreamInfosEntity selfStreamInfo,
                           @Nullable StreamInfosEntity streamInfosEntity,
                           boolean mute,
                           String userId, String pushUrl, boolean isAnchor);
    /**
     * List form with a mute flag but no state listener.
     */
    void bindRoom(String bizId, Map<Integer, ViewGroup> viewMap,
                           @Nullable StreamInfosEntity selfStreamInfo,
                           @Nullable List<StreamInfosEntity> streamInfosEntityList,
                           boolean mute,
                           String userId, String pushUrl, boolean isAnchor);
    /**
     * The only overload that takes both a state listener and a flag, muteAnchor, which comes after
     * isAnchor.
     */
    void bindRoom(String bizId, Map<Integer, ViewGroup> viewMap,
                           @Nullable StreamInfosEntity selfStreamInfo,
                           @Nullable List<StreamInfosEntity> streamInfosEntityList,
                           SytaToPushStreamListener stateListener,
                           String userId, String pushUrl, boolean isAnchor, boolean muteAnchor);

    /**
     * Takes one StreamInfosEntity and returns nothing.
     */
    void restoreSlotview(StreamInfosEntity entity);

    /**
     * The Flutter forms identify views by integer IDs rather than ViewGroup containers, and none
     * of them take userId or pushUrl.
     */
    void bindRoomForFlutter(String bizId, List<Integer> viewIdList,
                           @Nullable StreamInfosEntity selfStreamInfo,
                           @Nullable StreamInfosEntity streamInfosEntity,
                            boolean isAnchor,
                            SytaToPushStreamListener stateListener);

    /**
     * The only Flutter overload without an isAnchor flag.
     */
    void bindRoomForFlutter(String bizId, List<Integer> viewIdList,
                            @Nullable StreamInfosEntity selfStreamInfo,
                            @Nullable List<StreamInfosEntity> streamInfosEntityList,
                            SytaToPushStreamListener stateListener);
    /**
     * Same as the previous overload plus isAnchor, placed before the listener.
     */
    void bindRoomForFlutter(String bizId, List<Integer> viewIdList,
                            @Nullable StreamInfosEntity selfStreamInfo,
                            @Nullable List<StreamInfosEntity> streamInfosEntityList,
                            boolean isAnchor,
                            SytaToPushStreamListener stateListener);
    /**
     * Takes no arguments, so it acts on whatever room the service currently holds.
     */
    void unBindRoom();

    /**
     * The outcome comes back asynchronously as a Boolean through the RxJava Action1 rather than as
     * a return value.
     */
    void switchPushUrl(String url, Action1<Boolean> actionCallback);

    /**
     * Takes an int index and a listener; it returns nothing, so any stream events arrive only
     * through the StreamEventListener.
     */
    void registerFetchStreamViewEvent(
            int anchorIndex, StreamEventListener streamEventListener);

    /**
     * Takes no arguments and returns nothing.
     */
    void releaseAllSlotViews();

    /**
     * The parameter is declared as HashMap, not Map, so callers holding another Map implementation
     * must copy it first.
     */
    void switchFetchUrl(HashMap<Integer, StreamInfosEntity> streamInfosEntityHashMap);

    <T extends NWAgreeInviteJoinAnchorEntity> void agreeInviteJoinAnchor(NWAgreeInviteJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWRejectInviteJoinAnchorEntity> void rejectInviteJoinAnchor(NWRejectInviteJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWKickOutJoinAnchorEntity> void kickOutJoinAnchor(NWKickOutJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWQuitJoinAnchorEntity> void quitJoinAnchor(NWQuitJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWJoinAnchorEntity> void joinAnchor(NWJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWInviteJoinAnchorEntity> void inviteJoinAnchor(NWInviteJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWRejectRequestJoinAnchorEntity> void rejectRequestJoinAnchor(NWRejectRequestJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWAgreeRequestJoinAnchorEntity> void agreeRequestJoinAnchor(NWAgreeRequestJoinAnchorRequest request, ResultCallback<T> callback);

    <T extends NWFetchJoinAnchorListEntity> void fetchJoinAnchorList(NWFetchJoinAnchorListRequest request, ResultCallback<T> callback);

    <T extends NWQueryApplyListEntity> void queryApplyList(NWQueryApplyListRequest request, ResultCallback<T> callback);

    <T extends NWRequestJoinAnchorEntity> void requestJoinAnchor(NWRequestJoinAnchorRequest request, ResultCallback<T> callback);

    /**
     * This is the interface's only unregister call, and it takes no callback. Each register method
     * below accepts a ResultCallback bounded by its message entity type and returns nothing, so
     * messages are delivered only through that callback.
     */
    void unRegisterReceiveJoinAnchorInviteEvent();

    <T extends NWReceiveJoinAnchorMessageEntity> void registerReceiveJoinAnchorEvent(ResultCallback<T> callback);

    <T extends NWAnchorSeatMessageEntity> void registerReceiveAnchorSeatsChangeEvent(ResultCallback<T> callback);

    <T extends NWReceiveJoinAnchorInviteMessageEntity> void registerReceiveJoinAnchorInviteEvent(ResultCallback<T> callback);

    <T extends NWReceiveKickOutJoinAnchorMessageEntity> void registerKickOutJoinAnchorMessageEvent(ResultCallback<T> callback);

    <T extends NWReceiveJoinAnchorRejectMessageEntity> void registerReceiveJoinAnchorRejectEvent(ResultCallback<T> callback);

    <T extends NWReceiveJoinAnchorAgreeMessageEntity> void registerReceiveJoinAnchorAgreeEvent(ResultCallback<T> callback);

    <T extends NWReceiveAudienceAgreeMessageEntity> void registerReceiveAudienceAgreeEvent(ResultCallback<T> callback);

    <T extends NWReceiveAudienceRejectMessageEntity> void registerReceiveAudienceRejectEvent(ResultCallback<T> callback);

    /**
     * A registration for the Flutter path that takes a StreamViewChangeListener instead of a
     * ResultCallback.
     */
    void registerStreamViewChangeEventForFlutter(StreamViewChangeListener streamViewChangeListener);

    /**
     * Returns an int for an int index; the interface sets no range for either.
     */
    int getVoicePower(int index);
}
