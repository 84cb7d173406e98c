/*
 * Holds the link-mic state of one room: the local stream id and uid, the slot being pushed, a map
 * from slot index to stream model, and result callbacks keyed by request class. handleSytaToState
 * installs a new model map and slot count from a stream-state result. It then either pushes first
 * and applies seat changes only if the push succeeds, or applies seat changes directly.
 * handleMicSeatChange walks slots 0 to slotCount-1 and starts, switches or clears the fetch stream
 * of each slot. Build instances with create, because the implicit constructor leaves the three
 * maps null and most methods read them without a null check.
 */
package sytato.manager;

import android.view.View;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.Logger;
import app.sytato.impl.SytaToContext;
import app.sytato.processor.result.SytaToResults;
import app.sytato.sdk.impl.callback.ResultCallback;
import app.sytato.sdk.impl.callback.StreamViewChangeListener;
import sytato.request.SytaToRequest;
import rx.Observable;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.Map;

public class SytaToManager implements Cloneable {
    /**
     * One callback per request class, so a second add for the same class replaces the first.
     * Lookups in dispatchData and dispatchError use the exact Class passed, so a subclass never
     * reaches a callback registered for its parent.
     */
    public HashMap<Class, ResultCallback> requestListeners;
    //拉流事件回调
    public HashMap<Integer, StreamEventListener> fetchStreamListeners;
    /**
     * 自己的流信息信息及流状态
     */
    public String streamId; //流id
    public long userId;     //自己的uid
    /**
     * -1 means no push. handleMicSeatChange skips the slot held here, and stopPush treats -1 as
     * nothing to stop.
     */
    public int pushSlot = -1; //正在推流的麦位信息

    /**
     * The loops in this class index it with 0 to slotCount-1. releaseAllStreams stops at the first
     * missing key, while the other loops skip missing keys.
     */
    public Map<Integer, SytaToStreamModel> streamModels; //已存在的流 key:麦位id value：流数据
    /**
     * Set from streamModels.size() in handleSytaToState. Loops only visit indices below it, so a
     * map with keys 0, 1 and 5 gives 3, and slot 5 is never visited.
     */
    public int slotCount;    //麦位总数
    public StreamViewChangeListener streamUrlProvider;
    public boolean isAudience;
    public SytaToPushStreamListener pushStreamListener;

    /**
     * 房间信息
     */
    public String roomId;
    public String roomType;
    public int pushMode; //推流模式
    public int micSlotState; // 麦位模式状态 0关闭 1开启

    /**
     * Allocates the three maps that the constructor leaves null. The other fields keep their
     * defaults, so pushSlot starts at -1 and slotCount at 0.
     */
    public static SytaToManager create() {
        SytaToManager managerState = new SytaToManager();
        managerState.requestListeners = new HashMap<>();
        managerState.streamModels = new HashMap<>();
        managerState.fetchStreamListeners = new HashMap<>();
        return managerState;
    }

    /**
     * Leaves the maps and slotCount alone. It sets pushSlot to -1 without clearing the model being
     * pushed, so after this call stopPush no longer finds that slot.
     */
    public void initRoom(String streamId){
        this.streamId = streamId;
        this.userId = LiveCommonStorage.getUserId();
        this.pushSlot = -1;
    }

    /**
     * A null type or listener is ignored without any signal to the caller.
     */
    public void addRequestListener(Class requestType, ResultCallback listener) {
        if (requestType == null || listener == null) {
            return;
        }
        requestListeners.put(requestType, listener);
    }

    public void removeRequestListener(Class requestType) {
        if (requestType == null) {
            return;
        }
        requestListeners.remove(requestType);
    }

    public void setStreamUrlProvider(StreamViewChangeListener streamUrlProvider) {
        this.streamUrlProvider = streamUrlProvider;
    }

    public void reset() {
        streamId = "";
        userId = 0;
        micSlotState = 0;
        slotCount = 0;
        pushSlot = -1;
        releaseAllStreams();
        streamModels.clear();
        // 只保留静音请求的回调
        ResultCallback muteCallback = requestListeners.get(SytaToRequest.SytaToMuteRequest.class);
        requestListeners.clear();
        requestListeners.put(SytaToRequest.SytaToMuteRequest.class, muteCallback);
    }

