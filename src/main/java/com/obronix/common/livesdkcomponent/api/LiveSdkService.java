/*
 * Declares the live SDK's public contract, which LiveSdkComponent registers in the service locator
 * with LiveSdkImpl behind it. Broadcaster calls take request params such as StartLiveReqParam and
 * PrepareReqParam, and audience calls take an EnterRoomEntity or LeaveRoomEntity. Status,
 * audience, message and heartbeat events arrive through listeners registered by separate methods.
 * Most result-bearing methods are generic: the caller passes a Class<T> together with a callback
 * typed on that same T, so the caller picks the concrete result entity. View-based variants take
 * ViewGroup containers, either single or keyed by Integer in a Map, while the ForFlutter variants
 * take a Context, a Surface and a StreamEventListener instead.
 */
package com.obronix.common.livesdkcomponent.api;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import live.listener.EntityDataListener;
import live.listener.LiveDataCallback;
import live.listener.LiveRoomDataListener;
import live.listener.LiveStatusDataListener;
import live.listener.PrepareLiveDataListener;
import live.listener.PushBehaviorDataListener;
import live.listener.RoomAudiencesDataListener;
import live.listener.UrlSwitchCallback;

import java.util.List;
import java.util.Map;

/**
 * 直播SDK对外公开API
 */
public interface LiveSdkService {
    /**
     * 初始化
     */
    void init();

    /**
     * 准备推流（入口，单路直播的Demo）
     *
     * @param previewContainer 当前容器
     * @param roomId           当前房间的id
     * @param liveTitle        直播标题
     * @param isLandscape      推流横竖屏
     * @param liveAddress      位置信息
     * @param liveCover        直播间封面图地址
     */
    void prepareLiveRoom(@NonNull ViewGroup previewContainer, long roomId, String liveTitle, boolean isLandscape, String liveAddress, String liveCover);

