/*
 * Implements LiveSdkService for hosts and audiences. One set of methods draws into Android
 * ViewGroups; a parallel Flutter set draws onto surfaces through helper objects. A host calls
 * prepareLiveRoom for a push address and preview, then startLive, whose reply binds slot 0, starts
 * heartbeat and push and joins the room, then closeLive. An audience join may start a pull at
 * once, then joins; the join callbacks fetch room info and finish playback on the main thread.
 * Views, helpers, push address, audio flag, message session and joined flag are shared state that
 * leave and close clear.
 */
package app.live.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.dispatcher.CallbackDispatcher;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.SytaToSdkService;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.CloseLiveNetworkDataSource;
import com.obronix.common.livesdkcomponent.live.CloseLiveRepository;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.livesdkcomponent.live.LiveStatusDataSource;
import com.obronix.common.livesdkcomponent.live.LiveStatusRepository;
import com.obronix.common.livesdkcomponent.live.PrepareLiveDataSource;
import com.obronix.common.livesdkcomponent.live.PrepareLiveRepository;
import com.obronix.common.livesdkcomponent.live.PushBehaviorStatusDataSource;
import com.obronix.common.livesdkcomponent.live.PushBehaviorStatusRepository;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesChangeDataSource;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesChangeRepository;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;
import com.obronix.common.livesdkcomponent.live.StartLiveDataSource;
import com.obronix.common.livesdkcomponent.live.StartLiveRepository;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl.PrepareReqParam;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl.StartLiveReqParam;
import com.obronix.common.roomcomponent.api.ConnMessageEntity.EnterRoomEntity;
import com.obronix.common.roomcomponent.api.ConnMessageEntity.LeaveRoomEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.LiveStreamService;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.service.ServiceLocator;
import app.log.Logger;

import live.listener.EntityDataListener;
import live.listener.LiveDataCallback;
import live.listener.LiveRoomDataListener;
import live.listener.LiveRoomMsgHandler;
import live.listener.LiveStatusDataListener;
import live.listener.PrepareLiveDataListener;
import live.listener.PushBehaviorDataListener;
import live.listener.RoomAudiencesDataListener;
import live.listener.UrlSwitchCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import rx.Observable;
import rx.functions.Action1;

public class LiveSdkImpl implements LiveSdkService {
    public PushStreamFrameView pushFrameView; //直播视图
    public FetchStreamFrameView fetchFrameView; //拉流视图
    public ViewGroup previewContainer; //预览视图容器，有可能是多路流视图容器，也有可能是单一视图容器
    public String publishAddr; //当前推流地址
    public StreamEventListener streamListener; //拉流事件
    public PushStreamHelperForFlutter flutterPushHelper; //直播视图的Flutter版本
    public FetchStreamHelperForFlutter flutterFetchHelper; //拉流视图的Flutter版本
    /**
     * Created by the first audience join or host start and reused afterwards. Its slot-mode and
     * host flags are fixed by whichever call created it. Joins and starts register it;
     * audienceLeaveRoom and closeLive unregister it.
     */
    public LiveRoomMsgHandler liveSession;
    /**
     * Overwritten by each prepare, join or start call. Pull-stream starts and slot binding read it
     * later.
     */
    public boolean audio;
    /**
     * Replaced on each successful start. The close methods unregister it from the push view or
     * helper before tearing them down.
     */
    public InternalLivePushStreamEventListener pushEventListener;
    /**
     * Kept so registerHeartBeatResultListener can redirect results of a host heartbeat that is
     * already running.
     */
    public HeartBeatRepository heartBeatRepository;
    public UrlSwitchCallback heartBeatListener; //心跳结果监听
    // 用于标记用户是否已进入直播间
    public boolean roomJoined = false;

    /**
     * Has no body; none of the other methods depend on it being called first.
     */
    @Override
    public void init() {

    }

    /**
     * Uses the caller's push address directly, with no network request. It does not store that
     * address in publishAddr.
     */
    @Override
    public void prepareLiveRoom(@NonNull ViewGroup previewContainer, long creator_id, String publishAddr, boolean isAudio, String videoPath, String hlPath) {
        this.previewContainer = previewContainer;
        pushFrameView = ServiceLocator.getInstance().getService(LiveStreamService.class).getPushStreamFrameView(previewContainer.getContext(), creator_id, publishAddr, 0, isAudio, videoPath, hlPath);
        // -1 is MATCH_PARENT, so the push view fills the container in both directions.
        previewContainer.addView(pushFrameView, new ViewGroup.LayoutParams(-1, -1));
        pushFrameView.startPreview().subscribe(new DefaultSubscriber("startPreview"));
    }