    /**
     * Stops at the first slot index with no model instead of skipping it. With models at 0, 1 and
     * 3 and slotCount 4, slot 3 is not cleared.
     */
    public void releaseAllStreams() {
        SytaToStreamModel streamModel;
        for (int index = 0; index < slotCount; index++) {
            streamModel = streamModels.get(index);
            if (streamModel == null) {
                break;
            }
            streamModel.clearStream(streamUrlProvider);
        }
    }

    @Override
    public SytaToManager clone() {
        // Object.clone copies field references, so the clone shares its maps, listeners and
        // providers with the original. The class implements Cloneable, so the catch branch is not
        // reached in practice.
        SytaToManager _this = null;
        try {
            _this = (SytaToManager) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return _this;
    }

    /**
     * If no callback is registered for the exact class, the data is dropped.
     */
    public <M> void dispatchData(Class type, M data) {
        ResultCallback listener = requestListeners.get(type);
        if (listener != null) {
            listener.onNewData(data);
        }
    }

    public void dispatchError(Class type, NvwaError error) {
        ResultCallback listener = requestListeners.get(type);
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Example: slotCount 3, pushSlot 0, and entries only for key 1 (another uid). Slot 0 is
     * skipped as the push slot. Slot 1 starts a fetch if its model has slotState 0, or switches
     * its URL otherwise. Slot 2 has no entry, so its stream is cleared only if its model has a
     * nonzero slotState. Slots with no model are skipped.
     */
    public void handleMicSeatChange(HashMap<Integer, StreamInfosEntity> streamInfos) {
        if (streamInfos == null) {
            return;
        }
        Logger.e("SytaToManager", "=======麦位信息变更 开始=======");
        SytaToStreamModel streamModel;
        Logger.e("SytaToManager", "micSeatsChange(size="+streamInfos.size()+")");
        for (int index = 0; index < slotCount; index++) {
            StreamInfosEntity thisStreamInfo = streamInfos.get(index);

            // Skips any slot carrying the local uid even when it differs from pushSlot, so the
            // user never fetches their own stream.
            if (thisStreamInfo != null && userId == thisStreamInfo.uid) {
                Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，该麦位是自己，跳过~");
                continue;
            }
            if (pushSlot == index) {
                Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，该麦位是自己，跳过~");
                continue;
            }
            if (null == thisStreamInfo) {
                //下麦
                Logger.e("SytaToManager", "===下麦流程开始===");
                streamModel = streamModels.get(index);
                if (streamModel == null) {
                    Logger.e("SytaToManager", "===槽位数据为空,下麦流程结束===");
                    continue;
                }
                // The code treats slotState 0 as an empty seat, so only occupied seats are
                // cleared.
                if (streamModel.slotState == 0) {
                    Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，麦位没有人，不操作");
                    continue;
                }
                //移除拉流
                streamModel.clearStream(streamUrlProvider);
                Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，移除麦位");
                Logger.e("SytaToManager", "===下麦流程结束===");
            } else {
                Logger.e("SytaToManager", "===拉流开始===");
                streamModel = streamModels.get(index);
                if (streamModel == null) {
                    Logger.e("SytaToManager", "===槽位数据为空,拉流结束===");
                    continue;
                }
                if (streamModel.slotState == 0) {
                    // Attaches the listener stored by registerFetchListener, so a listener
                    // registered before the seat filled still gets events. It may be null if none
                    // was registered for this slot.
                    streamModel.streamListener = fetchStreamListeners.get(index);
                    Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，设置拉流监听:" + streamModel.streamListener);
                    streamModel.streamInfos = thisStreamInfo;
                    streamModel.startFetchStream(pushSlot, pushMode, streamUrlProvider, isAudience);
                    Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，开始拉流");
                } else {
                    Logger.e("SytaToManager", "麦位 序号 slot=" + index + "，麦位有人，切换拉流地址开始---");
                    streamModel.streamInfos = thisStreamInfo;
                    // An occupied seat keeps its fetch view and only switches the stream URL, so
                    // nothing is torn down or rebuilt.
                    streamModel.switchStreamUrl(pushSlot, index, streamUrlProvider);
                }
                Logger.e("SytaToManager", "===拉流结束===");
            }
        }
        Logger.e("SytaToManager", "=======麦位信息变更 结束=======");
        //打印麦位信息
        Logger.e("SytaToManager", "=======麦位信息变更事件分析开始=======");
        // Runs after the loop, so the pending state read from each model reflects this whole pass.
        logMicSeats(streamInfos);
        Logger.e("SytaToManager", "=======麦位信息变更事件分析结束=======");
    }

    public void onMicSeatsChanged(HashMap<Integer, StreamInfosEntity> streamInfos) {
        handleMicSeatChange(streamInfos);
    }

    private void logMicSeats(HashMap<Integer, StreamInfosEntity> streamInfos) {
        SytaToStreamModel streamModel;
        for (int index = 0; index < slotCount; index++) {
            streamModel = streamModels.get(index);
            if (streamModel == null) {
                Logger.e("SytaToManager", "===槽位数据为空,跳过===");
                continue;
            }
            // consumePendingState is called on every visited model each time seats change, so
            // logging goes through the model and does not only read a field here.
            Logger.e("SytaToManager",index+"号位,"+"操作："+slotStatusText(streamModel.consumePendingState()));
        }
    }

    /**
     * Codes 1 to 5 map to labels. Any other value, including 0, falls to the no-operation text.
     */
    private String slotStatusText(int status) {
        switch (status) {
            case 1:
                return "拉流";
            case 2:
                return "切流";
            case 3:
                return "推流";
            case 4:
                return "销毁";
            case 5:
                return "续麦";
            default:
        }
        return "无操作";
    }

    /**
     * Returns null both when not pushing and when the push slot has no model.
     */
    public PushStreamFrameView getPushStreamView() {
        if (pushSlot < 0) {
            return null;
        }
        SytaToStreamModel targetStreamFrame = streamModels.get(pushSlot);
        if (targetStreamFrame != null) {
            return targetStreamFrame.pushStreamFrame;
        }
        return null;
    }

    public FetchStreamFrameView getFetchStreamView(int slotId) {
        SytaToStreamModel targetStreamFrame = null;
        if (streamModels != null) {
            targetStreamFrame = streamModels.get(slotId);
        }
        if (targetStreamFrame != null) {
            return targetStreamFrame.fetchStreamFrame;
        }
        return null;
    }

    /**
     * The listener is stored even if the slot has no model yet, so handleMicSeatChange can attach
     * it later. If a model exists, it is attached and registered now.
     */
    public void registerFetchListener(int slotId, StreamEventListener listener) {
        if (listener == null) {
            return;
        }
        fetchStreamListeners.put(slotId, listener);
        SytaToStreamModel streamModel = streamModels.get(slotId);
        if (streamModel != null) {
            Logger.e("SytaToManager", "SytaToViewState---registerFetchStreamViewEvent");
            streamModel.streamListener = listener;
            streamModel.registerFetchStreamListener();
        }
    }

    /**
     * Prefers the fetch frame, then the push frame, then the container's first child if that child
     * is a PushStreamFrameView. An unknown slot also returns 0, the same as silence.
     */
    public int getVoicePower2(int slotId) {
        FetchStreamFrameView fetchStreamFrameView;
        PushStreamFrameView pushStreamFrameView;
        if (streamModels != null) {
            SytaToStreamModel streamModel = streamModels.get(slotId);
            if (streamModel != null) {
                if (null != streamModel.fetchStreamFrame) {
                    fetchStreamFrameView = streamModel.fetchStreamFrame;
                    return fetchStreamFrameView.getVoicePower();
                }
                if (null != streamModel.pushStreamFrame) {
                    pushStreamFrameView = streamModel.pushStreamFrame;
                    return pushStreamFrameView.getVoicePower();
                }
                if (null != streamModel.container && streamModel.container.getChildCount() > 0) {
                    View child = streamModel.container.getChildAt(0);
                    if (child instanceof PushStreamFrameView) {
                        return ((PushStreamFrameView) child).getVoicePower();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 根据麦位信息进行推拉流开启
     *
     * @param streamState  流信息结果
     */
    public void handleSytaToState(SytaToContext sytaToState, SytaToResults.StreamStateResult.StreamState streamState) {

        this.micSlotState = streamState.sytaToOpen ? 1 : 0;
        // The map from the result replaces the current one outright. Models in the old map are not
        // released here, and slotCount follows the new map's size.
        streamModels = streamState.streamModelMap;
        roomId = streamState.roomId;
        roomType = streamState.roomType;
        isAudience = streamState.isAudience;
        pushStreamListener = streamState.pushListener;
        slotCount = streamModels.size();
        // With the seat mode open, pushSlot is set to 0 without calling startPush, so the seat
        // loop then skips slot 0.
        if (micSlotState == 1) {
            pushSlot = 0;

            HashMap<Integer, StreamInfosEntity> micSeatInfo = streamState.micSeats;
            if (micSeatInfo != null && micSeatInfo.size() > 0) {
                handleMicSeatChange(micSeatInfo);
            }
        } else {
            // Seat changes wait for the push result. If startPush returns false, for example
            // because the slot is missing or occupied, the seats in this result are never applied.
            StreamInfosEntity pushInfo = streamState.pushInfo;
            if (pushInfo != null) {
                //先推流，推流成功后再处理麦位变更
                startPush(pushInfo.slotId, pushInfo.streamAddr, streamState.forcePush)
                        .subscribe(success -> {
                            if (success) {
                                HashMap<Integer, StreamInfosEntity> micSeatInfo = streamState.micSeats;
                                if (micSeatInfo != null && micSeatInfo.size() > 0) {
                                    handleMicSeatChange(micSeatInfo);
                                }
                            }
                        });
            } else {
                HashMap<Integer, StreamInfosEntity> micSeatInfo = streamState.micSeats;
                if (micSeatInfo != null && micSeatInfo.size() > 0) {
                    handleMicSeatChange(micSeatInfo);
                }
            }
        }
    }

    /**
     * Returns Observable.just(false) when the slot has no model or its slotState is 1. The streamId
     * parameter goes to startPushStream, while the logs print the field set by initRoom.
     */
    public Observable<Boolean> startPush(int slotId, String streamId, boolean forcePush) {
        Logger.e("SytaToManager", "=======推流 开始创建=======");
        SytaToStreamModel streamModel = streamModels.get(slotId);
        if (streamModel == null) {
            Logger.e("SytaToManager", "麦位 序号 slot=" + slotId + "，流信息为空 id = " + this.streamId);
            return Observable.just(false);
        }
        // slotState 1 is treated as occupied, so pushing never takes over a seat that is already
        // in use.
        if (streamModel.slotState == 1) {
            Logger.e("SytaToManager", "麦位 序号 slot=" + slotId + "，麦位有人，无法推流 id = " + this.streamId);
            return Observable.just(false);
        }
        Logger.e("SytaToManager", "=======推流 创建中=======");
        // The slot is marked occupied and pushSlot is set before the push stream starts. A seat
        // change arriving meanwhile therefore skips this slot.
        streamModel.slotState = 1;
        pushSlot = slotId;
        if (pushStreamListener != null) {
            pushStreamListener.onPushSlotChange(slotId);
        }
        // Passes the streamId parameter, not the field, together with the pushSlot just assigned
        // and the current pushMode and listeners.
        return streamModel.startPushStream(userId, streamId, pushSlot, pushMode, pushStreamListener, streamUrlProvider, isAudience, roomId, roomType, forcePush);
    }

    public void stopPush() {
        if (pushSlot == -1) {
            return;
        }
        SytaToStreamModel streamModel = streamModels.get(pushSlot);
        // pushSlot is cleared before the stream is released. A missing model still leaves the
        // manager in the not-pushing state.
        pushSlot = -1;
        if (streamModel != null) {
            streamModel.clearStream(streamUrlProvider);
        }
    }

    /**
     * Behaves like one slot of handleMicSeatChange, but without the own-uid and push-slot checks
     * and without attaching a stored fetch listener.
     */
    public void updateSlot(StreamInfosEntity streamInfo) {
        SytaToStreamModel streamModel = streamModels.get(streamInfo.slotId);
        if (streamModel == null) {
            return;
        }
        streamModel.streamInfos = streamInfo;
        if (streamModel.slotState == 0) {
            streamModel.startFetchStream(pushSlot, pushMode, streamUrlProvider, isAudience);
        } else {
            streamModel.switchStreamUrl(pushSlot, streamInfo.slotId, streamUrlProvider);
        }
    }

    /**
     * When nothing is being pushed the call does nothing and the callback is never invoked.
     */
    public void switchPushStreamUrl2(String streamId, Action1<Boolean> callback) {
        PushStreamFrameView pushStreamView = getPushStreamView();
        if (pushStreamView != null) {
            pushStreamView.switchPushStreamUrl(streamId, callback);
        }
    }
}