    /**
     * 支持更多功能的入口-开播-【一对一、多路】
     */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam, Map<Integer, ViewGroup> previewContainers, Class<T> clazz, LiveDataCallback<T> dataCallback);

    /**
     * 支持更多功能的入口-开播-【新加了一个自定义流通道事件监听器】
     */
    <T extends StartLiveResultEntity> void startLiveForFlutter(Context context, String videoIp, Surface videoSurface, Long videoPort, int videoWidth, int videoHeight, List<Integer> videoFps, int videoBps, ConnMessageEntity.EnterRoomEntity roomInfo, StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam, Class<T> clazz, StreamEventListener customListener, LiveDataCallback<T> dataCallback);

    /**
     * 入口-开播
     */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam, ConnMessageEntity.EnterRoomEntity enterRoomEntity, Class<T> clazz, LiveDataCallback<T> callback);

    /** Starts the live without entering a room. */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqParam, Class<T> clazz, LiveDataCallback<T> callback);

    /**
     * 准备开播
     */
    <T extends PrepareLiveEntity> void prepareLiveRoom(final ViewGroup previewContainer, StreamLiveDefaultNetworkImpl.PrepareReqParam reqParam, Class<T> clazz, PrepareLiveDataListener<T> dataCallback);

    /**
     * 准备开播：添加了一个自定义流通道事件监听器
     */
    <T extends PrepareLiveEntity> void prepareLiveRoomForFlutter(final Context context, final Surface frameSendPreview, final long roomId, final int previewFps, final int previewBps, final StreamLiveDefaultNetworkImpl.PrepareReqParam reqParam, Class<T> clazz, StreamEventListener customListener, PrepareLiveDataListener<T> dataCallback);

    /**
     * 注册直播状态的回调
     */
    <T extends LiveStatusEntity> void registerLiveStatusListener(Class<T> liveStatusEntityClass, LiveStatusDataListener<T> liveStatusListener);

    /**
     * 注册推流动作的拉取状态的回调
     */
    <T extends PushBehaviorStatusEntity> void registerPushBehaviorStatusListener(Class<T> pushBehaviorStatusEntityClass, PushBehaviorDataListener<T> pushBehaviorStatusListener);

    /**
     * 接收房间内人员变更数据
     */
    <T extends RoomAudiencesEntity> void registerRoomAudiencesChangeListener(Class<T> roomAudiencesEntityClass, RoomAudiencesDataListener<T> roomAudiencesListener);

    /**
     * 加入直播间
     *
     * @param previewContainers 直播间布局ViewGroup
     * @param callback          连接状态变更回调接口
     */
    <T extends LiveRoomEntity> void audienceJoinRoom(ViewGroup previewContainers, ConnMessageEntity.EnterRoomEntity enterRoomEntity, Class<T> clazz, LiveRoomDataListener<T> callback);

    /**
     * 观众加入房间，支持多路流
     */
    <T extends LiveRoomEntity> void audienceJoinRoom(Map<Integer, ViewGroup> previewContainers, ConnMessageEntity.EnterRoomEntity enterRoomEntity, Class<T> clazz, LiveRoomDataListener<T> callback);

    /**
     * 观众加入房间,并且渲染视频（Flutter）
     * 添加了一个自定义流通道事件监听器
     */
    <T extends LiveRoomEntity> void audienceJoinRoomForFlutter(Context context, Surface surface, List<Integer> gravityOps, int videoWidth, int videoHeight, int videoBitrate, ConnMessageEntity.EnterRoomEntity enterRoomEntity, Class<T> clazz, StreamEventListener customListener, LiveRoomDataListener<T> callback);

    /**
     * 观众主动离开房间
     *
     * @param leaveRoom 请求离开房间发送的按钮
     * @param callback  结果返回回调
     */
    void audienceLeaveRoom(@NonNull ConnMessageEntity.LeaveRoomEntity leaveRoom, @Nullable RoomCallback callback);

    /**
     * 观众主动离开房间 [Flutter]
     *
     * @param leaveRoom 请求离开房间发送的按钮
     * @param callback  结果返回回调
     */
    void audienceLeaveRoomForFlutter(@NonNull ConnMessageEntity.LeaveRoomEntity leaveRoom, @Nullable RoomCallback callback);

    /**
     * 关闭房间
     *
     * @param closeLiveReqEntity 关闭房间参数
     */
    <T extends CloseLiveEntity> void closeLive(@NonNull ConnMessageEntity.LeaveRoomEntity closeLiveReqEntity, Class<T> clazz, EntityDataListener<T> entityDataListener);

    /**
     * 关闭房间
     *
     * @param closeLiveReqEntity 关闭房间参数
     */
    <T extends CloseLiveEntity> void closeLiveForFlutter(@NonNull ConnMessageEntity.LeaveRoomEntity closeLiveReqEntity, Class<T> clazz, EntityDataListener<T> entityDataListener);

    /**
     * 向连接发送消息
     *
     * @param msgType  消息类型
     * @param data     消息内容
     * @param callback 回调
     */
    void sendConnectionMsg(String msgType, BaseDataEntity data, RoomCallback callback);

    /**
     * 获取房间信息
     *
     * @param liveId   房间id
     * @param callback 回调
     */
    <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam liveId, Class<T> clazz, GetAllRoomInfoListener<T> callback);

    /**
     * 获取房间连接消息回调
     */
    void registerMsgCallback(LiveRoomMsgListener callback);

    /**
     * 注册心跳返回监听器
     *
     * @param callback event
     */
    void registerHeartBeatResultListener(UrlSwitchCallback callback);

    /**
     * 获取推流视图
     */
    @Nullable
    PushStreamFrameView getPushStreamFrameView();

    /**
     * 获取拉流视图
     */
    @Nullable
    FetchStreamFrameView getFetchStreamFrameView();

    FetchStreamHelperForFlutter getFetchStreamHelperForFlutter();

    PushStreamHelperForFlutter getPushStreamHelperForFlutter();

    /**
     * Flutter 自查本地摄像头时，调用这个方法可以停止预览
     */
    void stopPreviewForFlutter();

    /**
     * 注册拉流事件监听
     *
     * @param listener 监听表
     */
    void registerFetchStreamEventListener(StreamEventListener listener);
}