    /**
     * Asks the server to prepare the room. When a container is given, the reply is intercepted to
     * create and preview the push view before the caller hears of it.
     */
    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoom(ViewGroup previewContainer, PrepareReqParam param, Class<T> tClass, final PrepareLiveDataListener<T> listener) {
        this.previewContainer = previewContainer;
        this.audio = param.isAudio;
        PrepareLiveRepository<T> repository = new PrepareLiveRepository<>(new PrepareLiveDataSource(), tClass);
        // 预览容器不为空的时候，直接在内部自动创建推流view，并开始预览
        if (this.previewContainer != null) {
            repository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveDataListener<T>() {
                @Override
                public void onNewData(T data) {
                    // Saved so a later startLive can bind slot 0 to this address.
                    LiveSdkImpl.this.publishAddr = data.getPublish_addr();
                    LiveSdkImpl.this.pushFrameView = ServiceLocator.getInstance()
                            .getService(LiveStreamService.class)
                            .getPushStreamFrameView(LiveSdkImpl.this.previewContainer.getContext(), param.creator_id, data.getPublish_addr(), 0, param.isAudio, param.path, param.hlPath);
                    LiveSdkImpl.this.previewContainer.addView(LiveSdkImpl.this.pushFrameView, new ViewGroup.LayoutParams(-1, -1));
                    // The preview starts before the listener is told, so the caller can rely on a
                    // running preview in onNewData.
                    pushFrameView.startPreview().subscribe(new DefaultSubscriber("startPreview"));
                    listener.onNewData(data);
                }

                @Override
                public void onError(NvwaError nvwaError) {
                    listener.onError(nvwaError);
                }
            }));
        }
        // 预览容器为空的时候，只返回数据
        else {
            // With no container the reply passes through untouched, and no push view exists yet.
            repository.setDispatcher(new CallbackDispatcher<>(listener));
        }

        // The dispatcher must already be set, because the reply is routed through it.
        repository.prepareLiveRoom(param);
    }

    /**
     * 1）准备开播，返回推流地址，及其他房间信息
     * 2）用返回的推流地址，创建Flutter推流视图，并开启预览
     * 3）开启预览后，执行回调
     */
    @Override
    public <T extends PrepareLiveEntity> void prepareLiveRoomForFlutter(Context context, Surface surface, long textureId, int videoWidth, int videoHeight,
                                                                        PrepareReqParam param, Class<T> tClass, StreamEventListener pushStreamListener, final PrepareLiveDataListener<T> listener) {
        this.audio = param.isAudio;
        // publishAddr is not stored on this path; the address goes straight into the helper.
        PrepareLiveRepository<T> repository = new PrepareLiveRepository<>(new PrepareLiveDataSource(), tClass);

        repository.setDispatcher(new CallbackDispatcher<>(new PrepareLiveDataListener<T>() {
            @Override
            public void onNewData(T data) {
                //1.房间预开播信息请求返回之后，才初始化推流视图
                LiveSdkImpl.this.flutterPushHelper = ServiceLocator.getInstance()
                        .getService(LiveStreamService.class)
                        .getPushStreamHelperForFlutter(context, surface, textureId, param.creator_id, data.getPublish_addr(), 0, true, videoWidth, videoHeight);
                // A null helper ends the flow with error -1, and no preview is started.
                if (LiveSdkImpl.this.flutterPushHelper == null) {
                    listener.onError(new NvwaError(-1, "create pushStreamHelperForFlutter error"));
                    return;
                }

                //2.推流视图创建后，设置事件监听，并启动预览
                LiveSdkImpl.this.flutterPushHelper.registStreamEventListener(pushStreamListener);
                // The helper's preview pair is copied into the entity: the first entry goes to
                // preview_h and the second to preview_w, so the caller receives them with the
                // data.
                int[] wh = LiveSdkImpl.this.flutterPushHelper.getPreviewWH();
                data.preview_h = wh[0];
                data.preview_w = wh[1];
                LiveSdkImpl.this.flutterPushHelper.startPreview();

                //3.启动预览后，才返回数据
                listener.onNewData(data);
            }

            @Override
            public void onError(NvwaError nvwaError) {
                listener.onError(nvwaError);
            }
        }));

        repository.prepareLiveRoom(param);
    }

    @Override
    public void stopPreviewForFlutter() {
        // Does nothing if no Flutter push helper has been created.
        if (flutterPushHelper != null) {
            flutterPushHelper.stopPreview();
        }
    }

    /*
    audienceJoinRoom : 封装了joinRoom+拉取房间信息+播放
     */
    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoom(ViewGroup fetchContainer,
                                                            EnterRoomEntity enterEntity,
                                                            Class<T> cls,
                                                            final LiveRoomDataListener<T> listener) {
        // A null slot map makes this a single-container join.
        audienceJoinInternal(fetchContainer, null, enterEntity, cls, listener);
    }

    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoom(Map<Integer, ViewGroup> slotViewMap,
                                                            EnterRoomEntity enterEntity,
                                                            Class<T> cls,
                                                            final LiveRoomDataListener<T> listener) {
        // With no container, a pull URL in enterEntity is not fetched up front.
        audienceJoinInternal(null, slotViewMap, enterEntity, cls, listener);
    }

    /*
    观众进房做的事情
     1)本地初始化LiveRoomMsgHandler
     2)发送加入直播间的请求
     3)拉取房间信息
     4)播放拉流
     */
    private <T extends LiveRoomEntity> void audienceJoinInternal(@Nullable ViewGroup fetchContainer,
                                                                 @Nullable Map<Integer, ViewGroup> slotViewMap,
                                                                 EnterRoomEntity enterEntity,
                                                                 Class<T> cls,
                                                                 final LiveRoomDataListener<T> listener) {
        // Saved first so the early pull below and later slot binding use this join's audio mode.
        this.audio = enterEntity.isAudio;
        // 注意：该标识在房间信息返回时也会用到，不要删除
        boolean isSingleStream = false;
        // When the caller supplies a pull URL and a container, playback starts before joinRoom
        // even returns. The handler then skips its whole stream setup block.
        if (!TextUtils.isEmpty(enterEntity.pull_stream_url) && fetchContainer != null) {
            // Passed on as hasPullUrl, telling the room-info handler to skip stream setup.
            isSingleStream = true;
            // Uses the caller's angle here, while the handler's own single-stream pull always uses
            // angle 0.
            startFetchStream(fetchContainer, enterEntity.pull_stream_url, enterEntity.angle, audio);
        }

        boolean isSlotMode = false;
        // Slot mode needs at least one entry; an empty map counts as single mode.
        if (null != slotViewMap && slotViewMap.size() > 0) {
            isSlotMode = true;
        }

        if (liveSession == null) {
            liveSession = new LiveRoomMsgHandler(isSlotMode, false);
        }
        // Registered on every join, including when an existing session is reused.
        liveSession.register();

        // The callback chain continues in AudienceJoinCallback, then fetchRoomInfo, then
        // AudienceLiveInfoHandler.
        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(enterEntity, new AudienceJoinCallback(this, enterEntity, cls, isSingleStream, isSlotMode, slotViewMap, fetchContainer, listener));
    }

    @Override
    public <T extends LiveRoomEntity> void audienceJoinRoomForFlutter(Context context, Surface surface, List<Integer> slotIds, int textureId, int videoWidth, int videoHeight,
                                                                      EnterRoomEntity enterEntity, Class<T> cls, StreamEventListener streamEventListener, final LiveRoomDataListener<T> listener) {
        this.audio = enterEntity.isAudio;
        boolean isSingleStream = false;
        // Unlike the view join, no container check applies, so any pull URL starts playback now
        // and marks the join as already pulling.
        if (!TextUtils.isEmpty(enterEntity.pull_stream_url)) {
            isSingleStream = true;
            startFlutterFetchStream(context, surface, textureId, enterEntity.pull_stream_url, videoWidth, videoHeight, streamEventListener);
        }

        // textureId is passed where FlutterJoinCallback takes streamType.
        ServiceLocator.getInstance().getService(RoomService.class).joinRoom(enterEntity, new FlutterJoinCallback(this, enterEntity, cls, isSingleStream, slotIds, context, surface, textureId, videoWidth, videoHeight, streamEventListener, listener));

    }

    @Override
    public void audienceLeaveRoom(@NonNull LeaveRoomEntity leaveRoomEntity, @Nullable final RoomCallback roomCallback) {
        //离开房间
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (roomCallback != null) {
                    roomCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, Throwable e) {
                if (roomCallback != null) {
                    roomCallback.onFail(code, e);
                }
            }
        });
        // Removes whichever push or pull view sits in the container and forgets the container.
        if (previewContainer != null) {
            previewContainer.removeAllViews();
            previewContainer = null;
            fetchFrameView = null;
        }
        // Cleared so the next join's room-info handler runs again instead of returning early.
        roomJoined = false;
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        if (liveSession != null) {
            liveSession.unregister();
        }
    }

    @Override
    public void audienceLeaveRoomForFlutter(@NonNull LeaveRoomEntity leaveRoomEntity, @Nullable RoomCallback roomCallback) {
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity, new RoomCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (roomCallback != null) {
                    roomCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, Throwable e) {
                if (roomCallback != null) {
                    roomCallback.onFail(code, e);
                }
            }
        });
        // onDestroy is called before the reference is dropped, so the next join creates a fresh
        // helper.
        if (flutterFetchHelper != null) {
            flutterFetchHelper.onDestroy();
            flutterFetchHelper = null;
        }
        // Reset so a later Flutter join can complete its handler.
        roomJoined = false;
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
    }

    @Override
    public <T extends CloseLiveEntity> void closeLive(@NonNull LeaveRoomEntity leaveRoomEntity, Class<T> tClass, EntityDataListener<T> entityDataListener) {
        //关闭直播间
        CloseLiveRepository<T> repository = new CloseLiveRepository<>(new CloseLiveNetworkDataSource(), tClass);
        // The stop reply reaches entityDataListener through this dispatcher.
        repository.setDispatcher(new CallbackDispatcher<>(entityDataListener));
        // The stop request and the leave below are both fired without waiting; local teardown
        // proceeds at once.
        repository.stopLiveRoom(tClass);
        //离开房间
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity, null);
        //反注册事件
        if (pushFrameView != null) {
            // Unregistered before the view reference is cleared, while the view is still
            // reachable.
            if (pushEventListener != null) {
                pushFrameView.unRegistStreamEventListener(pushEventListener);
            }
        }
        //清空视图
        if (previewContainer != null) {
            previewContainer.removeAllViews();
            previewContainer = null;
            pushFrameView = null;
        }
        //释放其他sdk
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
        if (liveSession != null) {
            liveSession.unregister();
        }
    }

    @Override
    public <T extends CloseLiveEntity> void closeLiveForFlutter(@NonNull LeaveRoomEntity leaveRoomEntity, Class<T> tClass, EntityDataListener<T> entityDataListener) {
        //关闭直播间
        CloseLiveRepository<T> repository = new CloseLiveRepository<>(new CloseLiveNetworkDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(entityDataListener));
        repository.stopLiveRoom(tClass);
        //离开房间
        ServiceLocator.getInstance().getService(RoomService.class).leaveRoom(leaveRoomEntity, null);
        //反注册事件
        if (flutterPushHelper != null) {
            if (pushEventListener != null) {
                flutterPushHelper.unRegistStreamEventListener(pushEventListener);
            }
        }
        //清空视图
        if (flutterPushHelper != null) {
            // Destroys the helper and drops both push references, so a new prepare is needed
            // before the next start.
            flutterPushHelper.onDestroy();
            flutterPushHelper = null;
            pushFrameView = null;
        }
        //释放其他sdk
        ServiceLocator.getInstance().getService(SytaToSdkService.class).unBindRoom();
        ServiceLocator.getInstance().getService(LiveStreamService.class).release();
    }

    @Override
    public <T extends StartLiveResultEntity> void startLive(StartLiveReqParam param, Class<T> tClass, LiveDataCallback<T> liveDataCallback) {
        // No slot map, so a slot-based live type returns at once in adaptiveView without any
        // callback.
        adaptiveView(param, null, null, tClass, liveDataCallback);
    }

    @Override
    public <T extends StartLiveResultEntity> void startLive(StartLiveReqParam param, EnterRoomEntity enterRoomEntity, Class<T> tClass, LiveDataCallback<T> liveDataCallback) {
        adaptiveView(param, null, enterRoomEntity, tClass, liveDataCallback);
    }

    @Override
    public <T extends StartLiveResultEntity> void startLive(StartLiveReqParam reqParam, Map<Integer, ViewGroup> slotViewMap, Class<T> tClass, LiveDataCallback<T> liveDataCallback) {
        adaptiveView(reqParam, slotViewMap, null, tClass, liveDataCallback);
    }

    private <T extends StartLiveResultEntity> void adaptiveView(StartLiveReqParam reqParam, Map<Integer, ViewGroup> slotViewMap, EnterRoomEntity enterRoomEntity, Class<T> tClass, final LiveDataCallback<T> liveDataCallback) {
        // Shared start logic for the three startLive overloads. Slot-based live types first build
        // the push view in slot 0's container. Then the start request is sent, and its reply
        // drives slot binding, heartbeat, pushing and the host room join.
        this.audio = reqParam.isAudio;
        String live_type = reqParam.live_type;
        // Only these live types use slot layouts. Other types go straight to the start request and
        // need a push view from an earlier prepare.
        if ("ja-audio".equals(live_type) || "ja-video".equals(live_type) || "dating".equals(live_type) || "ja-audio".equals(live_type)) {
            // 1.1 没有slot视图容器则不开播
            if (slotViewMap == null) {
                // Returns silently, with no error callback and no request sent.
                return;
            }
            // 1.2 单路视图容器已存在，则移除其中的视图
            if (this.previewContainer != null) {
                // A push or pull view from an earlier single-container prepare is removed, so the
                // slot view replaces it.
                this.previewContainer.removeAllViews();
                this.previewContainer = null;
            }

            // 2 在slot 0 的容器中创建推流视图并预览
            prepareLiveRoom(slotViewMap.get(0), reqParam.creator_id, this.publishAddr, reqParam.isAudio, reqParam.video_path, reqParam.hlPath);
        }

        // A new repository is created for each call, and its dispatcher is set before
        // startLiveRoom sends the request.
        StartLiveRepository<T> repository = new StartLiveRepository<>(new StartLiveDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(new BaseDataListener<T>() {
            @Override
            public void onNewData(T data) {
                // The caller gets the data first, even when it is null, before storage or pushing.
                liveDataCallback.onData(data);
                if (data != null) {
                    LiveCommonStorage.setLiveId(reqParam.live_id);
                    LiveCommonStorage.setRoomId(data.room_id);
                    LiveCommonStorage.setCreatorId(reqParam.creator_id);
                }

                // pushFrameView must exist, created either by prepareLiveRoom or by the slot
                // branch above. Otherwise the caller gets error -1 asking for prepare first.
                if (pushFrameView != null) {
                    //1.推流视图创建后，设置事件监听，并启动推流
                    boolean isSlotMode = null != slotViewMap && slotViewMap.size() > 0;
                    if (isSlotMode) {
                        // The host is always slot 0, and its address is whatever publishAddr
                        // holds. Only the container-based prepareLiveRoom sets publishAddr.
                        StreamInfosEntity info = new StreamInfosEntity();
                        info.slotId = 0;
                        info.streamAddr = LiveSdkImpl.this.publishAddr;
                        ServiceLocator.getInstance()
                                .getService(SytaToSdkService.class)
                                .bindRoom(reqParam.live_id, slotViewMap, info, (StreamInfosEntity) null, true, reqParam.video_path, reqParam.hlPath, audio);
                    }
                    pushEventListener = new InternalLivePushStreamEventListener();
                    // Uses the heartbeat listener registered so far. A later
                    // registerHeartBeatResultListener reaches it through the heartBeatRepository
                    // field.
                    heartBeatRepository = new HeartBeatRepository(reqParam.live_id, heartBeatListener, true);
                    pushEventListener.setHeartBeatRepository(heartBeatRepository);
                    pushFrameView.registStreamEventListener(pushEventListener);
                    pushFrameView.startPushStream().subscribe(new DefaultSubscriber("startPushStream"));
                    //2.推流开启后，调用进房操作
                    EnterRoomEntity enterEntity = new EnterRoomEntity(LiveCommonStorage.getUserId(), reqParam.creator_id, data.room_id, 1, "", true);
                    if (enterRoomEntity != null) {
                        enterEntity.extra = enterRoomEntity.extra;
                    }

                    // An existing session is reused, so its host flag stays whatever the creating
                    // call set.
                    if (liveSession == null) {
                        liveSession = new LiveRoomMsgHandler(isSlotMode, true);
                    }
                    liveSession.register();

                    // The join result reaches the caller as raw JSON through onJsonData.
                    ServiceLocator.getInstance().getService(RoomService.class).joinRoom(enterEntity, new RoomCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            liveDataCallback.onJsonData(data);
                        }

                        @Override
                        public void onFail(int code, Throwable e) {
                            if (liveDataCallback != null)
                                liveDataCallback.onError(new NvwaError(code, e == null ? "" : e.getMessage()));
                        }
                    });
                } else {
                    Logger.log("StartLiveListener onError-1");
                    // Reached when the server starts the live but no push view exists. The server
                    // side has already started at this point.
                    liveDataCallback.onError(new NvwaError(-1, "请先调用prepareLiveRoom预开播"));
                }
            }

            @Override
            public void onError(NvwaError nvwaError) {
                Logger.log("StartLiveListener onError" + nvwaError.errorCode);
                liveDataCallback.onError(nvwaError);
            }
        }));
        // The request goes out only after the dispatcher is attached.
        repository.startLiveRoom(reqParam);
    }


    @Override
    public <T extends StartLiveResultEntity> void startLiveForFlutter(Context context, String pushAddr, Surface surface, Long textureId, int width, int height,
                                                                      List<Integer> slotIds, int index, EnterRoomEntity enterEntity, StartLiveReqParam reqParam,
                                                                      Class<T> tClass, StreamEventListener streamEventListener, LiveDataCallback<T> liveDataCallback) {
        // Follows the same steps as adaptiveView, but on a Flutter push helper. A helper left by
        // prepareLiveRoomForFlutter is reused; otherwise one is created here from pushAddr and
        // index.
        this.audio = reqParam.isAudio;
        String live_type = reqParam.live_type;
        if ("ja-audio".equals(live_type) || "ja-video".equals(live_type) || "dating".equals(live_type)) {
            //1.连麦必须在外部传入推流slot角标列表
            if (slotIds == null || slotIds.size() == 0) {
                // Returns silently with no callback; slot live types need at least one slot id.
                return;
            }

            //2.推流助手未创建时，用外部传入的推流地址，创建推流视图
            if (this.flutterPushHelper == null) {
                this.flutterPushHelper = ServiceLocator.getInstance()
                        .getService(LiveStreamService.class)
                        .getPushStreamHelperForFlutter(context, surface, textureId, reqParam.creator_id, pushAddr, index, true, width, height);
                // A failed helper creation reports error -1 and sends no start request.
                if (this.flutterPushHelper == null) {
                    liveDataCallback.onError(new NvwaError(-1, "create pushStreamHelperForFlutter error"));
                    return;
                }

                //3.推流视图创建后，设置事件监听，并启动预览
                this.flutterPushHelper.registStreamEventListener(streamEventListener);
                this.flutterPushHelper.startPreview();
            }
        }

        StartLiveRepository<T> repository = new StartLiveRepository<>(new StartLiveDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(new BaseDataListener<T>() {
            @Override
            public void onNewData(T data) {
                // Data is delivered before the null check; on this path only live and room ids are
                // stored.
                liveDataCallback.onData(data);
                if (data != null) {
                    LiveCommonStorage.setLiveId(reqParam.live_id);
                    LiveCommonStorage.setRoomId(data.room_id);
                }

                // A helper from prepare or from the slot branch is required; otherwise the caller
                // gets error -1.
                if (flutterPushHelper != null) {
                    //1.推流视图创建后，设置事件监听，并启动推流
                    if (slotIds != null && slotIds.size() > 0) {
                        //构造slotId为0的本地推流信息，用于绑定本地推流视图到角标
                        StreamInfosEntity hostStream = new StreamInfosEntity();
                        hostStream.slotId = 0;
                        // The host stream is bound to slot 0 using publishAddr, which only the
                        // container-based prepareLiveRoom assigns.
                        hostStream.streamAddr = LiveSdkImpl.this.publishAddr;
                        ServiceLocator.getInstance()
                                .getService(SytaToSdkService.class)
                                .bindRoomForFlutter(reqParam.live_id, slotIds, hostStream, (StreamInfosEntity) null, true, (SytaToPushStreamListener) null);
                    }
                    pushEventListener = new InternalLivePushStreamEventListener();
                    // The heartbeat is attached to the helper through the push event listener
                    // before pushing starts.
                    heartBeatRepository = new HeartBeatRepository(reqParam.live_id, heartBeatListener, true);
                    pushEventListener.setHeartBeatRepository(heartBeatRepository);
                    flutterPushHelper.registStreamEventListener(pushEventListener);

                    //直播开始后启动推流
                    flutterPushHelper.startPushStream();
                    //2.推流开启后，调用进房操作
                    EnterRoomEntity joinEntity = new EnterRoomEntity(LiveCommonStorage.getUserId(), reqParam.creator_id, data.room_id, 1, "", true);
                    // Only extra is copied from the caller's entity into the host join.
                    if (enterEntity != null) {
                        joinEntity.extra = enterEntity.extra;
                    }
                    // No message session is registered on this path, unlike adaptiveView.
                    ServiceLocator.getInstance().getService(RoomService.class).joinRoom(joinEntity, new RoomCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            liveDataCallback.onJsonData(data);
                        }

                        @Override
                        public void onFail(int code, Throwable e) {
                            if (liveDataCallback != null)
                                liveDataCallback.onError(new NvwaError(code, e == null ? "" : e.getMessage()));
                        }
                    });

                } else {
                    Logger.log("StartLiveListener onError-1");
                    liveDataCallback.onError(new NvwaError(-1, "请先调用prepareLiveRoom预开播"));
                }
            }

            @Override
            public void onError(NvwaError nvwaError) {
                Logger.log("StartLiveListener onError" + nvwaError.errorCode);
                liveDataCallback.onError(nvwaError);
            }
        }));
        repository.startLiveRoom(reqParam);
    }


    @Override
    public <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam getRoomAllInfoParam, Class<T> tClass, final GetAllRoomInfoListener<T> listener) {
        // Adds no processing: both outcomes are forwarded unchanged, so the listener must be
        // non-null.
        ServiceLocator.getInstance().getService(RoomManagementService.class).fetchRoomInfo(getRoomAllInfoParam, tClass, new GetAllRoomInfoListener<T>() {
            @Override
            public void onNewData(T data) {
                listener.onNewData(data);
            }

            @Override
            public void onError(NvwaError nvwaError) {
                listener.onError(nvwaError);
            }
        });
    }

    @Override
    public <T extends LiveStatusEntity> void registerLiveStatusListener(Class<T> tClass, final LiveStatusDataListener<T> listener) {
        // Status pushes start or stop pulling in the shared container and slot views before the
        // caller hears of them.
        LiveStatusRepository<T> repository = new LiveStatusRepository<>(new LiveStatusDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(new BaseDataListener<T>() {
            @Override
            public void onNewData(final T data) {
                // Moved to the main thread because the steps below add and remove views.
                Observable.just(data).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
                    @Override
                    public void call(T liveStatusEntity) {
                        // Status 1 restarts pulling from stream_info at angle 0 when a container
                        // is known, and restores slot views. Status 2 clears both. Any other
                        // status is only forwarded.
                        if (data != null && data.status == 1) {
                            //直播状态时才创建拉流视图
                            if (LiveSdkImpl.this.previewContainer != null) {
                                startFetchStream(LiveSdkImpl.this.previewContainer, data.stream_info.streamAddr,
                                        0, audio);
                            }
                            ServiceLocator.getInstance().getService(SytaToSdkService.class).restoreSlotview(data.stream_info);
                        }//下播后，移除所有的视图
                        else if (data != null && data.status == 2) {
                            if (LiveSdkImpl.this.previewContainer != null) {
                                LiveSdkImpl.this.previewContainer.removeAllViews();
                                LiveSdkImpl.this.fetchFrameView = null;
                            }
                            ServiceLocator.getInstance().getService(SytaToSdkService.class).releaseAllSlotViews();
                        }
                        listener.onNewData(data);
                    }
                });

            }

            @Override
            public void onError(NvwaError nvwaError) {
                listener.onError(nvwaError);
            }
        }));
    }

    /*
   获取拉流视图
    */
    @Override
    public FetchStreamFrameView getFetchStreamFrameView() {
        return fetchFrameView;
    }

    /*
   获取推流视图
   */
    @Override
    public PushStreamFrameView getPushStreamFrameView() {
        return pushFrameView;
    }

    /*
    获取flutter版本的拉流助手
     */
    @Override
    public FetchStreamHelperForFlutter getFetchStreamHelperForFlutter() {
        return flutterFetchHelper;
    }

    /*
    获取flutter版本的推流助手
    */
    @Override
    public PushStreamHelperForFlutter getPushStreamHelperForFlutter() {
        return flutterPushHelper;
    }

    @Override
    public void registerHeartBeatResultListener(UrlSwitchCallback listener) {
        // Stored for heartbeat repositories created later by the start and room-info paths. Only
        // the host repository kept in heartBeatRepository is also updated now.
        this.heartBeatListener = listener;
        if (heartBeatRepository != null) {
            heartBeatRepository.setHeartBeatResultListener(listener);
        }
    }

    //注册拉流事件监听
    @Override
    public void registerFetchStreamEventListener(StreamEventListener listener) {
        // Read only when startFetchStream builds a fetch view. Register before joining to catch
        // events from a pull that starts at join time.
        streamListener = listener;
    }

    @Override
    public <T extends PushBehaviorStatusEntity> void registerPushBehaviorStatusListener(Class<T> tClass, final PushBehaviorDataListener<T> listener) {
        // The repository routes status pushes to the listener through its dispatcher; this method
        // makes no request.
        PushBehaviorStatusRepository<T> repository = new PushBehaviorStatusRepository<>(new PushBehaviorStatusDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(listener));
    }

    @Override
    public <T extends RoomAudiencesEntity> void registerRoomAudiencesChangeListener(Class<T> tClass, final RoomAudiencesDataListener<T> listener) {
        // Routes audience-change pushes to the listener through the dispatcher.
        RoomAudiencesChangeRepository<T> repository = new RoomAudiencesChangeRepository<>(new RoomAudiencesChangeDataSource(), tClass);
        repository.setDispatcher(new CallbackDispatcher<>(listener));
    }

    @Override
    public void registerMsgCallback(LiveRoomMsgListener liveRoomMsgCallback) {
        // Passed straight to the room service; no state is kept here.
        ServiceLocator.getInstance().getService(RoomService.class).registerRoomConnection(liveRoomMsgCallback);
    }

    @Override
    public void sendConnectionMsg(String type, BaseDataEntity msg, RoomCallback roomCallback) {
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(type, msg, roomCallback);
    }

    private void startFlutterFetchStream(Context context, Surface surface, int textureId, String addr, int videoWidth, int videoHeight, StreamEventListener listener) {
        // The previous helper is destroyed first, so only the newest Flutter pull plays.
        if (flutterFetchHelper != null) {
            flutterFetchHelper.onDestroy();
        }
        flutterFetchHelper = ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamHelperForFlutter(context, surface, textureId, addr, videoWidth, videoHeight);
        // The listener is set before startPlay so that early playback events reach it.
        flutterFetchHelper.setStreamEventListener(listener);
        flutterFetchHelper.startPlay();
    }


    private void startFetchStream(ViewGroup container, String addr, int angle, boolean isAudioMode) {
        // The container is recorded so leave and status handling can clear it later.
        this.previewContainer = container;
        this.fetchFrameView = ServiceLocator.getInstance().getService(LiveStreamService.class).getFetchStreamFrameView(previewContainer.getContext(), addr, angle, isAudioMode);
        // Whatever streamListener holds is attached now; a listener registered later does not
        // reach this view.
        fetchFrameView.registStreamEventListener(this.streamListener);
        previewContainer.addView(fetchFrameView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Static accessors used by the room-info handlers to read and set the joined flag of a given
     * instance.
     */
    public static boolean isRoomJoined(LiveSdkImpl liveSdk) {
        return liveSdk.roomJoined;
    }

    public static void setRoomJoined(LiveSdkImpl liveSdk, boolean joined) {
        liveSdk.roomJoined = joined;
    }

    public UrlSwitchCallback getHeartBeatListener() {
        return heartBeatListener;
    }

    public boolean isAudio() {
        return audio;
    }

    /**
     * Public entry to the private pull setup, used by AudienceLiveInfoHandler.
     */
    public void startFetch(ViewGroup container, String addr, int angle, boolean isAudioMode) {
        startFetchStream(container, addr, angle, isAudioMode);
    }

    /**
     * Public entry to the private Flutter pull setup, used by FlutterLiveInfoHandler.
     */
    public void startFlutterFetch(Context context, Surface surface, int textureId, String addr, int videoWidth, int videoHeight, StreamEventListener listener) {
        startFlutterFetchStream(context, surface, textureId, addr, videoWidth, videoHeight, listener);
    }
}
